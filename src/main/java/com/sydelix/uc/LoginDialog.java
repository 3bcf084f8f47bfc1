/*
 * Full-screen login dialog that inflates a layout looked up by name in the host package and shows
 * a splash image for the current orientation, scaled to the screen width. A click on its button is
 * forwarded to a DialogInterface.OnClickListener, with the button's resource id as the "which"
 * argument. The back key starts quitting, either through MobageAlliance with a callback that ends
 * the process or through UcUtility. The context must be an Activity, because the constructor casts
 * it and the quit calls need it.
 */
package com.sydelix.uc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceQuitCompleteListener;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.Utils;

public class LoginDialog extends Dialog{
    private static final String TAG = "LoginDialog";
    private Resources mRes;
    private String packageName;
    private Activity mActivity;
    private android.content.DialogInterface.OnClickListener onClickListener;
    private Button mButton;
    private ImageView mImageView;
    private int width;
    private String resName;
    public LoginDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The dialog cannot be cancelled, so back does not close it on its own; onKeyDown handles
        // that key instead.
        setCancelable(false);
        mActivity = (Activity) context;
        mRes = context.getResources();
        packageName = context.getPackageName();
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //获取手机屏幕的宽
        width = manager.getDefaultDisplay().getWidth();
        // The orientation at construction picks the image: landscape gives "mobage_splash_l" and
        // any other value gives "mobage_splash_p".
        resName = (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)?"mobage_splash_l":"mobage_splash_p";
    }

    public LoginDialog(Context context, android.content.DialogInterface.OnClickListener listener) {
        this(context);
        onClickListener = listener;
        resName = (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)?"mobage_splash_l":"mobage_splash_p";
    }

    public void setOnClickListener(android.content.DialogInterface.OnClickListener listener) {
        onClickListener = listener;
    }

    public DialogInterface.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllianceMLog.d(TAG, "resName:" + resName);
        LayoutInflater inflater = this.getLayoutInflater();
        // Resources are found by name at runtime, so the layout, the ids and the drawables must
        // exist under these names in the host app's package.
        int layout = mRes.getIdentifier("dialog_login_layout", "layout", packageName);
        View view = inflater.inflate(layout, null);
        this.setContentView(view);
        mButton = (Button)view.findViewById(mRes.getIdentifier("login_btn", "id", packageName));
        mImageView = (ImageView)view.findViewById(mRes.getIdentifier("login_bg", "id", packageName));

        // The screen width measured in the constructor is the target width; the image is set only
        // when both the bitmap and the image view exist.
        Bitmap bitmap = Utils.getImageFromRes(getContext(), mRes.getIdentifier(resName, "drawable", packageName), width);
        if(bitmap != null) {
            if(mImageView != null) mImageView.setImageBitmap(bitmap);
        }
        if(mButton != null) {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id passed as "which" is looked up again on each click, and nothing
                    // happens if no listener has been set.
                    if(onClickListener != null) onClickListener.onClick(LoginDialog.this, mRes.getIdentifier("login_btn", "id", packageName));
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AllianceMLog.i(TAG, "keyCode:" + keyCode + "  KeyEvent:" + event.getKeyCode());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no quit listener registered, quitAlliance gets one that closes this dialog and
            // ends the process with System.exit(0); otherwise quitting goes to UcUtility.quit.
            if (MobageAlliance.getInstance().getMobageAllianceQuitCompleteListener() == null) {
                MobageAlliance.getInstance().quitAlliance(mActivity, new MobageAllianceQuitCompleteListener() {
                    @Override
                    public void onQuitComplete() {
                        LoginDialog.this.dismiss();
                        System.exit(0);
                    }
                });
            } else{
                UcUtility.getInstance().quit(mActivity);
            }
        }
        // The base handler still runs for every key, back included, after the quit call.
        return super.onKeyDown(keyCode, event);
    }

}

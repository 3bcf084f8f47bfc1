/*
 * Scroll view that caps its height at a share of the screen height, half in portrait and 0.3 in
 * any other orientation, whatever height the parent offers.
 */
package com.sydelix.lcm.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.sydelix.lcm.common.Utils;
import com.sydelix.lcm.sdk.LCMLog;

public class LCMScrollView extends ScrollView {
    private static final String TAG = LCMScrollView.class.getSimpleName();
    private Context mContext;
    public LCMScrollView(Context context) {
        super(context);
        init(context);

    }

    public LCMScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LCMScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        double scaleByOrientation = 0.3;
        int orientation = Utils.getDeviceOrientation(mContext);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            scaleByOrientation = 0.5;
        }
        // Example: a 1920 px tall screen in portrait gives 960; a 1080 px tall screen in landscape
        // gives 1080 × 0.3 = 324, with the int cast dropping any fraction.
        int maxHeight = (int) (displayMetrics.heightPixels * scaleByOrientation);
        // AT_MOST lets shorter content keep its own height while taller content is clipped to the
        // cap and scrolls; the parent's height spec is ignored.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        // getHeight is the size from the last layout pass, so it is 0 before the first one.
        LCMLog.d(TAG, "getHeight:" + getHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Runs one payment as soon as the activity is created. Every extra of the launching intent is
 * copied into a JSON object, and that object is passed as a string to the pay method of the
 * UcUtility singleton. Each callback outcome closes the activity through
 * BaseActivity.closePayActivity. getPayParams also stores the continuePay extra in a field that
 * the callbacks read later, so it must run before pay.
 */
package com.sydelix.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydelix.alliance.BaseActivity;
import com.sydelix.alliance.IMobagePay;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.utils.AllianceMLog;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UcPayActivity extends Activity {

    private static final String TAG = "UcPayActivity";
    private String continuePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPayParams must run first because it also fills continuePay, which every pay callback
        // passes on.
        JSONObject productInfo = getPayParams();
        pay(productInfo);
    }

    /**
     * 获取计费参数
     *
     * @return payParams 计费参数
     */
    public JSONObject getPayParams() {
        JSONObject payParams = new JSONObject();
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                if (null != keys) {
                    for (String key : keys) {
                        // Bundle.get returns the stored object, so numbers and booleans keep their
                        // types in the JSON. A JSONException on any key ends the whole copy and
                        // leaves continuePay unset.
                        payParams.put(key, bundle.get(key));
                    }
                }
                continuePay = bundle.getString("continuePay");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payParams;
    }


    public void pay(JSONObject payParams) {
        IMobagePay ucUtility = UcUtility.getInstance();
        ucUtility.pay(this, payParams.toString(), new MobagePayCallback() {
            @Override
            public void onSuccess(int responseCode, String message, String extension) {
                AllianceMLog.i(TAG, "pay success");
                AllianceMLog.i(TAG, "message:" + message);
                // Success passes true here, while failure and cancel both pass false.
                BaseActivity.closePayActivity(UcPayActivity.this, true, continuePay);
            }

            @Override
            public void onFaild(int responseCode, String message, String extension) {
                AllianceMLog.i(TAG, "pay faild");
                AllianceMLog.i(TAG, "errMssage:" + extension);
                BaseActivity.closePayActivity(UcPayActivity.this, false, continuePay);
            }

            @Override
            public void onCancel(int responseCode, String message, String extension) {
                AllianceMLog.i(TAG,"pay faild");
                AllianceMLog.i(TAG,"errMssage:"+extension);
                BaseActivity.closePayActivity(UcPayActivity.this, false, continuePay);
            }
        });
    }
}

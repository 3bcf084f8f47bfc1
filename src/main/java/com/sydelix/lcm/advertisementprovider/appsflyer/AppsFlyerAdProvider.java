/*
 * Wraps the AppsFlyer SDK. init reads a dev key from the "advParams" object of a JSON config, then
 * runs a callback chain: it fetches the IMEI only when READ_PHONE_STATE is granted, then the
 * Android ID, passes each to the SDK, and finally starts tracking with USD as the currency. Each
 * fetch step also continues on error, so tracking starts with whichever identifiers were obtained.
 * trackingPurchase maps a purchase JSON onto an af_purchase event and relies on mActivity having
 * been set by init.
 */
package com.sydelix.lcm.advertisementprovider.appsflyer;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.sydelix.lcm.permission.PermissionUtils;
import com.sydelix.lcm.permission.async.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerAdProvider {

    private static final String TAG = AppsFlyerAdProvider.class.getSimpleName();

    /**
     * Taken from the application metadata key "debugLog" when init runs.
     */
    private boolean debugLog;

    /**
     * Set by init(Activity, JSONObject), not by the constructor; every later SDK call uses it.
     */
    private Activity mActivity;

    private boolean mSandbox;

    /**
     * Sets up logging and the sandbox flag only; the activity passed here is not stored.
     */
    public AppsFlyerAdProvider(Activity activity, boolean sandbox) {
        AppsFlyerAPLog.init(activity);
        mSandbox = sandbox;
        AppsFlyerAPLog.i(TAG, "Instantiate " + TAG + ".");
    }

    public void init(Activity activity, JSONObject json) {
        AppsFlyerAPLog.i(TAG, "init(). json=" + json);
        mActivity = activity;

        if (null == activity || null == json) {
            throw new IllegalArgumentException("activity & json can not be null");
        }

        JSONObject advParams = json.optJSONObject("advParams");
        String devKey = advParams.optString("devKey");
        appsflyerInit(activity, devKey);
        AppsFlyerAPLog.i(TAG, "AppsFlyerAdProvider initiate done.");
    }

    /**
     * Lifecycle hook that only logs; the SDK is not told about resume or pause.
     */
    public void onResume(Activity activity) {
        AppsFlyerAPLog.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        AppsFlyerAPLog.i(TAG, "onPause");
    }

    public void trackingPurchase(Activity activity, JSONObject json) {
        // Missing fields become "" or 0 through the opt getters and the event is still sent; for
        // example {"revenue":"0.99","quantity":2} gives af_revenue "0.99", af_quantity 2 and every
        // other value "".
        String revenue = json.optString("revenue");
        String sku = json.optString("sku");
        String orderId = json.optString("orderId");
        int quantity = json.optInt("quantity");
        String currency = json.optString("currency");
        String storeType = json.optString("storeType");
        String productId = json.optString("productId");
        String affcode = json.optString("affcode");

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", sku);
        eventValue.put("af_content_id", orderId);
        eventValue.put("af_quantity", quantity);
        eventValue.put("af_currency", currency);

        // 自定义参数
        eventValue.put("af_param_1", storeType);
        eventValue.put("af_param_2", productId);
        eventValue.put("af_param_3", affcode);

        // Sent with mActivity from init, not with the activity parameter.
        AppsFlyerLib.getInstance().trackEvent(mActivity, "af_purchase", eventValue);
        AppsFlyerAPLog.i(TAG, "AppsFlyer purchasing event tracking enabled.\n" +
                "REVENUE: " + revenue + "\n" +
                "CONTENT_TYPE: " + sku + "\n" +
                "CONTENT_ID: " + orderId + "\n" +
                "QUANTITY: " + quantity + "\n" +
                "CURRENCY: " + currency + "\n" +
                "PARAM_1(storeType): " + storeType + "\n" +
                "PARAM_2(productId): " + productId + "\n" +
                "PARAM_3(affcode): " + affcode
        );
    }

    private void appsflyerInit(Context context, final String devKey) {
        // The metadata value is turned into text and parsed, so only "true" in any letter case
        // enables SDK debug logging.
        debugLog = Boolean.valueOf(AFProviderUtil.readMetaDataFromApplication(mActivity, "debugLog").toString());
        AppsFlyerAPLog.d(TAG, "appsflyerInit(). devKey: " + devKey + ", debugLog: " + debugLog);

        AppsFlyerLib.getInstance().setDebugLog(debugLog);

        String permission_read_phone = "android.permission.READ_PHONE_STATE";
        // Without the permission the IMEI step is skipped and the chain goes straight to the
        // Android ID.
        if (PermissionUtils.checkPermission(mActivity, permission_read_phone)) {
            PermissionUtils.getIMEI(mActivity).start(new Callback<String>() {
                @Override
                public void onResult(String result) {
                    String imei = result;
                    AppsFlyerAPLog.d(TAG, "appsflyer getImei: " + imei);
                    AppsFlyerLib.getInstance().setImeiData(imei);
                    // Both callback branches go on to the Android ID step, so a failed IMEI lookup
                    // does not stop initialisation.
                    asyncGetAndroidId(devKey);
                }

                @Override
                public void onError(Exception e) {
                    AppsFlyerAPLog.e(TAG, "appsflyer Error get imei!");
                    asyncGetAndroidId(devKey);
                }
            });
        } else {
            AppsFlyerAPLog.i(TAG, "appsflyer not has permission " + permission_read_phone);
            asyncGetAndroidId(devKey);
        }
    }

    private void asyncGetAndroidId(final String devKey) {
        PermissionUtils.getAndroidId(mActivity)
                .start(new Callback<String>() {
                    @Override
                    public void onResult(String result) {
                        String androidId = result;
                        AppsFlyerAPLog.d(TAG, "appsflyer getAndroidId: " + androidId);
                        AppsFlyerLib.getInstance().setAndroidIdData(androidId);
                        // Calls the private init(String) overload, which ends the chain whether or
                        // not the Android ID was obtained.
                        AppsFlyerAdProvider.this.init(devKey);
                    }

                    @Override
                    public void onError(Exception e) {
                        AppsFlyerAPLog.e(TAG, "appsflyer Error get androidId!");
                        AppsFlyerAdProvider.this.init(devKey);
                    }
                });
    }

    private void init(String devKey) {
        // Starts tracking for the whole application with the dev key from the config.
        AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), devKey);
        // Fixed to USD regardless of configuration.
        AppsFlyerLib.getInstance().setCurrencyCode("USD");
        AppsFlyerAPLog.i(TAG, "AppsFlyer initiated and installation event tracking enabled");
    }

}

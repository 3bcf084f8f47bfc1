/*
 * Downloads FAQ entries with a GET request and groups them by "faq_type" into lists of question
 * and answer maps. The result, or any network or parse failure, goes back through
 * OnResponseListener. FaqBusiness holds no state of its own and has one lazily created instance.
 * Requests go through this module's VolleyManager, so that VolleyManager's first context must be
 * an Activity for its access-token lookup.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.net.VolleyManager;
import com.sydelix.lcm.net.http.LCMJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqBusiness {

    private static final String TAG = "FaqBusiness";

    private static FaqBusiness instance;

    private FaqBusiness() {}


    /**
     * Double-checked creation under the class lock, so that two threads racing on the first call
     * normally get the same instance.
     */
    public static FaqBusiness getInstance() {
        if (instance == null) {
            synchronized (FaqBusiness.class) {
                if (instance == null) {
                    instance = new FaqBusiness();
                }
            }
        }
        return instance;
    }

    public interface OnResponseListener {
        void onSuccess(HashMap<String, List<HashMap<String, String>>> faqInfoList);
        void onFail(VolleyError error);
    }

    /**
     * RestApi is the full request URL, and an empty JSONObject is sent as the body. Only one of
     * onSuccess or onFail is called per request from these callbacks: onSuccess after the whole
     * array has parsed, and onFail otherwise.
     */
    public void updateData(Context context, String RestApi, final OnResponseListener listener) {

        VolleyManager volleyManager = VolleyManager.getInstance(context);
        LCMJsonObjectRequest lcmJsonObjectRequest = new LCMJsonObjectRequest(Request.Method.GET,
                RestApi,
                new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CSLog.i(TAG, "fetchData response " + response);
                        try {
                            // An initial capacity of 8 is only a sizing hint, and any number of
                            // types can be stored.
                            HashMap<String, List<HashMap<String, String>>> faqInfoList =
                                    new HashMap<String, List<HashMap<String, String>>>(8);

                            // A missing "faq_info_list", or a missing field in any entry, throws
                            // here, and the listener gets onFail.
                            JSONArray array = response.getJSONArray("faq_info_list");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String faqType = object.getString("faq_type");
                                // Groups entries in arrival order. For example, types "a", "b" and
                                // "a" give "a" mapped to two entries and "b" mapped to one, each
                                // entry in the order it was read.
                                if (faqInfoList.get(faqType) == null) {
                                    List<HashMap<String,String>> typelist
                                            = new ArrayList<HashMap<String, String>>(32);
                                    faqInfoList.put(faqType, typelist);
                                }

                                HashMap<String, String> hashMap = new HashMap<String, String>(2);
                                // The "Q: " and "A: " prefixes are added here, so the stored text
                                // already includes them.
                                hashMap.put("question", "Q: " + object.getString("faq_question"));
                                hashMap.put("answer", "A: " + object.getString("faq_answer"));
                                List<HashMap<String, String>> list = faqInfoList.get(faqType);
                                list.add(hashMap);
                            }

                            listener.onSuccess(faqInfoList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure is wrapped in Volley's ParseError, so callers handle
                            // it through the same onFail as network errors. A partly built map is
                            // dropped.
                            listener.onFail(new ParseError(e));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CSLog.e(TAG, error.toString());
                        listener.onFail(error);
                    }
                });
        // Hands the request to the shared VolleyManager. The listeners above run only after it has
        // been sent and has either completed or failed.
        volleyManager.onRunHttp(lcmJsonObjectRequest);
    }

}

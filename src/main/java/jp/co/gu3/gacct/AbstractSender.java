/*
 * Sends one HTTP request as a background task and turns a JSON reply into a success or failure
 * callback. The constructor builds the whole request up front. With no JSON it is a GET carrying
 * the params as a query string; otherwise it is a POST with the JSON as body. It adds version,
 * platform, authorization and optional user-agent headers, and it logs the request without the
 * authorization value. doInBackground executes the request, stores the status code in a field and
 * parses the body only for HTTP 200. onPostExecute then dispatches on the main thread to
 * onSucceeded or onFailure, which subclasses override.
 */
package jp.co.gu3.gacct;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.gu3.Ggx;
import jp.co.gu3.SendLogKit;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AbstractSender extends AsyncTask<Object, Integer, JSONObject> {
    /**
     * Shared by every instance. When it is set before construction, it is sent as the User-Agent
     * header and logged.
     */
    public static String userAgent = null;

    /**
     * Written by doInBackground and read by onPostExecute. It stays 0 if execute throws before any
     * response arrives.
     */
    protected int status = 0;
    AbstractHttpMessage request = null;
    DefaultHttpClient client = null;

    /**
     * @brief Constructor
     * @param layoutversion X-GACCT-Version ヘッダに設定する値
     * @param url           GACCT のリクエスト先URL
     * @param token         GACCT の使用に必要なAPIキー文字列
     * @param params        GET の場合にはクエリとして送信するパラメータを渡す
     * @param json          POST の場合にはボディとして送信する JSON を渡す
     */
    public AbstractSender(int layoutversion, String url, String token, ArrayList<BasicNameValuePair> params, JSONObject json) {

        if (params != null) {
            // Query parameters are appended even when the request is a POST. For example, params
            // [a=1, b=x y] give url?a=1&b=x+y.
            url = url + "?" + URLEncodedUtils.format(params, "UTF-8");
        }

        if (json == null) {
            request = new HttpGet(url);
        } else {
            request = new HttpPost(url);
        }

        if (json != null) {
            try {
                // If the entity cannot be built, the error is only logged and the POST is sent
                // with no body.
                StringEntity entity = new StringEntity(json.toString());
                entity.setChunked(false);
                entity.setContentType("application/json; charset=utf-8");
                ((HttpPost) request).setEntity(entity);
            } catch (UnsupportedEncodingException ex) {
                Log.e("gacct", ex.getMessage());
            }
        }

        request.setHeader("X-GACCT-Version", "" + layoutversion);
        request.setHeader("X-Gumi-Device-Platform", "android");
        request.setHeader("Authorization", "gumi " + token);
        if (userAgent != null) request.setHeader("User-Agent", userAgent);

        {
            Header[] headers = request.getAllHeaders();
            Map<String, String> data = new HashMap<String, String>();
            for (Header header : headers) {
                // API キーはログに残さない
                if ("Authorization".equalsIgnoreCase(header.getName())) continue;
                // Header names are lowercased, so User-Agent is logged as header_user-agent.
                data.put("header_" + header.getName().toLowerCase(), header.getValue());
            }
            // At this point url already includes any query string.
            data.put("url", (url == null ? "" : url));
            data.put("json", (json == null ? "" : json.toString()));
            data.put("user_agent", (userAgent == null ? "" : userAgent));
            SendLogKit.postLog(data, "paymentkit.gacct.java.AbstractSender", 1);
        }

        client = new DefaultHttpClient();

        String proxyPort = System.getProperty("http.proxyPort");
        String proxyHost = System.getProperty("http.proxyHost");
        // The proxy is used only when both system properties are set. The port string is parsed
        // with Integer.valueOf.
        if (proxyPort != null && proxyHost != null) {
            HttpHost proxy = new HttpHost(proxyHost, Integer.valueOf(proxyPort));
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    @Override
    protected JSONObject doInBackground(Object... params) {
        JSONObject result = null;
        try {
            HttpResponse httpResponse = client.execute((HttpUriRequest) request);
            status = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200 leaves result null, so onPostExecute reports a failure
            // with that status.
            if (status == HttpStatus.SC_OK) {
                String body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                result = new JSONObject(body);
            }
        } catch (JSONException e) {
            // Each handled exception is logged locally and sent through SendLogKit at level 3, and
            // result stays null.
            Log.e("GacctClient", e.getMessage());
            SendLogKit.postLog("error", "GacctClient(JSONException): " + e.getMessage(), "paymentkit.gacct.java.AbstractSender", 3);
        } catch (IOException e) {
            Log.e("GacctClient", e.getMessage());
            SendLogKit.postLog("error", "GacctClient(IOException): " + e.getMessage(), "paymentkit.gacct.java.AbstractSender", 3);
        } catch (IllegalStateException e) {
            Log.e("GacctClient", e.getMessage());
            SendLogKit.postLog("error", "GacctClient(IllegalStateException): " + e.getMessage(), "paymentkit.gacct.java.AbstractSender", 3);
        }

        return result;
    }

    @Override
    protected void onPostExecute(final JSONObject json) {
        Ggx.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    try {
                        // json を解析して接続エラーかどうかを判別し、適切な Listener を呼ぶ
                        if (json.has("is_error") && json.getBoolean("is_error")) {
                            // reasons is read with getString, so an error reply that lacks it ends
                            // up in the JSONException branch as a 500.
                            onFailure(status, json.getString("reasons"));
                        } else {
                            onSucceeded(json);
                        }
                    } catch (JSONException e) {
                        // 万が一、json のパースに失敗した場合
                        onFailure(HttpStatus.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                    }
                } else {
                    // Reached for a non-200 status or a caught exception. For example, a 404 gives
                    // onFailure(404, "404 Unknown Error (Json Not Found)").
                    onFailure(status, status + " Unknown Error (Json Not Found)");
                }
            }
        });
    }

    /**
     * Hook for subclasses. If it throws a JSONException, onPostExecute turns that into onFailure
     * with status 500.
     */
    protected void onSucceeded(JSONObject json) throws JSONException {
    }

    protected void onFailure(int statusCode, String error) {
    }
}

/*
 * Delivers one batch of JSON log records over HTTP for a sender set up with a tag pattern, flush
 * interval and retry limit. send serializes the array and POSTs it as UTF-8 JSON to the logger's
 * server URL. It reports the outcome exactly once through the AsyncResult, as success or fail.
 * Only a 200 response counts as success. When SendLogKit's debug send switch is off, nothing is
 * sent and the batch is reported as successful.
 */
package jp.co.gu3;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import jp.co.gu3.async.AsyncResult;

import org.json.JSONArray;

public class SLKfluentdSender extends SLKLogSender {

    public SLKfluentdSender(SLKLogger logger, String tagPattern, double flushInterval, int logRetryMax) {
        super();
        // The inherited initialize stores the settings. The logger reference it keeps lets each
        // send read the current server URL.
        this.initialize(logger, tagPattern, flushInterval, logRetryMax);
    }

    @Override
    public void send(JSONArray dataArray, AsyncResult result) {
        {
            HttpURLConnection conn = null;
            boolean success = false;

            InputStream is = null;
            StringBuffer sb = null;
            BufferedReader reader = null;

            SLKDebug.d("Size: "+ dataArray.length() + " " + dataArray.toString() + " tag: " + tagPattern);
            String stringToPost = dataArray.toString();
            // The URL is read for each batch, so setServerURL takes effect from the next send.
            String urlString = this.logger.getServerURL();
            SLKDebug.d("[SLKfluentdOutput] URL: " + urlString);
            SLKDebug.d("[SLKfluentdOutput] Send Data(" + stringToPost.length() + "): " + stringToPost);
            if (SendLogKit.getDebugSendLogEnable()) {
                try {
                    // The byte count, not the string length, sets Content-Length and the fixed
                    // streaming length. The two differ once the JSON holds non-ASCII characters.
                    byte[] postData = stringToPost.getBytes("UTF-8");
                    URL url = new URL(urlString);
                    if (url.getProtocol().equals("https")) {
                        conn = (HttpsURLConnection) url.openConnection();
                    } else {
                        // Both branches produce an HttpURLConnection. A URL with another protocol,
                        // such as file, fails this cast and lands in the generic catch as a
                        // failure.
                        conn = (HttpURLConnection) url.openConnection();
                    }

                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
                    // Redirects are not followed, so a 3xx response counts as a failed send.
                    conn.setInstanceFollowRedirects(false);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    // In fixed-length mode the body is streamed without buffering, and it must be
                    // exactly postData.length bytes.
                    conn.setFixedLengthStreamingMode(postData.length);

                    SLKDebug.d("bytes.length " + String.valueOf(postData.length));
                    SLKDebug.d("Connect");
                    conn.connect();

                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.write(postData);
                    wr.flush();
                    wr.close();

                    SLKDebug.d("StatusCode " + conn.getResponseCode());

                    // Any other status, including 2xx codes other than 200, is treated as a
                    // failure. The response body is read only so it can be logged.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        StringBuffer sb2 = new StringBuffer();
                        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            sb2.append(line);
                        }

                        SLKDebug.d("POST Success " + sb2);
                        success = true;
                    } else {
                        StringBuffer sb2 = new StringBuffer();
                        // リクエストに失敗
                        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            sb2.append(line);
                        }

                        SLKDebug.d("POST Failed " + sb2);
                        success = false;
                    }
                } catch (FileNotFoundException e) {
                    // HttpURLConnection throws FileNotFoundException when the body of an error
                    // status such as 404 is read. The server's error body is then logged from the
                    // error stream, which may be null.
                    SLKDebug.e(e.toString());

                    // read the error body returned by the server, if it sent one
                    try {
                        is = conn.getErrorStream();
                        sb = new StringBuffer();
                        if (is != null) {
                            reader = new BufferedReader(new InputStreamReader(is));
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                        }

                        SLKDebug.d("POST Failed " + sb);
                    } catch (IOException e2) {
                        SLKDebug.e(e2.toString());
                        e2.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e3) {
                                SLKDebug.e(e3.toString());
                                e3.printStackTrace();
                            }
                        }
                    }
                    // The send fails whether or not the error body could be read.
                    success = false;
                } catch (IOException e) {
                    SLKDebug.e(e.toString());
                    e.printStackTrace();

                    // Covers connection errors and timeouts, as well as a malformed URL, which
                    // raises an IOException subtype.
                    success = false;
                } catch (Exception e) {
                    SLKDebug.e(e.toString());
                    e.printStackTrace();

                    success = false;
                } finally {
                    // Runs on every path, so the connection is released before the result is
                    // reported.
                    if (conn != null) {
                        conn.disconnect();
                        SLKDebug.d("Disconected");
                    }
                }
                // Reached once per call, after cleanup. Exactly one of success or fail is called.
                if (success) {
                    SLKDebug.d("emit Success");
                    result.success();
                } else {
                    SLKDebug.d("emit Fail");
                    result.fail();
                }
            } else {
                // With sending disabled, the batch is reported as delivered without making any
                // request.
                result.success();
            }
        }
    }
}

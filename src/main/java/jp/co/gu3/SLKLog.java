/*
 * A single log entry fixed at construction, with a random UUID identifier, the OS name android and
 * format version 1 added. toJSONObject turns it into a JSON object.
 */
package jp.co.gu3;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLKLog {
    private String identifier = UUID.randomUUID().toString();
    private String tag;
    private Date date;
    private int logLevel;
    private String deviceID;
    private String os;
    private int logVersion;
    private Map<String, String> userInfo;


    private static final int LOG_VERSION = 1;
    private static final String OS_NAME = "android";

    public SLKLog(String tag, Date date, int logLevel, String deviceID, Map<String, String> userInfo) {
        this.tag = tag;
        this.date = date;
        this.logLevel = logLevel;
        this.deviceID = deviceID;
        this.os = OS_NAME;
        this.logVersion = LOG_VERSION;
        this.userInfo = userInfo;
    }

    /**
     * User info becomes an array of one-entry objects in the map's iteration order, e.g. {a=1,
     * b=2} gives [{"a":"1"},{"b":"2"}]. If a put fails, the stack trace is printed and the object
     * is returned with only the keys written so far.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identifier", this.identifier);
            jsonObject.put("tag", this.tag);
            jsonObject.put("date", this.date);
            jsonObject.put("log_level", this.logLevel);
            jsonObject.put("device_id", this.deviceID);
            jsonObject.put("os", this.os);
            jsonObject.put("log_version", this.logVersion);

            JSONArray userInfoArray = new JSONArray();
            // userInfo must not be null; a null map throws NullPointerException, which the
            // JSONException catch does not handle.
            Iterator entries = this.userInfo.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                JSONObject jObj = new JSONObject();
                jObj.put((String) entry.getKey(), entry.getValue());
                userInfoArray.put(jObj);
            }
            jsonObject.put("user_info", userInfoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}

/*
 * Gives every subclass a toJson that serializes its fields with Gson, writing dates as
 * yyyy-MM-dd'T'HH:mm:ss, then parses that text into an org.json JSONObject; if the parse throws,
 * it logs the error and returns null.
 */
package com.sydelix.lcm.entity;

import com.sydelix.lcm.sdk.LCMLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base entity
 *
 */

public abstract class BaseEntity {
    public static final String TAG = BaseEntity.class.getSimpleName();


    public JSONObject toJson(){

        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Gson gson = gsonb.create();
        String jsonString =  gson.toJson(this);
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            LCMLog.e(TAG, "JSONObject generate error", e);
        }
        return json;
    }
}

/*
 * Wraps android.util.Log behind five static on/off flags, one per level. Each v, d, i, w or e call
 * either forwards to Log or does nothing, and every flag starts out true. setDebugLogEnabled and
 * setVerboseLogEnabled change their flag and also send the new setting to a static callNative
 * method, found by reflection, as a JSON string with a numeric method code and an enabled field.
 * The info, warn and error flags have no setter.
 */
package com.sydelix.alliance.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Log output library
 *
 */
public class AllianceMLog {
	private static final String TAG = "AllianceMLog";
	/**
	 * Each level flag is read on every call, so a change takes effect with the next log call.
	 */
	private static boolean VERBOSE = true;
	private static boolean DEBUG = true;
	private static boolean INFO = true;
	private static boolean WARN = true;
	private static boolean ERR = true;
	
	public static void v(String tag, String msg) {
		if (VERBOSE) {
			Log.v(tag, msg);
		}
	}
	
	public static void v(String tag, String msg, Throwable e) {
		if (VERBOSE) {
			Log.v(tag, msg, e);
		}
	}
	
	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable e) {
		if (DEBUG) {
			Log.d(tag, msg, e);
		}
	}
	
	public static void i(String tag, String msg) {
		if (INFO) {
			Log.i(tag, msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable e) {
		if (INFO) {
			Log.i(tag, msg, e);
		}
	}
	
	public static void w(String tag, String msg) {
		if (WARN) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable e) {
		if (WARN) {
			Log.w(tag, msg, e);
		}
	}

	public static void e(String tag, String msg) {
		if (ERR) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (ERR) {
			Log.e(tag, msg, e);
		}
	}

	public static void setDebugLogEnabled(boolean enabled) {
		// The Java-side flag is set before the JSON and reflection steps, so it changes even when
		// those steps fail.
		DEBUG = enabled;
		
		JSONObject paraObj = new JSONObject();
		try {
			paraObj.put("method", 29);
			paraObj.put("enabled", enabled);
			// Call JNI
			try {
				Class<?> clazz = Class.forName("com.mobage.android.JNIProxy");
				// This type is always String.class, so the lookup finds callNative(String).
				Class<? extends String> paraType = paraObj.toString().getClass();
				Method method = clazz.getMethod("callNative", paraType);
				// The Class object is passed as the receiver, which invoke ignores for a static
				// method. Each reflection failure is only printed, so without JNIProxy the local
				// flag changes and nothing is sent on.
				method.invoke(clazz, paraObj.toString());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			// This is logged through v, so it shows only while verbose logging is on.
			AllianceMLog.v(TAG, "json serialize error:", e);
		}
	}

	public static void setVerboseLogEnabled(boolean enabled) {
		// Same steps as setDebugLogEnabled, but with method code 30 instead of 29.
		VERBOSE = enabled;
		
		JSONObject paraObj = new JSONObject();
		try {
			paraObj.put("method", 30);
			paraObj.put("enabled", enabled);
			// Call JNI
			try {
				Class<?> clazz = Class.forName("com.mobage.android.JNIProxy");
				Class<? extends String> paraType = paraObj.toString().getClass();
				Method method = clazz.getMethod("callNative", paraType);
				method.invoke(clazz, paraObj.toString());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			AllianceMLog.v(TAG, "json serialize error:", e);
		}
	}
}

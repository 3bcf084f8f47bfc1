/*
 * Thin wrappers over android.util.Log that drop every message unless the static debug flag is on.
 * The flag starts off and is shared across the process through setDebugFlag.
 */
package jp.co.gu3;

import android.util.Log;

public class SLKDebug {
    private static boolean isDebug = false;
    private static String TAG = "SendLogKit";

    public static void setDebugFlag(boolean debugFlag) {
        isDebug = debugFlag;
    }

    public static boolean getDebugFlag() {
        return isDebug;
    }


    /**
     * Single-argument forms log under the fixed tag SendLogKit; the two-argument forms below use
     * the caller's tag.
     */
    public static final void d(String msg)
    {
        if(isDebug) Log.d(TAG, msg);
    }
    public static final void e(String msg)
    {
        if(isDebug) Log.e(TAG, msg);
    }
    public static final void i(String msg)
    {
        if(isDebug) Log.i(TAG, msg);
    }

    public static final void v(String msg)
    {
        if(isDebug) Log.v(TAG, msg);
    }

    public static final void w(String msg)
    {
        if(isDebug) Log.w(TAG, msg);
    }

    public static final void d(String tag, String msg)
    {
        if(isDebug) Log.d(tag, msg);
    }
    public static final void e(String tag, String msg)
    {
        if(isDebug) Log.e(tag, msg);
    }
    public static final void i(String tag, String msg)
    {
        if(isDebug) Log.i(tag, msg);
    }

    public static final void v(String tag, String msg)
    {
        if(isDebug) Log.v(tag, msg);
    }

    public static final void w(String tag, String msg)
    {
        if(isDebug) Log.w(tag, msg);
    }
}

/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here): just the
 * members UcUtility calls, enough for the project's code to run. See UCGameSdk.
 */
package cn.uc.gamesdk.param;

import java.util.HashMap;

/** Named parameters of an SDK call. */
public class SDKParams extends HashMap<String, Object> {
}

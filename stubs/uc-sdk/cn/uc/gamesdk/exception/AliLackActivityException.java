/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here): just the
 * members UcUtility calls, enough for the project's code to run. See UCGameSdk.
 */
package cn.uc.gamesdk.exception;

/** The call was made without an Activity. */
public class AliLackActivityException extends Exception {
}

/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here): just the
 * members UcUtility calls, enough for the project's code to run. See UCGameSdk.
 */
package cn.uc.gamesdk.even;

/**
 * Receives SDK events: each method marked with {@link Subscribe} gets the events of its number.
 */
public abstract class SDKEventReceiver {
}

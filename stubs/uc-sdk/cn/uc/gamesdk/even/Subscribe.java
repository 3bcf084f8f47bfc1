/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here): just the
 * members UcUtility calls, enough for the project's code to run. See UCGameSdk.
 */
package cn.uc.gamesdk.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}

/*
 * Empty Application subclass that inherits Android's default application behavior unchanged.
 */
package com.sydelix.allianceutils;

import android.app.Application;

public class MobageAllianceApplication extends Application {
}

/*
 * Calls into per-channel adapter classes by reflection, so the alliance layer never links against
 * them directly. Each allianceOnMethod overload asks MobageAlliance for the class name of the
 * given channel, loads it with Class.forName, gets an object from its public static no-argument
 * getInstance, then finds and calls a public instance method by name with a fixed parameter list.
 * A failure at any step is caught and logged, not thrown; only the first overload reports it, by
 * returning false. allianceGetInstance does the getInstance step on its own, and isInstalled
 * checks the device's installed package list.
 */
package com.sydelix.alliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sydelix.alliance.utils.AllianceMLog;

import java.lang.reflect.Method;
import java.util.List;

public class MobageAllianceApi {

	private static final String TAG = "MobageAllianceApi";
		
	/**
	 * Returns true only if every step ran without throwing. An exception thrown inside the called
	 * method arrives wrapped in InvocationTargetException and is caught here too, so false means
	 * either that the class or method was not found or that the method itself failed.
	 * bWithActivity picks the signature: true looks for methodName(Activity), false for
	 * methodName().
	 */
	public static boolean allianceOnMethod(String methodName, Activity activity, boolean bWithActivity, String strongChannel) {
		boolean hasMethod = true;
		try {
			String className = MobageAlliance.getInstance().getUtilityClassPath(strongChannel);
			AllianceMLog.d(TAG, strongChannel +" "+methodName+"; with activity: " + bWithActivity + "; class name: " + className);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			// The receiver argument is ignored when the reflected method is static, so passing the
			// Class object works; an instance getInstance would make this throw, and the catch
			// below would handle it.
			Object obj = getInstance_method.invoke(utility_clazz);
			if (bWithActivity){
				// getMethod finds only public methods, inherited ones included, and the parameter
				// type must be exactly Activity; a method declared with an Activity subclass as
				// its parameter does not match.
				Method method = utility_clazz.getMethod(methodName, new Class[] { Activity.class });
				method.invoke(obj, new Object[] { activity });
			}
			else {
				Method method = utility_clazz.getMethod(methodName);
				method.invoke(obj);
			}
		} catch (Exception e) {
			AllianceMLog.e(TAG, strongChannel + " " + methodName +" "+e.toString());
			e.printStackTrace();
			hasMethod = false;
		}
		return hasMethod;
	}
	/**
	 * Looks for methodName(Activity, int) and returns nothing, so the caller cannot tell whether
	 * the call happened.
	 */
	public static void allianceOnMethod(String methodName, Activity activity, String strongChannel, int type) {
		try {
			String className = MobageAlliance.getInstance().getUtilityClassPath(strongChannel);
			AllianceMLog.d(TAG, strongChannel +" "+methodName+"; class name: " + className + ", type: " + type);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			// Integer.TYPE matches a primitive int parameter, not Integer; for type 2, a target
			// declared m(Activity, int) is found and receives 2 after unboxing.
			Method method = utility_clazz.getMethod(methodName, new Class[] { Activity.class, Integer.TYPE });
			method.invoke(obj, new Object[] { activity, type });
		} catch (Exception e) {
			AllianceMLog.e(TAG, strongChannel + " " + methodName +" "+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as the int overload, but it looks for methodName(Activity, String); data may be
	 * null, because invoke passes null through for a reference parameter.
	 */
	public static void allianceOnMethod(String methodName, Activity activity, String strongChannel, String data) {
		try {
			String className = MobageAlliance.getInstance().getUtilityClassPath(strongChannel);
			AllianceMLog.d(TAG, strongChannel +" "+methodName+"; class name: " + className + ", data: " + data);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method method = utility_clazz.getMethod(methodName, new Class[] { Activity.class, String.class });
			method.invoke(obj, new Object[] { activity, data });
		} catch (Exception e) {
			AllianceMLog.e(TAG, strongChannel + " " + methodName +" "+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes activity-result arguments on in the order (Activity, int, int, Intent), which the
	 * target's declared parameters must match exactly, or getMethod throws NoSuchMethodException.
	 */
	public static void allianceOnMethod(String methodName, Activity activity, int requestCode, int resultCode, Intent data, String strongChannel) {
		try {
			String className = MobageAlliance.getInstance().getUtilityClassPath(strongChannel);
			AllianceMLog.d(TAG, strongChannel +" "+methodName+"; requestCode: " + requestCode + "; resultCode: " + resultCode + "; Intent data: " + data);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method method = utility_clazz.getMethod(methodName, new Class[] { Activity.class, Integer.TYPE, Integer.TYPE, Intent.class });
			method.invoke(obj, new Object[] { activity, requestCode, resultCode, data });
		} catch (Exception e) {
			AllianceMLog.e(TAG, strongChannel + " " + methodName +" "+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks for a one-argument methodName(Intent); unlike the other overloads, a failure is only
	 * logged and no stack trace is printed.
	 */
	public static void allianceOnMethod(String methodName, Intent intent, String strongChannel) {
		try {
			String className = MobageAlliance.getInstance().getUtilityClassPath(strongChannel);
			AllianceMLog.d(TAG, strongChannel +" "+methodName+"; class name: " + className);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method method = utility_clazz.getMethod(methodName, new Class[] { Intent.class });
			method.invoke(obj, new Object[] { intent });
		} catch (Exception e) {
			AllianceMLog.e(TAG, strongChannel + " " + methodName +" "+e.toString());
		}
	}
	
	/**
	 * Returns whatever getInstance returns, or null if the class cannot be loaded, has no public
	 * static getInstance, or getInstance throws; callers must check for null.
	 */
	public static Object allianceGetInstance(String className) {
		Object ret = null;
		try {
			AllianceMLog.d(TAG, className +" "+className+"; class name: " + className);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			ret = getInstance_method.invoke(utility_clazz);
		} catch (Exception e) {
			AllianceMLog.e(TAG, className + " " + " getInstance " +" "+e.toString());
		}
		return ret;
	}
	
	/**
	 * Scans the package list in order and stops at the first exact, case-sensitive name match; an
	 * empty list or a null packageName gives false, since equals(null) is false.
	 */
	public static boolean isInstalled(Context context, String packageName){
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();
		// Flags of 0 request only basic PackageInfo, which is enough here because only packageName
		// is read.
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : installedPackages) {
			if (packageInfo.packageName.equals(packageName)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}
	
}

/*
 * Static helpers shared by the alliance code: showing toasts, calling the quit and logout
 * listeners held by the MobageAlliance singleton, a relogin prompt that ends the app, working out
 * a channel name, reading manifest meta-data and assets, and decoding bitmaps scaled down to a
 * target width. The only state is the log tag. The affcode-based channel lookup relies on
 * MobageResource, which parses the market XML the first time it is initialized.
 */
package com.sydelix.alliance.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceLogoutCompleteListener;
import com.sydelix.alliance.MobageAllianceQuitCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Utils {
	private static String TAG = "AllianceUtils";

	public static void showToast(Activity activity, String msg){
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * When no quit listener is registered, nothing is called and no error is raised.
	 */
	public static void callQuitListener(){
		MobageAllianceQuitCompleteListener listener = MobageAlliance.getInstance().getMobageAllianceQuitCompleteListener();
		if (listener != null){
			listener.onQuitComplete();
		}
	}
	
	public static void callLogoutListener(boolean isFinish, HashMap<String, String> params){
		MobageAllianceLogoutCompleteListener listener = MobageAlliance.getInstance().getMobageAllianceLogoutCompleteListener();
		if (listener != null){
			listener.onLogoutComplete(isFinish, params);
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so its only way out is the button. That button finishes the
	 * game activity and the current activity when they exist, then ends the process with
	 * System.exit.
	 */
	public static void remindReloginDialog(Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("提示");
		dialog.setMessage("请重新登录");
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(MobageAlliance.getInstance().getGameActivity() != null){
					AllianceMLog.d(TAG,"game activity: "+MobageAlliance.getInstance().getGameActivity());
					MobageAlliance.getInstance().getGameActivity().finish();					
				}
				if(MobageAlliance.getInstance().getCurrentActivity() != null){
					AllianceMLog.d(TAG,"current activity: "+MobageAlliance.getInstance().getCurrentActivity());
					MobageAlliance.getInstance().getCurrentActivity().finish();
				}
				System.exit(0);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Returns an empty string when the affcode is null, has fewer than 6 characters, or has a
	 * prefix that matches no branch.
	 */
	public static String getChannelFromAffCode(Activity activity){
		String channelName = "";
		
		String preAffcode = "";
		// The affcode is filled only by the first successful initialize, which parses the market
		// XML. Later calls only log, so the value comes from whichever context initialized the
		// singleton first.
		MobageResource.getInstance().initialize(activity);
		String affcode = MobageResource.getInstance().getAffcode();
		// Codes starting with "a" are matched on their first 7 characters, others on their first
		// 3. For example, "a1005801234" gives "a100580" and "856123" gives "856"; a 6-character
		// "a" code matches none.
		if (affcode != null && affcode.length()>5){
			if (affcode.startsWith("a")){
				preAffcode = affcode.substring(0, Math.min(7, affcode.length()));
			}else{
				preAffcode = affcode.substring(0, 3);
			}
		}
		if (preAffcode.equals("a100580")) {
			channelName = "baiduduoku91";
		} else if (preAffcode.equals("a101660")) {
			channelName = "newduoku";
		}else if(preAffcode.equals("a101650")){
			channelName = "newnineone";
		}else if(preAffcode.equals("a101670") || preAffcode.equals("a101677") || preAffcode.equals("a10167d") || preAffcode.equals("a101671")
		      || preAffcode.equals("a101674") || preAffcode.equals("a101675") || preAffcode.equals("a10167c") || preAffcode.equals("a10167b")
		      || preAffcode.equals("a101678") || preAffcode.equals("a101673") || preAffcode.equals("a101672") || preAffcode.equals("a101679")
		      || preAffcode.equals("a10167a") || preAffcode.equals("a101676")){
			channelName = "lengjing";
		}else if(preAffcode.equals("856")){
			channelName = "tencentmyapp";
		}
		return channelName;
	}
	
	/**
	 * Returns null when the manifest has no meta-data or no such key. Bundle.getString also
	 * returns null when the stored value is not a String, for example when a numeric channel_name
	 * was parsed as an Integer.
	 */
	public static String getChannelName(Activity activity) {
		try {
			ApplicationInfo appInfo = activity.getPackageManager()
			    .getApplicationInfo(activity.getPackageName(),
			        PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				return bundle.getString("channel_name");
			}
		}catch (PackageManager.NameNotFoundException e) {
			AllianceMLog.e(TAG, e.toString());
		}
		return null;
	}
	
	/**
	 * Numeric manifest values arrive as Integer or Float, so they are turned into text. For
	 * example, an Integer 3 becomes "3". Any other type, such as Boolean, gives null.
	 */
	public static String getChannelVersion(Activity activity) {
		try {
			ApplicationInfo appInfo = activity.getPackageManager()
			    .getApplicationInfo(activity.getPackageName(),
			        PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				Object val = bundle.get("channel_version");
				if (val != null) {
					if( val instanceof Integer || val instanceof Float){
						return String.valueOf(val);
					}
					else if (val instanceof String) {
						return (String) val;
					}
				}
			}
		}catch (PackageManager.NameNotFoundException e) {
			AllianceMLog.e(TAG, e.toString());
		}
    
    return null;
  }
	
	/**
	 * Unlike getChannelVersion, this accepts any value type through String.valueOf, so a Boolean
	 * true comes back as "true". It returns null when the key is absent.
	 */
	public static String getMetadataKey(Context context, String key){  
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			
			if (bundle != null) {
				Object val = bundle.get(key);
				if (val != null) {
					return String.valueOf(val);
				}
			}
			else {
				AllianceMLog.e(TAG, "cannot get metaData yet");     
			}
		} catch (PackageManager.NameNotFoundException e) {
			AllianceMLog.e(TAG, e.toString());
		}
  
		return null;
	}
	
	/**
	 * Copies the whole asset in 1024-byte chunks and converts the bytes with the platform default
	 * charset. It returns null when the context or file name is null, or when reading fails.
	 */
	public static String readAssets(Context context, String fileName) {
		String assetsString = null;
		
		if (context != null && fileName != null) {
			AssetManager assetManager = context.getAssets();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			InputStream input = null;
			byte[] data = new byte[1024];
	
			try {
				input = assetManager.open(fileName);
				int len;
				while ((len = input.read(data)) != -1) {
					output.write(data, 0, len);
				}
				output.close();
				input.close();
				assetsString = output.toString();
			} catch (IOException e) {
				AllianceMLog.e(TAG, e.toString());
				if (input != null) {
					try {
						input.close();
					} catch (IOException e2) {
						AllianceMLog.e(TAG, e2.toString());
					}
				}
			}
		}
		
		return assetsString;
	}
	
	/**
	 * Decoding takes two passes. The first pass decodes bounds only, to learn outWidth without
	 * allocating pixels. That pass consumes the stream, so the asset is opened again for the
	 * second pass.
	 */
	public static Bitmap getImageFromAssets(Context context, String fileName, int width) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;

		try {
			is = am.open(fileName);
			BitmapFactory.Options itmapOptions = new BitmapFactory.Options();
			itmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, itmapOptions);
			is.close();

			is = am.open(fileName);
			// Integer division: a 1000-pixel-wide image with width 300 gives 3, and a
			// 200-pixel-wide image gives 0, which is raised to 1 so the image is decoded at full
			// size. BitmapFactory treats inSampleSize as a power of two, so 3 acts as 2.
			int sampleSize = itmapOptions.outWidth/width;
			if (sampleSize == 0){
				sampleSize = 1;
			}
			itmapOptions.inSampleSize = sampleSize;
			itmapOptions.inJustDecodeBounds = false;
			image = BitmapFactory.decodeStream(is, null, itmapOptions);
			is.close();
		} catch (IOException e) {
			AllianceMLog.e(TAG, e.toString());
		} finally {
            if (is != null){
            	try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
		}
		return image;
	}
	
	/**
	 * Uses the same two-pass sampling as getImageFromAssets, but reads from a drawable resource,
	 * so no stream has to be reopened.
	 */
	public static Bitmap getImageFromRes(Context context, int drawableId, int width){
		BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
		bitmapOption.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), drawableId, bitmapOption);
		
		int sample = bitmapOption.outWidth/width;
		if(sample == 0)
			sample = 1;
		bitmapOption.inSampleSize = sample;
		bitmapOption.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), drawableId, bitmapOption);
	}
}

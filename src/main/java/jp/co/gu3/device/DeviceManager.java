/*
 * Exposes device, package and locale details and system actions as static calls, many of which go
 * through one stored Activity. setCurrentActivity has to run before those: it stores the activity
 * and blocks until a WebView built on the UI thread has produced the user agent that getUserAgent
 * later returns. Work that must touch the window or clipboard is posted with runOnUiThread; the
 * clipboard methods wait on a semaphore until it finishes, while setAutoSleep returns at once.
 */
package jp.co.gu3.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * デバイス情報の取得などを行うクラス
 * 
 * 
 */
public class DeviceManager {
    /**
     * One-element array so the UI-thread Runnable can store into it from inside the anonymous
     * class; holds null until that Runnable has run.
     */
    public static String[] userAgent = new String[]{null};
    
    public static Activity currentActivity = null;
    
    /**
     * If called on the UI thread itself, runOnUiThread runs the task immediately, so the release
     * happens before the second acquire and the call does not block.
     */
    public static void setCurrentActivity(Activity activity) throws InterruptedException{
    	currentActivity = activity;
    	
        // このWebViewからUserAgentを取得するため、先にインスタンスを作っておく必要があるが、
        // UIスレッドからこのWebViewインスタンスを作る必要があるため、非同期が終わるまで待機させる
        final Activity finalActivity = activity;
        // The semaphore starts with one permit and the caller takes it at once, so the second
        // acquire below waits for the Runnable's release; the final release puts the permit back.
        final Semaphore mutex = new Semaphore(1);
        mutex.acquire();
        
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(finalActivity);
                WebSettings settings = webView.getSettings();
                userAgent[0] = settings.getUserAgentString();
                mutex.release();
            }
        });
        
        mutex.acquire();
        mutex.release();
    }
    
    public static Activity getCurrentActivity(){
    	return currentActivity;
    }
    
    /**
     * パッケージ名を取得する
     * 
     * @return パッケージ名
     */
    public static String getPackageName(){
    	return getCurrentActivity().getPackageName();
    }
    
    /**
     * バージョンなどの情報を含むPackageInfoを取得する
     * 
     * @return PackageInfoオブジェクト
     */
    public static PackageInfo getPackageInfo(){
        // Stays null when the package manager does not find this package.
        PackageInfo info = null;
        try{
            //PackageManagerのPackageInfoを取得
            info = getCurrentActivity().getPackageManager().getPackageInfo(getCurrentActivity().getPackageName(), 0);
        }catch(PackageManager.NameNotFoundException e){
        }
        return info;
    }
    
    
    /**
     * バージョン名を取得する
     * 
     * @return バージョン名
     */
    public static String getVersionName(){
    	return getPackageInfo().versionName;
    }
    
    
    /**
     * ユーザーエージェントを取得する
     * 
     * @return ユーザーエージェント
     */
    public static String getUserAgent(){
        return userAgent[0];
    }
    
    /**
     * SystemPropertiesから手動的に登録されたプロキシ設定を取得する
     * 
     * @return プロキシのURL
     */
    public static String getSystemProxyURL(){
        // Both properties must be set, e.g. host "proxy" and port "8080" give "proxy:8080"; if
        // either is missing the result is null.
        String port = System.getProperty("http.proxyPort");
        String host = System.getProperty("http.proxyHost");
        
        String proxyURL = null;
        if(port != null && host != null){
            proxyURL = host + ":" + port;
        }
        return proxyURL;
    }
    
    /**
     * CPUのアーキテクチャを取得する
     * 
     * @return CPUのアーキテクチャ
     */
    public static String getCPUArch(){
        return Build.CPU_ABI;
    }
    
    /**
     * ブランド名を取得する
     * 
     * @return ブランド名
     */
    public static String getBrandName(){
        return Build.BRAND;
    }
    
    /**
     * デバイスのモデル名を取得する
     * 
     * @return デバイスのモデル名
     */
    public static String getDeviceModel(){
        return Build.MODEL;
    }
    
    /**
     * OSのバージョンを取得する
     * 
     * @return OSのバージョン
     */
    public static float getOSVersion(){
    	// SDK_INT is an int widened to float, e.g. API level 19 becomes 19.0f.
    	return Build.VERSION.SDK_INT;
    }
    
    /**
     * UUIDを生成する
     * 
     * @return UUID
     */
    public static String createUUID(){
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
    
    /**
     * 自動スリープON/OFF
     * 
     * @param sleep trueの場合自動スリープを有効にし、falseの場合スリープ状態に移行しない
     */
    public static void setAutoSleep(boolean sleep){
    	// ウインドウの取得はメインスレッドでしかできない。
    	final boolean finalSleep = sleep;
    	final Activity currentActivity = getCurrentActivity();
    	
    	// Posts the change and returns at once; the window flag is updated later on the UI thread.
    	currentActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    	    	if(finalSleep){
    	    		//タイムアウトしKEYGUARDのロックをかけてスリープモードに移る
    	    		currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	    	}else{
    	    		//スリープモードに移らない
    	    		currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	    	}
			}
    	});
    }
    
    /**
     * タイムゾーンを取得する
     * 
     * @return タイムゾーン
     */
    public static String getTimeZone(){
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }
    
    
    /**
     * 言語のロケールを取得する
     * 
     * @return 言語のロケール
     */
    public static String getLanguageLocale(){
        String country = Locale.getDefault().getCountry();
        String lang = Locale.getDefault().getLanguage();
        // Joins language and country as lang.lang_country, e.g. "ja" and "JP" give "ja.ja_JP"; an
        // empty country leaves "ja.ja_".
        return lang + "." + lang + "_" + country;
    }
    
    
    /**
     * 指定された URL をシステムから起動する
     * 
     * @param url URL
     */
    public static void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no app handles the URI the exception is swallowed and nothing opens.
        try{
            getCurrentActivity().startActivity(intent);
        }catch(ActivityNotFoundException e){
        }
    }
    
    /**
     * マーケットのアプリページを開く
     * 
     * @param appID アプリID
     */
    public static void openMarket(String appID){
        // Hands a market details URI to openUrl, so a missing store app is likewise ignored.
        String url = "market://details?id=" + appID;
        openUrl(url);
    }
    
    /**
     * メーラを起動する
     * 
     * @param contact 宛先メールアドレス
     * @param subject メールの件名
     * @param body メールの本文
     */
    public static void launchMailer(String contact, String subject, String body){
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+contact));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);    //メールの件名
        intent.putExtra(Intent.EXTRA_TEXT, body);    //メールの本文
        // No catch here, unlike openUrl: ActivityNotFoundException reaches the caller when no app
        // handles mailto.
        getCurrentActivity().startActivity(intent);
    }
    
    
    /**
     * 指定パッケージのアプリを起動可能か調べる
     * 
     * @param packageName パッケージ名
     * @return 起動可能なアプリが存在する場合は、true
     */
    public static boolean canLaunchIntent(String packageName){
        PackageManager packageManager = getCurrentActivity().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // True only when the package is installed and offers a launch intent.
        if(intent != null){
            return true;
        }
        return false;
    }
    
    
    /**
     * クリップボードに文字列をセットする
     * 
     * @param text セットする文字列
     * @throws InterruptedException 
     */
    public static void setClipboard(final String text) throws InterruptedException{
        // UIスレッドから処理を行うための非同期実行
        final Semaphore mutex = new Semaphore(1);
        // Same hand-off as in setCurrentActivity: the permit taken here returns only when the
        // UI-thread task releases it.
        mutex.acquire();
        
    	final Activity activity = getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
                clipboardManager.setText(text);
                mutex.release();
            }
        });
        
        mutex.acquire();
        mutex.release();
    }
    
    
    /**
     * クリップボードから文字列を取得する
     * 
     * @return 取得した文字列
     * @throws InterruptedException 
     */
    public static String getClipboard() throws InterruptedException{
    	// UIスレッドから処理を行うための非同期実行
    	final Semaphore mutex = new Semaphore(1);
        mutex.acquire();
        
        final String[] strarray = new String[]{null};                           //プリミティブ変数をスレッドに渡すことは出来ないのでクラスオブジェクトを使う
        final Activity activity = getCurrentActivity();
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(
                		activity.CLIPBOARD_SERVICE);
                
                CharSequence text = clipboard.getText();                        //クリップボードから文字列を取得する
                if(text != null){                                               //クリップボードに文字列が存在する場合
                    strarray[0] = text.toString();                              //テキストを文字列配列に格納 
                }
                mutex.release();
            }
        });
        
        mutex.acquire();
        mutex.release();
        
        // Stays null when the clipboard holds no text, whereas Clipboard.getText gives an empty
        // string in that case.
        return strarray[0]; 
    }
}

/*
 * Opens a sharing app for a platform number passed from native code and reports the outcome back
 * through two native callbacks. Share.send maps the number to a Platform, builds an Intent for
 * Facebook, Twitter or LINE, and posts its launch to the UI thread; success or a missing app is
 * then signalled with the same number. setCurrentActivity must be called first, since sendIntent
 * dereferences the stored activity.
 */
package jp.co.gu3.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class SocialKit {
    static Activity currrentActivity = null;
    
    enum Platform{  //ネイティブ側から渡される番号と順番を合わせる
        Facebook,
        Twitter,
        Line,
        GoogleX,
        Lobi
    }

    public static class Share{
        public static void send(int platformNumber, String message){
            Intent intent = null;
            int platform = platformNumber;

            // The number is used as an ordinal, e.g. 1 selects Twitter; a value outside 0 to 4
            // throws ArrayIndexOutOfBoundsException.
            Platform enumPlatform = Platform.values()[platform];
            switch(enumPlatform){
                case Facebook:
                    intent = createFacebookIntent(message);
                    break;
                case Twitter:
                    intent = createTwitterIntent(message);
                    break;
                case Line:
                    intent = createLineIntent(message);
                    break;
            }

            // GoogleX and Lobi have no case, so intent stays null and neither native callback
            // fires.
            if(intent != null){            
                sendIntent(platform, intent);//共有先のアプリを開く
            }
        }

        /**
         * インテントを送る
         * 
         * @param intent インテント
         */
        static void sendIntent(final int platform, final Intent intent){
            // Runs on the UI thread, so both native callbacks are invoked from that thread after
            // startActivity returns or throws.
            Runnable runnable = new Runnable(){
                @Override public void run() {
                    try{
                        currrentActivity.startActivity(intent);     //Facebookなどのアプリを開く
                        Share.onSucceeded(platform);        //ネイティブにアプリを正しく開いた事を通知する
                    }catch(ActivityNotFoundException e){
                        Share.notInstalled(platform);       //ネイティブにアプリがインストールされいない事を通知する
                    }
                }
            };
            currrentActivity.runOnUiThread(runnable);
        }

        static Intent createFacebookIntent(String message){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.facebook.katana");                               //com.facebook.katanaはFacebookアプリのパッケージ名、これをつけるとアプリ指定で開く
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);                  //アプリを開いた際にテキストエリアに表示される
            return intent;
        }

        static Intent createTwitterIntent(String message){
            String URL = "http://twitter.com/share?text=";
            // The message is concatenated onto the share URL unchanged, as it is for LINE below.
            String url = URL + message;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return intent;
        }

        static Intent createLineIntent(String message){
            String URL = "line://msg/text/";
            String url = URL + message;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return intent;
        }


        static native void onSucceeded(int platform);
        static native void notInstalled(int platform);
    }
    
    public static void setCurrentActivity(Activity activity){
        currrentActivity = activity;
    }

}

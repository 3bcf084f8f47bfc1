/*
 * Sets or reads clipboard text on the UI thread while the calling thread waits on the posted
 * Runnable's monitor. getText hands the result back through the shared static field, turning no
 * text into an empty string.
 */
package jp.co.gu3.plugins;

import android.app.Activity;
import android.text.ClipboardManager;

public class Clipboard {
	/**
	 * Written by the UI-thread task and read by getText after the wait; shared by every caller.
	 */
	static String text; 
	
    public static void setText(final Activity currentActivity, final String newText)
    {
        Runnable runnable = new Runnable() {
            public void run() {
                synchronized (this) {
                    ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(currentActivity.CLIPBOARD_SERVICE);

                    clipboard.setText(newText);
                    
                    notify();
                }
            }
        };

        text = "";
        // The caller holds the Runnable's lock while posting it, so the UI thread's
        // synchronized(this) block cannot reach notify until wait releases that lock; the signal
        // cannot arrive before the wait starts.
        synchronized (runnable) {
        	currentActivity.runOnUiThread(runnable);
        	try {
        		runnable.wait();
        	} catch (Exception e) {
        	}
        }
    }

    public static String getText(Activity currentActivity)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    ClipboardManager clipboard = (ClipboardManager)currentActivity.getSystemService(currentActivity.CLIPBOARD_SERVICE);
                    
                    CharSequence text2 = clipboard.getText();
                    if (text2 == null) {
                    	text = "";
                    } else {
                    	text = text2.toString(); 
                    }
                    notify();
                }
            }
        };
        
        text = "";
        synchronized (runnable) {
            currentActivity.runOnUiThread(runnable);
            try {
                runnable.wait();
            } catch (Exception e) {
            }
        }
        return text;
    }
}

/*
 * Returns free bytes at a path: available blocks times block size, multiplied as long.
 */
package jp.co.gu3.plugins;

import android.os.StatFs;

public class Storage {

	public static long getStorageFree(String path) {
		StatFs statFs = new StatFs(path);
		
		//statFsからストレージのフリー容量を取得する
		return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
	}
	
}

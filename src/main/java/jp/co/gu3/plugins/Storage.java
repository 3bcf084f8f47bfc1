package jp.co.gu3.plugins;

import android.os.StatFs;

public class Storage {

	public static long getStorageFree(String path) {
		long result = 0;
		
		StatFs statFs = new StatFs(path);
		
		//statFsからストレージのフリー容量を取得する
		result = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
		
		return result;
	}
	
}

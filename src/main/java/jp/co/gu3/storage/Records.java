/*
 * List of Record objects that renders its ids as a comma-joined string or its logs as a JSON
 * array, both in list order.
 */
package jp.co.gu3.storage;

import java.util.ArrayList;

import org.json.JSONArray;

public class Records extends ArrayList<Record> {
	
	/**
	 * ','区切りでIDを取得する
	 * レコードがない場合は、空文字列が返却されます
	 * @return String ','区切りでレコードIDを連結したもの
	 * 			レコードがなかった場合は、空文字列
	 */
	public String getIdsAsString() {
		String ids;

		if (this.isEmpty()) {
			ids = "";
		} else {
			StringBuilder sBuilder = new StringBuilder();
			for (Record record : this) {
				sBuilder.append(record.getId()).append(',');
			}
			// Drops the trailing comma, e.g. ids 3 and 7 give "3,7".
			ids = sBuilder.substring(0, sBuilder.length() - 1);
		}
		return ids;
	}

	public JSONArray getJsonLogs(){
		JSONArray jsonArray = new JSONArray();
		for(Record record : this){
			jsonArray.put(record.getJsonLog());
		}
		return jsonArray;
	}
}

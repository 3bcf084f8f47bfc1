package jp.co.gu3.storage;

import org.json.JSONObject;

/**
 * One stored log and the id it is stored under.
 */
public class Record {
	private final long id;
	private final JSONObject jsonLog;

	public Record(long id, JSONObject jsonLog) {
		this.id = id;
		this.jsonLog = jsonLog;
	}

	public long getId() {
		return id;
	}

	public JSONObject getJsonLog() {
		return jsonLog;
	}
}

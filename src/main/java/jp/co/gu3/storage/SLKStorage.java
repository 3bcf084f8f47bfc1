package jp.co.gu3.storage;

import org.json.JSONArray;

/**
 * Log storage kept per tag pattern. select returns the oldest records first.
 */
public interface SLKStorage {
	void insert(String tagPattern, JSONArray jsonLogs);

	Records select(String tagPattern, int limit);

	void delete(Records records, String tagPattern);

	long getCount(String tagPattern);

	void clear();
}

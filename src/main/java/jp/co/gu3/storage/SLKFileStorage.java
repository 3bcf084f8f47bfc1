/*
 * Keeps logs on disk as one JSON file per log, in a directory per tag pattern under the app's
 * files directory. insert names each file with a new, strictly rising id; select reads files back
 * in numeric id order up to a limit; delete removes files by the ids that select returned, so a
 * caller can read a batch, send it, then delete exactly that batch. Every public method is
 * synchronized on the instance, which also guards the shared lastId counter.
 */
package jp.co.gu3.storage;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import jp.co.gu3.SLKDebug;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores each log as one file under files/slk/<tag pattern>/. A file's name is its record id, and
 * ids grow with each insert, so sorting by id gives the oldest first.
 */
public class SLKFileStorage implements SLKStorage {
	private final File root;
	/**
	 * Last id handed out; it starts at 0 for each new instance, so after a restart ids come from
	 * the clock alone.
	 */
	private long lastId = 0;

	public SLKFileStorage(Context context) {
		root = new File(context.getFilesDir(), "slk");
	}

	private File dir(String tagPattern) {
		try {
			// URLEncoder leaves '*' unescaped, so it is escaped here; the result is one path
			// segment with no '/'.
			return new File(root, URLEncoder.encode(tagPattern, "UTF-8").replace("*", "%2A"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private File[] files(String tagPattern) {
		File[] files = dir(tagPattern).listFiles();
		if (files == null) {
			return new File[0];
		}
		// Numeric sort, not text order: "999" comes before "1000".
		Arrays.sort(files, (a, b) -> Long.compare(Long.parseLong(a.getName()), Long.parseLong(b.getName())));
		return files;
	}

	@Override
	public synchronized void insert(String tagPattern, JSONArray jsonLogs) {
		File dir = dir(tagPattern);
		dir.mkdirs();
		for (int i = 0; i < jsonLogs.length(); i++) {
			// The clock in microseconds, but never less than one past the previous id, so inserts
			// within the same millisecond still get distinct, rising ids.
			lastId = Math.max(lastId + 1, System.currentTimeMillis() * 1000);
			try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(lastId)))) {
				out.write(jsonLogs.optJSONObject(i).toString().getBytes("UTF-8"));
			} catch (IOException e) {
				// A failed write skips that log; its id is not reused.
				SLKDebug.e(e.toString());
			}
		}
	}

	@Override
	public synchronized Records select(String tagPattern, int limit) {
		Records records = new Records();
		for (File file : files(tagPattern)) {
			if (records.size() >= limit) {
				break;
			}
			try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
				byte[] data = new byte[(int) file.length()];
				in.readFully(data);
				records.add(new Record(Long.parseLong(file.getName()), new JSONObject(new String(data, "UTF-8"))));
			} catch (IOException | JSONException e) {
				SLKDebug.e(e.toString());
			}
		}
		return records;
	}

	@Override
	public synchronized void delete(Records records, String tagPattern) {
		for (Record record : records) {
			new File(dir(tagPattern), String.valueOf(record.getId())).delete();
		}
	}

	@Override
	public synchronized long getCount(String tagPattern) {
		return files(tagPattern).length;
	}

	@Override
	public synchronized void clear() {
		// Only the files inside each tag directory are removed; the directories and lastId stay.
		File[] dirs = root.listFiles();
		if (dirs == null) {
			return;
		}
		for (File dir : dirs) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}
}

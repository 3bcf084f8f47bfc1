/*
 * Checks SLKFileStorage through the SLKStorage interface. It inserts batches under two patterns
 * and shows that select returns one pattern's logs oldest first across batches, up to the limit,
 * without removing them. It also shows that delete removes only the selected Records of that
 * pattern and that clear empties every pattern.
 */
package jp.co.gu3.storage;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SLKFileStorageTest {

    @Test
    public void selectsOldestFirstPerPatternAndDeletesSelected() throws Exception {
        SLKStorage storage = new SLKFileStorage(RuntimeEnvironment.getApplication());
        storage.insert("a.**", new JSONArray().put(new JSONObject().put("n", 1)).put(new JSONObject().put("n", 2)));
        storage.insert("a.**", new JSONArray().put(new JSONObject().put("n", 3)));
        storage.insert("b.*", new JSONArray().put(new JSONObject().put("n", 9)));

        // A limit of 2 takes both logs of the first batch; the count stays 3 because select only
        // reads.
        Records two = storage.select("a.**", 2);
        assertEquals("[{\"n\":1},{\"n\":2}]", two.getJsonLogs().toString());
        assertEquals(3, storage.getCount("a.**"));

        storage.delete(two, "a.**");
        assertEquals("[{\"n\":3}]", storage.select("a.**", 5).getJsonLogs().toString());
        assertEquals(1, storage.getCount("b.*"));

        storage.clear();
        assertEquals(0, storage.getCount("a.**") + storage.getCount("b.*"));
    }
}

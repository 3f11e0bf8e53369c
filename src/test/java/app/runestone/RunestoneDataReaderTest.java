/*
 * Fills a RubinStandIn with rows under content URIs and reads them back through
 * RunestoneDataReader. With version 3.5.0, two rows under the shop_intent key and one under
 * another key give one result: the shop_intent row with the larger analyzed_timestamp.
 * readRunestoneData returns the same list. With version 3.3 the reader returns nothing.
 */
package app.runestone;

import static org.junit.Assert.assertEquals;

import com.samsung.android.rubin.sdk.RubinStandIn;
import com.samsung.android.rubin.sdk.module.odm.RunestoneOdmResult;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R3: the app reads the newest ODM results stored under its key. */
@RunWith(RobolectricTestRunner.class)
public class RunestoneDataReaderTest {
    private static final String KEY_URI = "content://com.samsung.android.rubin.odm/result/shop_intent";

    @Test
    public void readsTheNewestResultsOfTheKey() {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        // The data JSON must come back unchanged as a string.
        String data = "[{\"feature_code\":\"online.store.ss\",\"cnt\":3,\"misc\":\"galaxy\"}]";
        rubin.row(KEY_URI, "data_name", "intent", "analyzed_timestamp", 100L, "data_version", 1, "data", "[]");
        rubin.row(KEY_URI, "data_name", "intent", "analyzed_timestamp", 200L, "data_version", 2, "data", data);
        // This row has the largest timestamp, 300, but a different key, so picking it would show
        // that the key filter failed.
        rubin.row("content://com.samsung.android.rubin.odm/result/other", "data_name", "x", "analyzed_timestamp", 300L);

        List<RunestoneOdmResult> results = RunestoneDataReader.readOdmResults(rubin.app, "shop_intent");
        assertEquals(1, results.size());
        // Timestamp 200 beats 100, and the result carries that row's name, timestamp, version and
        // data.
        assertEquals(new RunestoneOdmResult("intent", 200L, 2, data), results.get(0));
        assertEquals(results, RunestoneDataReader.readRunestoneData(rubin.app, "shop_intent"));
    }

    @Test
    public void runestoneOlderThanOdmGivesNoResults() {
        RubinStandIn rubin = new RubinStandIn("3.3");
        // A row that exists under the key still yields nothing when the version is 3.3.
        rubin.row(KEY_URI, "data_name", "intent", "analyzed_timestamp", 100L);
        assertEquals(0, RunestoneDataReader.readOdmResults(rubin.app, "shop_intent").size());
    }
}

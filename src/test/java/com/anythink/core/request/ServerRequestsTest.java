/*
 * Sends the SDK's requests to the loopback ad server from AppTestBase and checks what comes back.
 * The tests cover the app settings request and how its reply maps into ServerConfig and
 * PlacementStrategy, a request refused for a wrong key, and report batches. send starts a request
 * with a recording RequestListener and waits up to 5 s for onComplete, so by then onSuccess or
 * onFailure has been recorded. Report batches are read back from the server's kept list.
 */
package com.anythink.core.request;

import android.content.Context;

import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.strategy.ConfigManager;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.core.strategy.ServerConfig;
import com.anythink.core.strategy.StrategyManager;

import org.cocos2dx.javascript.AppTestBase;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServerRequestsTest extends AppTestBase {
    private Context context;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        AppSettings.getInstance().init(context, APP_ID, APP_KEY);
    }

    private void send(BaseRequest request) throws InterruptedException {
        request.start(0, recorder(RequestListener.class, calls));
        assertTrue(runUntil(5000, () -> calls.contains("onComplete")));
    }

    @Test
    public void appSettingsBecomeTheConfigAndPlacementStrategies() throws Exception {
        // An app with no settings yet gets default values, here a 5000 ms splash timeout.
        assertEquals(5000, ConfigManager.getInstance(context).getConfig("no such app").getSplashTimeout());
        send(new AppInfoRequest(context, APP_ID, APP_KEY));
        // The recorder writes "onSuccess [reply]" through Arrays.toString; the regex strips the
        // method name and the brackets to leave the raw reply for updateConfig.
        String reply = call(calls, "onSuccess").replaceFirst("^onSuccess \\[(.*)]$", "$1");
        ConfigManager.getInstance(context).updateConfig(APP_ID, reply);

        ServerConfig config = ConfigManager.getInstance(context).getConfig(APP_ID);
        assertEquals(0, config.getPrivacyLevel());
        PlacementStrategy strategy = StrategyManager.getInstance(context).getPlacementStrategy(INTERSTITIAL);
        assertEquals(20, strategy.getShowCap());
        List<PlacementStrategy.UnitGroupInfo> waterfall = strategy.getUnitGroups();
        // The strategy's unit groups are checked by position, so their order matters as well as
        // their ids.
        assertEquals(Arrays.asList("ug_inter_retired", "ug_inter"), Arrays.asList(waterfall.get(0).unitGroupId, waterfall.get(1).unitGroupId));
        assertEquals("com.anythink.network.toutiao.TTInterstitialAdapter", waterfall.get(1).adapterClassName);
        assertEquals(5000, waterfall.get(1).getTimeout());
        // buildLocalParams carries the unit group's unit_id into the params an adapter loads with.
        assertEquals("945000201", PlacementStrategy.buildLocalParams("r1", waterfall.get(1), "").get("unit_id"));
    }

    @Test
    public void wrongAppKeyIsRefusedAndTheErrorReported() throws Exception {
        // The server checks the "sign" header against the HMAC of the body under the key in its
        // data file; a wrong key fails that check, so it answers 403.
        send(new AppInfoRequest(context, APP_ID, "not the app key"));

        String failure = call(calls, "onFailure");
        assertTrue(failure, failure.contains("code[" + ErrorCode.REQUEST_FAILED + "]") && failure.contains("platformCode[403]"));
        // The failure is itself reported: a later batch, signed with the right key, carries a
        // "request_error" record.
        assertTrue(runUntil(5000, () -> batchesWith("\"request_error\"") > 0));
    }

    @Test
    public void reportBatchReachesTheServerAndTheCallCountsItsRecords() throws Exception {
        // Three records, one of them empty.
        send(new BatchReportRequest(context, Arrays.asList("{\"type\":\"batch-test\"}", "", "{\"type\":\"batch-test\"}")));

        // onSuccess reports 3, the number of records passed in, while the batch's data holds only
        // 2 because the empty one is left out.
        assertTrue(calls.contains("onSuccess [3]"));
        JSONObject batch = server.getBatches().stream().filter(b -> b.toString().contains("batch-test")).findFirst().get();
        assertEquals(APP_ID, batch.getString("app_id"));
        assertEquals(2, batch.getJSONArray("data").length());

        // Settings that name a report URL but no data report URL leave batches on the default endpoint.
        ConfigManager.getInstance(context).waitForConfig(APP_ID, 5000);
        // This replaces the app's config with one that has only a report URL.
        ConfigManager.getInstance(context).updateConfig(APP_ID, "{report_url: 'https://tk.adserver.example/v1/tk'}");
        // Cleared so that send waits for this request's own onComplete, not the earlier one.
        calls.clear();
        send(new BatchReportRequest(context, Arrays.asList("{\"type\":\"default-endpoint\"}")));
        assertEquals(1, batchesWith("default-endpoint"));
    }

    @Test
    public void malformedRecordLeavesDataOutOfTheBatch() throws Exception {
        send(new BatchReportRequest(context, Arrays.asList("{\"type\":\"kept-out\"}", "not a record")));

        // The count still covers both records, although one is not JSON.
        assertTrue(calls.contains("onSuccess [2]"));
        // Exactly one batch arrives without data but with nw_ver: the malformed record drops the
        // whole data array, yet the batch is still sent.
        assertEquals(1, server.getBatches().stream().filter(b -> !b.has("data") && b.has("nw_ver")).count());
        // The valid record is dropped along with it.
        assertEquals(0, batchesWith("kept-out"));
    }

    /**
     * Counts the batches whose data array text contains the given text; batches with no data array
     * are skipped.
     */
    private long batchesWith(String text) {
        return server.getBatches().stream().map(b -> b.optJSONArray("data")).filter(d -> d != null && d.toString().contains(text)).count();
    }
}

/*
 * Checks two rules of the SDK's requests. A request signed with a key other than the app's is
 * refused, and init fails with "sign error". Events that cannot be uploaded stay stored and go out
 * once the server is back.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.stub.SdkServerStub;

import org.junit.Test;

public class RequestRulesTest extends JobTestBase {

    @Test
    public void aRequestSignedWithAnotherKeyIsRefused() {
        // These statics are read when the game starts, so they must be set before startGame.
        AwInSDKImpl.DEMO_APP_ID = SdkServerStub.APP_ID;
        AwInSDKImpl.DEMO_APP_KEY = "not-the-app-key";
        AwInSDKImpl.DEMO_CHANNEL_ID = SdkServerStub.CHANNEL_ID;
        startGame();
        waitFor(() -> said("init failed: sign error"));
        assertFalse(said("init success"));
    }

    @Test
    public void aFailedUploadKeepsItsEventsForTheRetry() throws Exception {
        login();
        waitFor(() -> sent("sys.startup") != null);
        // A batch still on its way when the server stops stays in the temporary store and holds back later events.
        waitFor(() -> !stored().contains("event_id"));
        // From here on, uploads find no server.
        server.stop();
        GameReportData custom = new GameReportData();
        custom.reportType = "custom";
        custom.ext = "{\"event_name\":\"offline_event\",\"event_properties\":{}}";
        AwInSDK.getInstance().gameReport(custom);
        // A new event first lands in the temporary event store.
        waitFor(() -> SPUtils.getValue(SPUtils.USER_EVENT_V3_TEMPORARY).contains("offline_event"));
        Thread.sleep(4000); // the next upload round finds no server
        assertTrue(stored().contains("offline_event"));
        // Once the server is back, the kept event is uploaded and then removed from the store.
        server.start();
        waitFor(() -> sent("offline_event") != null);
        waitFor(() -> !stored().contains("offline_event"));
    }
}

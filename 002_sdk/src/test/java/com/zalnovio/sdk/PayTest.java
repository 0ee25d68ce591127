/*
 * Checks the SDK's payment calls against the test server and the billing client's test hooks,
 * reading the outcome from what the game's listeners print, the server's order list and the
 * analytics event list. With no purchase queued, a pay fails and a second pay right after it
 * places no order. With a queued purchase, a pay succeeds, is reported, and its item can be
 * exchanged once. A subscription then pays, and the price queries list only what the store holds.
 * Before the SDK is ready, a pay opens the dialog that fetches the config again and sends nothing
 * to the server.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTest extends JobTestBase {

    @Test
    public void withoutAPurchaseThePayFailsAndASecondTapIsIgnored() {
        login();
        AwInSDK sdk = AwInSDK.getInstance();
        // Two pays in a row with no pause; the SDK drops a tap that comes too soon after the last,
        // so only the first one reaches the server.
        sdk.pay(order("gem_100", ""));
        sdk.pay(order("gem_500", ""));
        // The failure names the game's order id followed by the SDK's order id, and the store has
        // no purchase queued.
        waitFor(() -> said("pay failed: cp-gem_100 SDK1000001"));
        waitFor(() -> said("pay finished"));
        // The count is one, so the second pay never created an order on the server.
        assertEquals(1, server.orders().size());
        assertFalse(said("pay failed: cp-gem_500"));

        // Each slot starts at -1 and a callback only writes a status of 0 or more, so a negative
        // value means that query has not answered yet.
        int[] state = {-1, -1};
        sdk.queryGameIndent("cp-gem_100", status -> state[0] = status);
        sdk.queryGameIndent("cp-unknown", status -> state[1] = status);
        waitFor(() -> state[0] >= 0 && state[1] >= 0);
        assertEquals("unpaid order 2, unknown order 0", "2 0", state[0] + " " + state[1]);
    }

    @Test
    public void aPurchaseMadeInTheStorePaysAndTheServerKnowsIt() {
        // Adds an analytics section to the config the server hands out at login, before logging
        // in; the purchase event is read from TDAnalytics.events below.
        server.config.put("thinking", JSON.parse("{shushu:{APPID:'td-app',SERVER_URL:'http://127.0.0.1/td'}}"));
        login();
        AwInSDK sdk = AwInSDK.getInstance();
        // The billing client will now know gem_100 at $0.99, and its next purchase completes with
        // this token and signature.
        BillingClient.registerProductForTest("gem_100", "$0.99");
        BillingClient.completeNextPurchaseForTest("token-1", "signature-1");
        sdk.pay(order("gem_100", ""));
        waitFor(() -> said("pay success: cp-gem_100 SDK1000001"));
        // The purchase reaches the analytics under the product's name.
        assertEquals("gem_100", TDAnalytics.events.stream().filter(e -> e.first.equals("te_mobile_purchase"))
                .findFirst().get().second.optString("product_name"));
        waitFor(() -> said("pay finished"));
        waitFor(() -> server.orders().get(0).getBooleanValue("reported")); // the paid order's report is asked for
        // The paid order's item is handed out once, whichever form the game calls.
        List<String> props = new CopyOnWriteArrayList<>();
        // The form with "gift" gets status 1 and the item, id gem_100 and num 1, from the
        // exchange.
        sdk.exchangeGameProp("SDK1000001", "gift", props::add);
        waitFor(() -> props.size() == 1);
        // Exchanging the same order again, without the extra argument, gets status 0, "delivered"
        // and an empty list, so the item is not handed out twice.
        sdk.exchangeGameProp("SDK1000001", props::add);
        waitFor(() -> props.size() == 2);
        // Comparing parsed JSON makes key order and spacing irrelevant.
        assertEquals(JSON.parse("{status:1,msg:'ok',data:[{id:'gem_100',num:1}]}"), JSON.parse(props.get(0)));
        assertEquals(JSON.parse("{status:0,msg:'delivered',data:[]}"), JSON.parse(props.get(1)));

        // Waits one real second so that the next pay is not dropped as a tap that came too soon.
        pause(1000);
        // A subscription vip with the offer monthly; the subscription query below returns it as
        // item_id "vip|monthly".
        BillingClient.registerSubscriptionOfferForTest("vip", "monthly", "$4.99");
        BillingClient.completeNextPurchaseForTest("token-2", "signature-2");
        sdk.pay(order("vip", "monthly"));
        // The second order gets the next SDK order id, SDK1000002.
        waitFor(() -> said("pay success: cp-vip SDK1000002"));

        int[] state = {-1};
        sdk.queryGameIndent("SDK1000001", status -> state[0] = status);
        Heard subs = new Heard();
        sdk.querySubsIndent(subs);
        // The answer is the text "ok:" followed by a JSON array of the subscription orders.
        assertEquals("ok:", subs.answer(1).substring(0, 3));
        assertEquals("vip|monthly", JSON.parseArray(subs.answer(1).substring(3)).getJSONObject(0).getString("item_id"));
        waitFor(() -> state[0] >= 0);
        // A paid order queries as 1, while the unpaid order in the first test queried as 2.
        assertEquals(1, state[0]);
    }

    @Test
    public void thePriceQueriesListWhatTheStoreHolds() {
        login();
        AwInSDK sdk = AwInSDK.getInstance();
        BillingClient.registerProductForTest("gem_100", "$0.99");
        BillingClient.registerProductForTest("gem_500", "$4.99");
        BillingClient.registerSubscriptionOfferForTest("vip", "monthly", "$4.99");
        BillingClient.registerSubscriptionOfferForTest("vip", "yearly", "$49.99");
        List<String> prices = new CopyOnWriteArrayList<>();
        sdk.queryLocalPriceInapp(Arrays.asList("gem_100", "gem_500", "gem_none"), prices::add);
        sdk.queryLocalPriceSubs(Collections.singletonList("vip"), prices::add);
        // The group query lists the offers of vip under their own ids, monthly and yearly, while
        // the subscription query lists both of them under vip.
        sdk.queryLocalPriceSubsGroup("vip", prices::add);
        waitFor(() -> prices.size() == 3);
        assertEquals(JSON.parse("{inappList:[{productId:'gem_100',price:'$0.99'},{productId:'gem_500',price:'$4.99'}]}"),
                JSON.parse(prices.get(0)));
        assertEquals(JSON.parse("{subsList:[{productId:'vip',price:'$4.99'},{productId:'vip',price:'$49.99'}]}"),
                JSON.parse(prices.get(1)));
        assertEquals(JSON.parse("{subsList:[{productId:'monthly',price:'$4.99'},{productId:'yearly',price:'$49.99'}]}"),
                JSON.parse(prices.get(2)));
    }

    @Test
    public void beforeTheSdkIsReadyNothingIsOrdered() {
        startGame();
        AwInSDK sdk = AwInSDK.getInstance();
        // The game has not accepted the first-start agreement here, so the SDK is not ready when
        // these calls come in.
        sdk.pay(order("gem_100", ""));
        int[] state = {-1};
        sdk.queryGameIndent("cp-gem_100", status -> state[0] = status);
        Heard subs = new Heard();
        sdk.querySubsIndent(subs);
        assertNotNull(waitForDialog("aw_dialog_regain_sdk_config"));
        // An order id that is unknown while the SDK is not ready queries as 0.
        assertEquals(0, state[0]);
        assertEquals("fail:未登录", subs.answer(1));
        // None of the calls made before the SDK was ready reached the server.
        assertEquals(0, server.orders().size());
    }
}

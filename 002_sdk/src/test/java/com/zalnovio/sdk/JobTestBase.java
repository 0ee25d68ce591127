package com.zalnovio.sdk;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.SaveGameConfigDataCallback;
import com.zalnovio.sdk.callback.SaveUserGameDataCallback;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.util.SPUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Helpers for the game's own jobs after a login: a guest login, an order, and a listener that keeps what it heard. */
public abstract class JobTestBase extends SdkTestBase {

    /** Logs in as a guest and waits out the SDK's one-second tap guard, as a player's next tap would. */
    protected String login() {
        String account = loginAsGuest();
        pause(1000);
        return account;
    }

    /** An order for the product; a subscription when basePlanId is given. */
    protected static PayData order(String product, String basePlanId) {
        PayData pay = new PayData();
        pay.product_id = product;
        pay.basePlanId = basePlanId;
        // basePlanId must not be null. An empty id makes an "inapp" order, and any other id makes
        // a "subs" order.
        pay.orderType = basePlanId.isEmpty() ? "inapp" : "subs";
        pay.product_name = product;
        pay.amount = 0.99;
        pay.amount_usd = 0.99;
        pay.amount_unit = "USD";
        // The order number is "cp-" plus the product, so the pay messages name "cp-gem_100". Two
        // orders for the same product share one order number.
        pay.orderNum = "cp-" + product;
        pay.site_uid = "role-1";
        return pay;
    }

    /** As waitFor, for jobs on the SDK's half-minute timer: gives up after 50 s. */
    protected static void waitLong(BooleanSupplier condition) {
        // Fifty seconds covers at least one full half-minute round of the SDK's timer, counted
        // from whenever the test starts waiting.
        long end = System.currentTimeMillis() + 50000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each slice gives waitFor a condition that turns true after 5 s. No single waitFor
            // call runs longer than that, and at most about ten slices fit in 50 s.
            long step = System.currentTimeMillis() + 5000;
            waitFor(() -> condition.getAsBoolean() || System.currentTimeMillis() > step);
        }
        assertTrue("waited 50 s in vain", condition.getAsBoolean());
    }

    /** The event with this id that the data centre received, or null. */
    protected JSONObject sent(String eventId) {
        // Each report is an array of users, and each user holds its own "events" array. The first
        // match wins, so a repeated id gives the earliest one sent.
        for (Object batch : server.reports("/dc/v3")) {
            for (Object user : (JSONArray) batch) {
                for (Object event : ((JSONObject) user).getJSONArray("events")) {
                    if (eventId.equals(((JSONObject) event).getString("event_id"))) {
                        return (JSONObject) event;
                    }
                }
            }
        }
        return null;
    }

    /** The events the SDK keeps for upload, new and in flight, as stored. */
    protected static String stored() {
        // Joining both stores lets one contains() check cover an event whether it is waiting or
        // already in an upload.
        return SPUtils.getValue(SPUtils.USER_EVENT_V3) + SPUtils.getValue(SPUtils.USER_EVENT_V3_TEMPORARY);
    }

    /** Keeps each answer as "ok:data" or "fail:msg". */
    protected static class Heard implements GameUserDataCallback, SaveUserGameDataCallback, GameConfigDataCallback,
            SaveGameConfigDataCallback, SubsIndentListener {
        /**
         * The SDK's callbacks may add to this list on its own threads while answer() reads it from
         * the test thread.
         */
        final List<String> all = new CopyOnWriteArrayList<>();

        /**
         * The callback interfaces name their success and failure methods differently. Each pair
         * records in the same "ok:"/"fail:" form.
         */
        @Override
        public void onSuccess(String data) {
            all.add("ok:" + data);
        }

        @Override
        public void onResult(String data) {
            all.add("ok:" + data);
        }

        @Override
        public void onFailed(String msg) {
            all.add("fail:" + msg);
        }

        @Override
        public void onFail(String msg) {
            all.add("fail:" + msg);
        }

        /** Waits for the n-th answer (from 1) and gives it. */
        String answer(int n) {
            // The list is never cleared, so n counts answers in arrival order over the object's
            // whole life.
            waitFor(() -> all.size() >= n);
            return all.get(n - 1);
        }
    }
}

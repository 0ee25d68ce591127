// Stand-in for ThinkingData TDAnalytics: keeps tracked events (with the super properties), user operations and sharing.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TDAnalytics {
    public static JSONObject superProperties = new JSONObject();
    /** Each tracked event: its name and its properties, super properties included. */
    public static final List<Pair<String, JSONObject>> events = Collections.synchronizedList(new ArrayList<>());
    /** Each user operation: its type (user_set, user_setOnce, user_add, user_unset, user_del, user_append, user_uniq_append) and properties. */
    public static final List<Pair<String, JSONObject>> userOperations = Collections.synchronizedList(new ArrayList<>());
    /** Each third-party sharing switched on: its type and the extras handed with it (such as an ad's revenue). */
    public static final List<Pair<Integer, Object>> thirdPartySharing = Collections.synchronizedList(new ArrayList<>());

    /**
     * Does nothing here, whereas ThinkingData's init sets up the SDK instance; events are recorded
     * even without it.
     */
    public static void init(Context context, String id, String url) {
    }

    public static void enableLog(boolean enable) {
    }

    /**
     * No automatic events are produced here, unlike ThinkingData, which tracks app start and end
     * once enabled.
     */
    public static void enableAutoTrack(int types) {
    }

    public static void enableThirdPartySharing(int types) {
        thirdPartySharing.add(new Pair<>(types, null));
    }

    public static void enableThirdPartySharing(int type, Object extras) {
        thirdPartySharing.add(new Pair<>(type, extras));
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        try {
            copy(superProperties, all);
            copy(properties, all);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        events.add(new Pair<>(eventName, all));
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        try {
            copy(properties, superProperties);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The account id is dropped here; in ThinkingData it is attached to later events and user
     * operations.
     */
    public static void login(String id) {
    }

    public static void userSet(JSONObject properties) {
        userOperations.add(new Pair<>("user_set", properties));
    }

    public static void userSetOnce(JSONObject properties) {
        userOperations.add(new Pair<>("user_setOnce", properties));
    }

    public static void userAdd(JSONObject properties) {
        userOperations.add(new Pair<>("user_add", properties));
    }

    public static void userUnset(String property) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(property, 0);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        userOperations.add(new Pair<>("user_unset", properties));
    }

    public static void userDelete() {
        userOperations.add(new Pair<>("user_del", new JSONObject()));
    }

    public static void userAppend(JSONObject properties) {
        userOperations.add(new Pair<>("user_append", properties));
    }

    public static void userUniqAppend(JSONObject properties) {
        userOperations.add(new Pair<>("user_uniq_append", properties));
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}

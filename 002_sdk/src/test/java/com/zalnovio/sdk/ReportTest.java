/*
 * Checks that game and platform reports reach the server, the analytics libraries and the event
 * upload. gameReport sends the role's level, name and version to the server's account record. A
 * "custom" report goes out as an uploaded event and is then cleared from the stored events. A
 * player still in the game is reported online with an online_time of 30. platformEventReport sends
 * each event to TDAnalytics, Firebase and AppsFlyer, and levelup also updates the role.
 * platformEventReportToTD and eventReportToTDAttribute reach only TDAnalytics.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import cn.thinkingdata.analytics.TDAnalytics;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnovio.sdk.bean.GameReportData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportTest extends JobTestBase {

    @Test
    public void gameReportSendsTheRoleAndKeepsCustomEventsForTheDataCentre() {
        String account = login();
        GameReportData role = new GameReportData();
        role.reportType = "levelup";
        role.nickName = "Hero";
        role.level = 12;
        role.time = System.currentTimeMillis() / 1000;
        AwInSDK.getInstance().gameReport(role);
        GameReportData custom = new GameReportData();
        custom.reportType = "custom";
        // A custom report carries its event name and properties as JSON text in ext.
        custom.ext = "{\"event_name\":\"open_shop\",\"event_properties\":{\"shop\":\"gems\"}}";
        AwInSDK.getInstance().gameReport(custom);

        waitFor(() -> server.account(account).role.getIntValue("level") == 12);
        assertEquals("Hero", server.account(account).role.getString("nickname"));
        assertEquals("1.0&2.1.1", server.account(account).role.getString("app_ver")); // the game's versionName
        waitFor(() -> sent("open_shop") != null);
        assertEquals("gems", sent("open_shop").getJSONObject("properties").getString("shop"));
        waitFor(() -> !stored().contains("open_shop")); // the server answered 200, so the stored events are cleared
    }

    @Test
    public void aPlayerInTheGameIsReportedOnlineEveryHalfMinute() {
        login();
        // waitLong is used because this event only comes after 30 s of play.
        waitLong(() -> sent("sys.online") != null);
        assertEquals(30, sent("sys.online").getJSONObject("properties").getIntValue("online_time"));
    }

    @Test
    public void platformEventsGoToTheAnalyticsAndTheServer() {
        server.config.put("thinking", JSON.parse("{shushu:{APPID:'td-app',SERVER_URL:'http://127.0.0.1/td'}}"));
        String account = login();
        AwInSDK sdk = AwInSDK.getInstance();
        Map<String, Object> levelup = new HashMap<>();
        levelup.put("serverId", "s1");
        levelup.put("roleId", "r1");
        levelup.put("nickName", "Hero");
        levelup.put("level", 20);
        levelup.put("time", (int) (System.currentTimeMillis() / 1000));
        // A levelup map, with serverId, roleId, nickName, level and time, also updates the role on
        // the server, stored under lower-case keys.
        sdk.platformEventReport("levelup", levelup);
        Map<String, Object> shop = new HashMap<>();
        shop.put("shop", "gems");
        sdk.platformEventReport("open_shop", shop);
        sdk.platformEventReportToTD("td_only", new HashMap<>(shop));
        Map<String, Object> vip = new HashMap<>();
        vip.put("vip", 3);
        // Type 1 with a map shows up in TDAnalytics as a user_set of that map.
        sdk.eventReportToTDAttribute(1, vip);

        waitFor(() -> server.account(account).role.getIntValue("level") == 20);
        assertEquals("s1", server.account(account).role.getString("serverid"));
        waitFor(() -> sent("open_shop") != null);
        // Only the last events are compared, since login and earlier calls have already added
        // others to the same lists.
        assertEquals(List.of("levelup", "open_shop", "td_only"), last(TDAnalytics.events, 3));
        assertEquals(List.of("levelup", "open_shop"), last(FirebaseAnalytics.events, 2));
        assertEquals(List.of("levelup", "open_shop"), last(AppsFlyerLib.events, 2));
        Pair<String, ?> attribute = TDAnalytics.userOperations.get(0);
        assertEquals("user_set {\"vip\":3}", attribute.first + " " + attribute.second);
        // td_only went to TDAnalytics only; it never reached the event upload.
        assertNull(sent("td_only"));

        levelup.put("nickName", 42); // a numeric name goes out as text
        levelup.put("level", 21);
        sdk.platformEventReport("levelup", levelup);
        waitFor(() -> server.account(account).role.getIntValue("level") == 21);
        assertEquals("42", server.account(account).role.getString("nickname"));
    }

    /** The names of the last n events an analytics stand-in got. */
    private static List<String> last(List<? extends Pair<String, ?>> events, int n) {
        List<String> names = new ArrayList<>();
        // Holds the list's lock while copying, as iterating a synchronized list requires, while
        // SDK threads may still be adding to it.
        synchronized (events) {
            for (Pair<String, ?> event : events) {
                names.add(event.first);
            }
        }
        // Takes the last n names; with 5 events and n = 3 it returns indexes 2 to 4. It throws if
        // fewer than n events were recorded.
        return names.subList(names.size() - n, names.size());
    }
}

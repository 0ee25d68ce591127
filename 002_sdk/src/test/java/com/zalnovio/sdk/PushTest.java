/*
 * Checks the push messaging path. After login, the Firebase token is reported to the notice
 * endpoint, and so is each pushNotification call with its title and body. An incoming message is
 * shown as a notification and passed to the game. A new token goes to AppsFlyer's uninstall
 * tracking and is reported again. Separately, the extras of an intent that launches the game reach
 * the game once, on the first resume after the agreement.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.splits.installer.GameActivity;
import com.zalnovio.sdk.ui.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class PushTest extends SdkTestBase {

    private static final String NOTICE = "/php/user-center/v1/user/firebase/notice";

    @SuppressWarnings("unchecked")
    private Map<String, String> notice(int i) {
        return (Map<String, String>) server.reports(NOTICE).get(i);
    }

    @Test
    public void pushesTokensAndNotifications() {
        startGameAndLogin("Play as guest");
        // A login reports the current token once, before any other call.
        waitFor(() -> server.reports(NOTICE).size() == 1);
        assertEquals(FirebaseMessaging.token, notice(0).get("registration_token"));

        AwInSDK.getInstance().pushNotification("Daily reward", "Come back for your chest");
        waitFor(() -> server.reports(NOTICE).size() == 2);
        assertEquals("Daily reward", notice(1).get("title"));
        assertEquals("Come back for your chest", notice(1).get("body"));

        // Robolectric builds and starts the messaging service, so its callbacks can be called
        // directly here.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle push = new Bundle();
        push.putString("title", "Raid");
        push.putString("body", "The boss is here");
        service.onMessageReceived(new RemoteMessage(push));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Raid", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("The boss is here", shadowOf(shown.get(0)).getContentText());
        // The game is told of the push with the text "push: {" followed by the message's data.
        assertTrue(said("push: {"));

        // A new token is passed on to AppsFlyer right away; the report to the server arrives
        // later, as the third notice.
        service.onNewToken("new-token");
        assertEquals("new-token", AppsFlyerLib.uninstallToken);
        waitFor(() -> server.reports(NOTICE).size() == 3);
        assertEquals("new-token", notice(2).get("registration_token"));
    }

    @Test
    public void aLaunchFromANotificationHandsItsExtrasToTheGame() {
        Intent launch = new Intent(app, GameActivity.class).putExtra("reward", "chest");
        game = Robolectric.buildActivity(GameActivity.class, launch).setup();
        game.get().onWindowFocusChanged(true);
        click(waitForDialog("aw_dialog_first_start"), "tv_agree");
        waitFor(() -> said("privacy agreed"));
        // The first resume after the agreement hands the launch extras to the game.
        game.pause().resume();
        assertTrue(said("push: {reward=chest}"));
        game.pause().resume();
        // A second pause and resume does not hand the same extras over again.
        assertEquals(1, times("push: {reward=chest}"));
    }
}

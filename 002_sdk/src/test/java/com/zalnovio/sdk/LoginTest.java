/*
 * Covers the login screen and guest login. The screen lists a row per login type, a guest login
 * creates account 100001, and a second startLogin returns the cached user without showing a
 * screen. A quick-login config skips the screen and offers a retry dialog while the server is
 * down. Logging into a banned account opens the ban dialog.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class LoginTest extends AccountTestBase {

    @Test
    public void loginScreenListsTheConfigTypesAndGuestLoginSucceeds() {
        // Adds SMS to the config's login types before the game starts.
        server.config.getJSONArray("login_type").add("LOGIN_SMS");
        startGameAndAgree();
        AwInSDK.getInstance().startLogin();
        Dialog screen = waitForDialog("aw_phone_login_new_vertical");
        RecyclerView list = (RecyclerView) view(screen, "recyclerView");
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(6, list.getChildCount()); // every known type has a row the player reaches
        clickRow(screen, "Play as guest");
        waitFor(() -> said("login success: 100001"));
        assertNotNull(server.account("100001"));

        // A second startLogin hands the cached user back at once, with no screen.
        AwInSDK.getInstance().startLogin();
        waitFor(() -> times("login success: 100001") == 2);
        assertNull(showing("aw_phone_login_new_vertical"));

        // A parent that gives the list, with its padding, an exact size gets that size back.
        list.setPadding(8, 4, 8, 4);
        list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(300, list.getMeasuredWidth());
        assertEquals(200, list.getMeasuredHeight());
    }

    @Test
    public void quickLoginSkipsTheScreenAndOffersARetryWhenItFails() throws Exception {
        server.config.put("jump_login", 1);
        startGameAndAgree();
        // With the server stopped the quick login fails and the retry dialog appears. Restarting
        // the server before the tap lets the retry log in.
        server.stop();
        AwInSDK.getInstance().startLogin();
        Dialog retry = waitForDialog("aw_dialog_regain_sdk_config");
        server.start();
        click(retry, "tv_regain");
        waitFor(() -> said("login success: 100001"));
        waitFor(() -> !retry.isShowing());
        assertNull(showing("aw_phone_login_new_vertical"));
    }

    @Test
    public void bannedAccountOpensTheBanDialog() {
        String account = loginAsGuest();
        AwInSDK.getInstance().logout(true);
        server.ban(account);
        // A pause before tapping the row, so the tap is not dropped as too soon.
        pause(500);
        clickRow(waitForDialog("aw_phone_login_new_vertical"), "Play as guest");
        waitForDialog("aw_account_ban");
    }
}

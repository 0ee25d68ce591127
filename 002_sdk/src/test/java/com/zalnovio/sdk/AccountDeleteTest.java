package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountDeleteTest extends AccountTestBase {

    @Test
    public void deleteGoesThroughTipAndConfirmToTheServer() {
        startGameAndAgree();
        AwInSDK.getInstance().accountDelete();
        assertEquals("You are not logged in.", ShadowToast.getTextOfLatestToast());
        assertNull(showing("aw_delete_account_tip_dialog"));

        clickRow(waitForDialog("aw_phone_login_new_vertical"), "Play as guest");
        waitFor(() -> said("login success: 100001"));
        AwInSDK.getInstance().accountDelete();
        Dialog tip = waitForDialog("aw_delete_account_tip_dialog");
        waitFor(() -> view(tip, "tv_next").isEnabled());
        click(tip, "tv_next");
        Dialog confirm = waitForDialog("aw_delete_account_confirm_dialog");
        waitFor(() -> view(confirm, "tv_delete").isEnabled());
        click(confirm, "tv_delete");
        waitFor(() -> said("logout 4"));
        assertEquals("100001", server.deleted().get(0).account);
        waitForDialog("aw_phone_login_new_vertical");
    }
}

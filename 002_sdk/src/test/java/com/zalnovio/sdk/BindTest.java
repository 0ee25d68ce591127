/*
 * Drives the bind and unbind flows of a guest account against the test server.
 * bindAndUnbindEachPlatform binds platform types 1 to 5 and then unbinds them. The email test
 * checks the code page's resend button and back arrow. The account-manage test checks that the
 * bind list has five rows and that a fresh bind shows as unbindable. Every flow starts from
 * loginAsGuest, finds dialogs by layout name, and waits on messages the game heard or on the binds
 * the server stores.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

public class BindTest extends AccountTestBase {

    @Before
    public void handAccounts() {
        handPlatformAccounts();
    }

    @Test
    public void bindAndUnbindEachPlatform() {
        String account = loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();
        for (int type = 1; type <= 5; type++) {
            sdk.bindPlatform(type);
            // Type 3 is the email bind, which needs an address and a code instead of a platform
            // sign-in. Type 5 gets neither step here, so its bind completes from the call alone.
            if (type == 3) {
                emailCode(waitForDialog("aw_dialog_email_bind"), "et_email", "b@example.com");
            } else if (type != 5) {
                finishSignIn();
            }
            // The index is copied into an effectively final local so the lambda can read it. After
            // type k the result count must be k, so it is 3 after the email bind.
            int bound = type;
            waitFor(() -> times("bind result: " + account) == bound);
        }
        assertEquals(5, server.account(account).binds.size());

        for (int type = 1; type <= 5; type++) {
            sdk.unbindPlatform(type);
            click(waitForDialog("aw_dialog_unbind_tip"), "tv_ok");
            if (type == 3) {
                Dialog verify = waitForDialog("aw_dialog_email_add");
                // The unbind verification code is read from the server once it exists, then typed
                // into the PhoneCode field.
                waitFor(() -> server.codeFor("b@example.com") != null);
                pause(500);
                ((PhoneCode) view(verify, "et_code")).setText(server.codeFor("b@example.com"));
            } else if (type != 5) {
                finishSignIn();
            }
            // Results keep counting on from the five binds, so unbinding type 2 must bring the
            // count to 7.
            int unbound = 5 + type;
            waitFor(() -> times("bind result: " + account) == unbound);
        }
        assertTrue(server.account(account).binds.isEmpty());
    }

    @Test
    public void emailCodePageStaysOnResendAndItsBackArrowReturnsToTheAddress() {
        loginAsGuest();
        AwInSDK.getInstance().bindPlatform(3);
        Dialog bind = waitForDialog("aw_dialog_email_bind");
        ((EditText) view(bind, "et_email")).setText("r@example.com");
        click(bind, "tv_next");
        waitFor(() -> view(bind, "rl_second").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(bind, "iv_back").getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62)); // the resend button's countdown
        // Once the countdown has run out, send is enabled again. Tapping it resends and disables
        // it, and the page must stay on the code step.
        click(bind, "tv_send");
        waitFor(() -> !view(bind, "tv_send").isEnabled());
        assertEquals(View.VISIBLE, view(bind, "rl_second").getVisibility());

        // The back arrow returns to the address step and hides itself there.
        click(bind, "iv_back");
        assertEquals(View.VISIBLE, view(bind, "rl_first").getVisibility());
        assertEquals(View.GONE, view(bind, "iv_back").getVisibility());
    }

    @Test
    public void accountManageAndBindListComeFromTheServer() {
        String account = loginAsGuest();
        AwInSDK.getInstance().openAccountManage();
        Dialog manage = waitForDialog("aw_dialog_account_manage");
        assertEquals("ID:  " + account, ((TextView) view(manage, "tv_uid")).getText().toString());
        click(manage, "tv_bind_account");
        Dialog list = waitForDialog("aw_dialog_binding_account");
        assertEquals(5, ((RecyclerView) view(list, "recyclerView")).getAdapter().getItemCount());
        clickRow(list, "Google");
        finishSignIn();
        waitFor(() -> said("bind result: " + account));
        // The Google row's unbind label appears once the bind succeeds, which shows that the list
        // refreshed.
        waitFor(() -> googleRow(list).findViewById(id("aw_tv_unbind")).getVisibility() == View.VISIBLE);

        AwInSDK.getInstance().bindAccount();
        // bindAccount opens a new list dialog. Waiting until the showing dialog differs from the
        // old one ensures the next check reads the fresh list.
        waitFor(() -> showing("aw_dialog_binding_account") != list);
        assertEquals(View.VISIBLE, googleRow(showing("aw_dialog_binding_account")).findViewById(id("aw_tv_unbind")).getVisibility());
    }

    private View googleRow(Dialog dialog) {
        RecyclerView rows = (RecyclerView) view(dialog, "recyclerView");
        // Rows are laid out asynchronously, so all five must exist before the name labels are
        // searched.
        waitFor(() -> rows.getChildCount() == 5);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(id("aw_login_name"));
            if (name.getText().toString().equals("Google")) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no Google row");
    }

    /**
     * Resolves a view id from its name at run time, in the app's own package.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}

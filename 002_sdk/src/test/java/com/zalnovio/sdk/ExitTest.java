/*
 * Opens the exit dialog twice. Cancelling it calls the listener's onCancel and closes it.
 * Confirming it calls onSuccess and then asks the JVM to exit with status 0. A SecurityManager
 * installed only around the confirm tap turns that exit into a SecurityException, so the test can
 * check the status and the order the listener heard.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.zalnovio.sdk.callback.ExitListener;

import org.junit.Test;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExitTest extends SdkTestBase {

    @Test
    @SuppressWarnings("removal")
    public void exitDialogCancelledThenConfirmed() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void onSuccess() {
                heard.add("exit");
            }

            @Override
            public void onCancel() {
                heard.add("stay");
            }
        };
        startGameAndAgree();
        // The dialog opens on a call more than 500 ms (real time) after the last tap.
        pause(600);
        AwInSDK.getInstance().exitGame(null, listener); // with no activity given, the SDK's own shows it
        Dialog exit = waitForDialog("aw_dialog_exit_game");
        click(exit, "tv_cancel");
        assertFalse(exit.isShowing());
        assertEquals(List.of("stay"), heard);

        // Another pause of over 500 ms, so the second call is not dropped as too soon after the
        // first.
        pause(600);
        AwInSDK.getInstance().exitGame(game.get(), listener);
        exit = waitForDialog("aw_dialog_exit_game");
        // Confirming ends the process: the exit is stopped here, where the SDK asks for it.
        System.setSecurityManager(new SecurityManager() {
            // The empty checkPermission lets every other permission through, so only the exit is
            // stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(exit, "tv_confirm");
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally keeps it from outliving this tap, whether or not the
            // exit came.
            System.setSecurityManager(null);
        }
        assertFalse(exit.isShowing());
        // "exit" was heard even though the click threw, so onSuccess ran before the exit call.
        assertEquals(List.of("stay", "exit"), heard);
    }
}

/*
 * Follows the SDK's dialogs and socket through the game activity's life. Pausing hides an open
 * exit dialog, and regaining window focus shows it again. Stopping and destroying the activity
 * dismisses the dialog and leaves the socket connection no longer viable. The main looper is idled
 * after each step so the SDK's posted work has run before the checks.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.socket.SocketApi;

import org.junit.Test;

public class LifecycleTest extends SdkTestBase {

    @Test
    public void pauseHidesDialogsFocusShowsThemDestroyClosesDialogsAndSocket() throws Exception {
        startGameAndAgree();
        // The dialog opens on a call more than 500 ms (real time) after the last tap.
        pause(600);
        AwInSDK.getInstance().exitGame(game.get(), new ExitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCancel() {
            }
        });
        Dialog exit = waitForDialog("aw_dialog_exit_game");
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        game.get().onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isShowing());

        // The connection is viable before teardown, so the later false comes from destroying the
        // activity.
        assertTrue(SocketApi.getInstance().getConnectionManager().isConnectViable());
        game.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(SocketApi.getInstance().getConnectionManager().isConnectViable());
    }
}

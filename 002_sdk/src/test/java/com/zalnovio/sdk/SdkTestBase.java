package com.zalnovio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.splits.installer.GameActivity;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.AssetsUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.stub.SdkServerStub;
import com.zalnovio.stub.SocketServerStub;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/**
 * Starts the example game as a player does, with the HTTP and socket stand-ins on the settings' ports, and
 * keeps what the game's listeners print.
 */
@RunWith(SdkTestRunner.class)
public abstract class SdkTestBase {
    protected Application app;
    protected SdkServerStub server;
    protected SocketServerStub socket;
    protected ActivityController<GameActivity> game;
    /**
     * Everything printed to System.out while a test runs; times() and said() count lines in it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void startServers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The HTTP server listens on the port of the settings' base_url and the socket server on
        // socket_port, so the SDK's own requests reach them.
        server = new SdkServerStub(Uri.parse(AssetsUtil.getValue(app, "base_url")).getPort());
        socket = new SocketServerStub(Integer.parseInt(AssetsUtil.getValue(app, "socket_port")));
        server.start();
        socket.start();
        // Granted before the game starts, as if the player had allowed notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The console is kept so stopServers() can restore it. Only println(String) is echoed to
        // the console, while other print calls land in the buffer only. The game's lines use
        // println(String).
        PrintStream console = out = System.out;
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void println(String x) {
                super.println(x);
                console.println(x);
            }
        });
    }

    @After
    public void stopServers() throws Exception {
        // Restored first, so lines printed while the game is destroyed below are not counted.
        System.setOut(out);
        // Skips a game that a test has already destroyed itself.
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
        server.stop();
        socket.stop();
        // The SDK's and RxJava's threads would otherwise keep this test's sandbox alive.
        AppExecutors.getInstance().scheduledExecutor().shutdownNow();
        ((ExecutorService) AppExecutors.getInstance().networkIO()).shutdownNow();
        Schedulers.shutdown();
    }

    /** Starts the game and runs until the SDK's first dialog (the first-start agreement) shows. */
    protected GameActivity startGame() {
        // setup() takes the Activity through create, start, resume and visible.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // setup() gives the window no focus, so the game's focus callback is called by hand.
        game.get().onWindowFocusChanged(true);
        return game.get();
    }

    /** Starts the game, accepts the first-start agreement and waits for the init listener. */
    protected GameActivity startGameAndAgree() {
        startGame();
        click(waitForDialog("aw_dialog_first_start"), "tv_agree");
        waitFor(() -> said("privacy agreed"));
        return game.get();
    }

    /** Starts the game, agrees, opens the login screen and picks the login row with the given text. */
    protected GameActivity startGameAndLogin(String rowText) {
        startGameAndAgree();
        AwInSDK.getInstance().startLogin();
        clickRow(waitForDialog("aw_phone_login_new_vertical"), rowText);
        return game.get();
    }

    /** Starts the game, agrees and logs in as a guest; returns the account. */
    protected String loginAsGuest() {
        startGameAndLogin("Play as guest");
        waitFor(() -> said("login success"));
        return SPUtils.getUserInfo().account;
    }

    /** The player's pause before the next tap: the SDK drops taps that come too soon (real time) after the last. */
    protected static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the list row of the dialog that shows the given text. */
    protected void clickRow(Dialog dialog, String rowText) {
        RecyclerView list = (RecyclerView) view(dialog, "recyclerView");
        // Rows are laid out after the dialog shows. Only laid-out children are searched, so a row
        // scrolled out of view is not found.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!hasText(row, rowText)) {
                continue;
            }
            assertTrue(row.performClick());
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        throw new AssertionError("no row " + rowText);
    }

    private static boolean hasText(View row, String text) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Runs the main looper, letting the stand-ins answer, until the condition holds (or fails after 30 s). */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round advances the looper 50 ms and then sleeps 5 ms of real time, so threads
        // outside it can answer. The 30 s limit is real time.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("waited 30 s in vain", condition.getAsBoolean());
    }

    /** Whether the game's listeners printed a line containing the text. */
    protected boolean said(String text) {
        return times(text) > 0;
    }

    /** How many lines the game's listeners printed with the text. */
    protected int times(String text) {
        // Counts occurrences, not lines. The limit -1 keeps trailing empty pieces: "[game]
        // a\n[game] a\n" splits into 3 pieces, giving 2. quote() makes regex characters in the
        // text match literally.
        return printed.toString().split(Pattern.quote("[game] " + text), -1).length - 1;
    }

    /** The SDK dialog with the given layout that shows, once it shows. */
    protected Dialog waitForDialog(String layoutName) {
        Dialog[] found = new Dialog[1];
        // One-element array, because the lambda cannot assign a local variable.
        waitFor(() -> (found[0] = showing(layoutName)) != null);
        return found[0];
    }

    /** The SDK dialog with the given layout that is showing now, or null. */
    protected Dialog showing(String layoutName) {
        int layout = app.getResources().getIdentifier(layoutName, "layout", app.getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown list can hold dialogs that have since been dismissed, hence the
            // isShowing() check. Only the SDK's BaseDialogs are considered.
            if (dialog instanceof BaseDialog && dialog.isShowing()
                    && ((BaseDialog) dialog).view.getSourceLayoutResId() == layout) {
                return dialog;
            }
        }
        return null;
    }

    protected View view(Dialog dialog, String idName) {
        return dialog.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    protected void click(Dialog dialog, String idName) {
        // performClick() returns false when the view has no click listener. An unknown id name
        // finds no view.
        assertTrue(view(dialog, idName).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}

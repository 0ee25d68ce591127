/*
 * Everything runs on Robolectric's main looper. After the stub servers start on ports read from
 * the app's assets, each step acts on the UI, then idles the looper until the next dialog or state
 * appears. waitForDialog is handed the previous dialog so that one is not picked again. Output
 * lines are tagged by source beside the game's own "[game]" lines.
 */
package com.splits.installer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.net.Api;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.AssetsUtil;
import com.zalnovio.stub.SdkServerStub;
import com.zalnovio.stub.SocketServerStub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the example game under Robolectric, with the HTTP and socket stand-ins on the settings' ports, and
 * prints what comes back: the config, the first-start agreement, the init and privacy listeners, the login
 * screen and the version the reports carry; then the player logs in as a guest and taps the float ball. Not a
 * test: `mvn -q test-compile exec:exec` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRun {

    /**
     * Runs the class through JUnitCore so the Robolectric runner applies, prints each failure's
     * trace, and exits with 0 on success or 1 on any failure.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleHostRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from the base_url asset, so the stub listens where the SDK sends its
        // requests; the socket port must be a plain number or parseInt throws.
        SdkServerStub server = new SdkServerStub(Uri.parse(AssetsUtil.getValue(app, "base_url")).getPort());
        SocketServerStub socket = new SocketServerStub(Integer.parseInt(AssetsUtil.getValue(app, "socket_port")));
        server.start();
        socket.start();
        // The player allows notifications when the system asks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        game.get().onWindowFocusChanged(true);

        // Null excludes nothing, so the first BaseDialog to show, the agreement, is taken.
        Dialog agreement = waitForDialog(null);
        System.out.println("[sdk] config fetched: login types " + Constants.LOGIN_TYPE_LIST + ", API base "
                + Api.API_BASE_URL_PHP);
        show("first-start dialog", agreement);
        click(agreement, "tv_agree");

        AwInSDK.getInstance().startLogin();
        // Passing the agreement makes the wait skip it and return the login screen that startLogin
        // opens.
        Dialog login = waitForDialog(agreement);
        show("login screen", login);
        String activation = "/php/user-center/v1/device/activate";
        // The activation report arrives from a background request, so the looper is idled until
        // the server has recorded one. The first recorded body is cast to Map to read its app_ver.
        idleUntil(() -> !server.reports(activation).isEmpty());
        System.out.println("[server] activation report: app_ver "
                + ((Map<?, ?>) server.reports(activation).get(0)).get("app_ver"));
        tap(login.getWindow().getDecorView(), "Play as guest");
        idleUntil(() -> LoginPresent.isLogged);

        // The game shows the float ball; the server's config gives its size, icons and menu page.
        AwInSDK.getInstance().showFloatBall();
        // Both conditions are needed: the ball can be visible before its icon drawable is set.
        idleUntil(() -> ball(game.get()).getVisibility() == View.VISIBLE && ball(game.get()).getDrawable() != null);
        ImageView ball = ball(game.get());
        System.out.println("[screen] float ball over the game: " + ball.getLayoutParams().width + "x"
                + ball.getLayoutParams().height + " px, visible " + (ball.getVisibility() == View.VISIBLE) + ", icon "
                + ball.getDrawable().getIntrinsicWidth() + "x" + ball.getDrawable().getIntrinsicHeight());
        System.out.println("[player] taps the float ball");
        // Down and up at the same instant and point (10, 10) make a tap with no movement.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Dialog menu = waitForDialog(login);
        WebView page = (WebView) menu.findViewById(menu.getContext().getResources()
                .getIdentifier("web_game_view", "id", menu.getContext().getPackageName()));
        // Robolectric's shadow WebView records the last URL it was asked to load, so the menu's
        // page address can be printed.
        System.out.println("[screen] float menu: " + shadowOf(page).getLastLoadedUrl());

        // The activity is taken through pause, stop and destroy before both servers stop.
        game.pause().stop().destroy();
        server.stop();
        socket.stop();
    }

    /** Runs the main looper until a dialog other than the given one is showing. */
    private static Dialog waitForDialog(Dialog previous) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs whose class is exactly BaseDialog pass, not subclasses; when
                // several match, the last one in shown order wins.
                if (dialog != previous && dialog.isShowing() && dialog.getClass() == BaseDialog.class) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper, letting the stand-ins answer, until the condition holds (20 s at most). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper's clock 100 ms, then sleeps 20 ms of real time so the
        // servers' threads can answer. 200 rounds give 20 s of looper time and about 4 s of sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more so a condition that turned true during the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("waited in vain");
        }
    }

    /** The float ball: the image the SDK adds over the game's window. */
    private static ImageView ball(Activity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Only direct children of the decor view are searched, and the first ImageView found is
        // returned.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                return (ImageView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the control that shows the text, as a player does. */
    private static void tap(View screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case;
        // only the first match is used.
        screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View control = found.get(0);
        // A label need not be clickable itself, so the walk climbs to the nearest clickable
        // ancestor.
        while (!control.isClickable()) {
            control = (View) control.getParent();
        }
        System.out.println("[player] taps " + text);
        control.performClick();
        // Idling runs the work the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, String idName) {
        // The id is resolved by name in the dialog's package, and the view is cast to TextView to
        // print its label.
        View view = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        System.out.println("[player] clicks " + ((TextView) view).getText());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String what, Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), text);
        System.out.println("[screen] " + what + ":" + text);
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty text is appended as " [text]", depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

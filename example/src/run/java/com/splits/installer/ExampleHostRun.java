package com.splits.installer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.net.Api;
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

/**
 * Starts the example game under Robolectric, with the HTTP and socket stand-ins on the settings' ports, and
 * prints what comes back: the config, the first-start agreement, the init and privacy listeners, the login
 * screen. Not a test: `mvn -q test-compile exec:exec` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRun {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleHostRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServerStub server = new SdkServerStub(Uri.parse(AssetsUtil.getValue(app, "base_url")).getPort());
        SocketServerStub socket = new SocketServerStub(Integer.parseInt(AssetsUtil.getValue(app, "socket_port")));
        server.start();
        socket.start();
        // The player allows notifications when the system asks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        game.get().onWindowFocusChanged(true);

        Dialog agreement = waitForDialog(null);
        System.out.println("[sdk] config fetched: login types " + Constants.LOGIN_TYPE_LIST1 + ", API base "
                + Api.API_BASE_URL_PHP);
        show("first-start dialog", agreement);
        click(agreement, "tv_agree");

        AwInSDK.getInstance().startLogin();
        show("login screen", waitForDialog(agreement));

        game.pause().stop().destroy();
        server.stop();
        socket.stop();
    }

    /** Runs the main looper until a dialog other than the given one is showing. */
    private static Dialog waitForDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog != previous && dialog.isShowing() && dialog.getClass() == BaseDialog.class) {
                    return dialog;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog came up");
    }

    private static void click(Dialog dialog, String idName) {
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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

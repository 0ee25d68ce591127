/*
 * Tests the floating ball the SDK adds to the game window after a guest login. It covers showing
 * the ball and tapping it to open a menu dialog whose web view loads the float page with the
 * user's token. It also covers closing that menu, hiding the ball, and the teardown of both when
 * the activity is destroyed. Further tests check that a refresh keeps a configured query and
 * appends the token, and that is_float 0 shows no ball.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zalnovio.sdk.util.AssetsUtil;

import org.junit.Test;

public class FloatBallTest extends SdkTestBase {

    /**
     * The ball is taken to be the first ImageView directly under the decor view. It returns null
     * before the SDK has added one, so callers poll.
     */
    private ImageView ball() {
        ViewGroup decor = (ViewGroup) game.get().getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                return (ImageView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Sends a down and an up at one point and time. It then idles the main looper so the click
     * handler and anything it posts have run before the caller checks.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ballFromTheConfigShowsOpensItsMenuAndHides() {
        loginAsGuest();
        AwInSDK.getInstance().showFloatBall();
        waitFor(() -> ball() != null && ball().getVisibility() == View.VISIBLE && ball().getDrawable() != null);
        ImageView ball = ball();
        // Positive layout width and height show the ball was given a real size.
        assertTrue(ball.getLayoutParams().width > 0 && ball.getLayoutParams().height > 0);

        tap(ball);
        Dialog menu = waitForDialog("aw_floating_view_vertical_bottom");
        String page = shadowOf((WebView) view(menu, "web_game_view")).getLastLoadedUrl();
        String floatUrl = AssetsUtil.getValue(app, "base_url") + "page/float";
        assertTrue(page, page.startsWith(floatUrl + "?token=" + server.account("100001").token));
        // While the menu is open the ball is hidden. Tapping float_layout closes the menu and
        // shows the ball again.
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(View.VISIBLE, view(menu, "iv_full_screen").getVisibility());
        click(menu, "float_layout");
        assertFalse(menu.isShowing());
        assertEquals(View.VISIBLE, ball.getVisibility());

        AwInSDK.getInstance().hintFloatBall();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ball.getVisibility());

        AwInSDK.getInstance().showFloatBall();
        tap(ball);
        menu = waitForDialog("aw_floating_view_vertical_bottom");
        // Destroying the activity must dismiss the open menu and leave the ball hidden.
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void refreshingTheMenuRenewsOnlyItsTokenParameter() {
        server.config.put("float_url", AssetsUtil.getValue(app, "base_url") + "page/float?game_token=g1");
        loginAsGuest();
        AwInSDK.getInstance().showFloatBall();
        waitFor(() -> ball() != null && ball().getVisibility() == View.VISIBLE);
        tap(ball());
        Dialog menu = waitForDialog("aw_floating_view_vertical_bottom");
        // Waits out the one-second tap guard so the refresh tap is not ignored.
        pause(1000);
        click(menu, "iv_refresh");
        String page = shadowOf((WebView) view(menu, "web_game_view")).getLastLoadedUrl();
        // The configured game_token stays first and the current token follows it, with a further
        // parameter after the next ampersand.
        assertTrue(page, page.contains("?game_token=g1&token=" + server.account("100001").token + "&"));
    }

    @Test
    public void configWithTheBallOffShowsNone() {
        server.config.put("is_float", 0);
        loginAsGuest();
        AwInSDK.getInstance().showFloatBall();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ball());
    }
}

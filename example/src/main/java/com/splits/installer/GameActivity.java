/*
 * Hooks the example game into the SDK as a host game does. onCreate registers the init, privacy,
 * login, pay, pay-finish, token-refresh, push and device-id listeners, each of which only prints a
 * line. It then calls initSDK and the SDK's own onCreate. Each overridden lifecycle callback, plus
 * window focus, new intents and activity results, is forwarded to the same singleton. The printed
 * formats are the messages tests look for, such as "init success, channel 101".
 */
package com.splits.installer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.PayListener;

/**
 * The example game's Activity: sets the SDK's listeners, starts it and hands it the lifecycle, as a game does.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AwInSDK sdk = AwInSDK.getInstance();
        // The listeners are all set before initSDK, so no outcome of the start can arrive before a
        // listener is in place.
        sdk.setAwInitListener(new AwInitListener() {
            @Override
            public void initSDKSuccess(String channelId) {
                say("init success, channel " + channelId);
            }

            @Override
            public void initSDKFailed(String msg) {
                say("init failed: " + msg);
            }
        });
        sdk.setAwPrivacyListener(new AwPrivacyListener() {
            @Override
            public void onAgree() {
                say("privacy agreed");
            }

            @Override
            public void onReject() {
                say("privacy rejected");
            }
        });
        sdk.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean userInfo) {
                // Only the account is printed, which is how tests tell logins apart, for example
                // "login success: 100002" after switching to platform 1.
                say("login success: " + userInfo.account);
            }

            @Override
            public void onLoginFail(String msg) {
                say("login failed: " + msg);
            }

            @Override
            public void onBindResult(LoginResultBean.DataBean userInfo) {
                say("bind result: " + userInfo.account);
            }

            @Override
            public void onLogout(int code) {
                // The code tells logouts apart; for example, switching to platform 1 gives "logout
                // 6".
                say("logout " + code);
            }
        });
        sdk.setPayListener(new PayListener() {
            @Override
            public void onPaySuccess(String orderNumber, String cpOrderNumber, String amount) {
                say("pay success: " + orderNumber + " " + cpOrderNumber + " " + amount);
            }

            @Override
            public void onPayFail(String orderNumber, String cpOrderNumber, String asOrderNumber, String amount) {
                // The other order number and the amount are not printed on failure.
                say("pay failed: " + orderNumber + " " + cpOrderNumber);
            }

            @Override
            public void onPayCancel(String cpOrderNumber) {
                say("pay cancelled: " + cpOrderNumber);
            }
        });
        sdk.setPayFinishListener(() -> say("pay finished"));
        sdk.setRefreshTokenFailListener(() -> say("token refresh failed"));
        sdk.setMessageReceivedListener(message -> say("push: " + message.getData()));
        sdk.setDeviceCodeCallback(deviceId -> say("device id: " + deviceId));
        sdk.initSDK(this);
        sdk.onCreate(this);
    }

    /**
     * The "[game] " prefix separates the game's own lines from those the run harness prints under
     * "[sdk]", "[server]", "[screen]" and "[player]".
     */
    private static void say(String text) {
        System.out.println("[game] " + text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AwInSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AwInSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AwInSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AwInSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AwInSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, so it sees the Activity before the framework
        // finishes tearing it down. The other callbacks forward after super.
        AwInSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the focus flag is passed on, not the Activity.
        AwInSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AwInSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so results for requests the SDK started can reach it.
        AwInSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}

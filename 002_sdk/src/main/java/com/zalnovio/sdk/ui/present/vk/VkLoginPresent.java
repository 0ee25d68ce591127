/*
 * Runs VK sign-in for several account flows, all through static state. startLogin returns at once
 * if the VK library is absent. Otherwise it registers the VK handlers once, records the flow in
 * TYPE and asks VK for wall and photo access. The host activity must forward its results to
 * onActivityResult, which hands them to VK with the shared callback. On success,
 * handleLoginSuccess routes the VK user id by TYPE. Each startLogin call overwrites TYPE, so a
 * later call changes how a pending result is handled.
 */
package com.zalnovio.sdk.ui.present.vk;

import android.app.Activity;
import android.content.Intent;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.dialog.SwitchFireAccountTipDialog;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKTokenExpiredHandler;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class VkLoginPresent {

    /**
     * Set by init so the token handler and callback are created once per process.
     */
    public static boolean FLAG_INIT;

    /**
     * Read by both the success and failure paths; values 1 to 4 pick bind, unbind, save-progress
     * and the switch-account dialog, and any other value falls through to a plain login.
     */
    public static int TYPE;

    /**
     * Null until init runs; results that arrive before then are ignored by onActivityResult.
     */
    public static VKAuthCallback vkAuthCallback;

    /**
     * int type 0登录 1绑定 2解绑
     */
    public static void startLogin(Activity activity, int type) {
        if (!Kits.isLibraryImported("com.vk.api.sdk.VK")) {
            LogTool.d("未导入VK依赖库");
            return;
        }
        // Must come before VK.login so the callback exists when the activity result comes back.
        init();
        // Stored before login because the callbacks read it later, when VK answers asynchronously.
        TYPE = type;
        ArrayList<VKScope> scope = new ArrayList<VKScope>();
        scope.add(VKScope.WALL);
        scope.add(VKScope.PHOTOS);
        VK.login(activity, scope);
    }

    public static void handleLoginSuccess(VKAccessToken accessToken) {
        LogTool.d("VK登录成功: " + FastJsonUtils.toJson(accessToken));
        String userId = String.valueOf(accessToken.getUserId());
        // An empty id ends the VK session and none of the flows run.
        if (Kits.Empty.check(userId)) {
            logout();
            return;
        }
        if (TYPE == 1) {
            BindPresent.userBind(userId, "", "LOGIN_VK");
        } else if (TYPE == 2) {
            BindPresent.unBind(4, userId, "");
        } else if (TYPE == 3) {
            BindPresent.saveProgress(userId, "", "LOGIN_VK");
        } else if (TYPE == 4) {
            // The switch-account dialog is handed to MainLooper rather than shown inline from the
            // VK callback.
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SwitchFireAccountTipDialog.show(4, userId, "", true);
                }
            }, 500);
        } else {
            LoginRegisterPresent.hardCoreLogin("LOGIN_VK", userId);
        }
    }

    /**
     * Synchronized with the flag check, so concurrent or repeated calls register the handlers once
     * only.
     */
    public static synchronized void init() {
        if (FLAG_INIT) return;

        FLAG_INIT = true;
        VK.addTokenExpiredHandler(new VKTokenExpiredHandler() {
            @Override
            public void onTokenExpired() {
                LogTool.e("VK onTokenExpired");
                // An expired VK token logs the SDK user out through HttpClient.logout(2).
                HttpClient.logout(2);
            }
        });
        vkAuthCallback = new VKAuthCallback() {

            @Override
            public void onLogin(@NotNull VKAccessToken vkAccessToken) {
                handleLoginSuccess(vkAccessToken);
            }

            @Override
            public void onLoginFailed(int errorCode) {
                LogTool.e("VK登录错误");
                // Failures reach the game's login listener only for TYPE 0 and 4; for bind, unbind
                // and save-progress flows they are only logged.
                if (TYPE == 0 || TYPE == 4) {
                    AwInSDK.loginListener.onLoginFail("VK登录错误");
                }
            }
        };
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (vkAuthCallback != null) {
            VK.onActivityResult(requestCode, resultCode, data, vkAuthCallback);
        }
    }

    public static void logout() {
        LogTool.d("VK 注销");
        VK.logout();
    }

}

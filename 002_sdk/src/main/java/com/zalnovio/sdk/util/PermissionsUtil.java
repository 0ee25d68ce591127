/*
 * Runs the SDK's startup chain, preceded by a notification-permission request where the platform
 * needs one. On TIRAMISU and later, initPermission asks for POST_NOTIFICATIONS through
 * XXPermissions and continues from either callback; on older versions it continues at once.
 * startSplash then sends the activation and start reports, records the result in hasPermission and
 * notifies the privacy callback. Next it sets up ads, payment and price lookup, and only then
 * checks the stored SDK config. A missing config shows a hint and a dialog and stops before login.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.os.Build;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.dialog.RegainSdkConfigDialog;
import com.zalnovio.sdk.ui.present.AdPresent;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.ui.present.UMPPresent;
import com.zalnovio.sdk.ui.present.admob.AdmobPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.ui.present.google.GooglePayPresent;
import com.zalnovio.sdk.ui.present.google.GooglePriceInquire;
import com.zalnovio.sdk.util.permissions.OnPermission;
import com.zalnovio.sdk.util.permissions.XXPermissions;

import java.util.List;

public class PermissionsUtil {

    /**
     * Holds the single permission that is requested.
     */
    public static final String PERMISSIONS_ALL = "android.permission.POST_NOTIFICATIONS";

    public static void initPermission(Activity activity) {
        // Notification permission is a runtime grant only from API 33 (TIRAMISU) on, so earlier
        // versions are treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            XXPermissions.with(activity).permission(PERMISSIONS_ALL)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // Any grant callback counts as granted; isAll is not checked.
                            startSplash(true);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // A denial still continues the startup chain; only the recorded flag
                            // differs.
                            startSplash(false);
                        }
                    });
        } else {
            startSplash(true);
        }
    }

    /**
     * Static result of the request, false until startSplash runs.
     */
    public static boolean hasPermission = false;

    //启动闪屏
    private static void startSplash(boolean hasPermission) {
        //激活上报给投放渠道
        ChannelReportPresent.activateReport();
        //数据中心启动上报
        DataCenterReportPresent.startAppReport();
        // Set after the two reports are started, so code they run synchronously still sees the
        // earlier value.
        PermissionsUtil.hasPermission = hasPermission;
        // 激活上报
        if (SPUtils.isNeedActiveReport()) {
            // Sent only when SPUtils reports the activation report is still needed.
            HttpClient.activeReport();
        }
        //回調隐私弹窗
        AwInSDKNotifier.notifyAwPrivacy(true);
        // 初始化广告
        if (SDKConfigPresent.IS_UMP) {
            //开启客户端广告上报且配置了广告时，先初始化UMP
            if (SDKConfigPresent.IS_CLIENT_AD_REPORT
                    && (SDKConfigPresent.IS_ADMOB_AD
                    || SDKConfigPresent.IS_APPLOVIN_AD
                    || !Kits.Empty.check(Constants.CONFIG_AD_IDS))) {
                // With UMP enabled, ads are not initialized here. UMP starts only when client ad
                // reporting is on and at least one ad source is configured.
                UMPPresent.initUMPSDK();
                LogTool.d("广告ump");
            }
        } else {
            //打开客户端上报功能则初始化广告,SDK端的广告
            if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
                // Without UMP, each configured ad source is initialized separately, and only when
                // client ad reporting is on.
                if (SDKConfigPresent.IS_ADMOB_AD) {
                    AdmobPresent.init();
                }
                if (SDKConfigPresent.IS_APPLOVIN_AD) {
                    ApplovinPresent.init();
                }
                if (!Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
                    AdPresent.init();
                }
                LogTool.d("调用广告初始化接口");
            }
        }


        // google 支付
        GooglePayPresent.init(AwInSDK.mApplication);
        //google 询价
        GooglePriceInquire.init(AwInSDK.mApplication);

        // Payment, price lookup and ads are already set up at this point. A missing config shows
        // the hint as both a toast and a dialog, and returns without starting login.
        if (SPUtils.getSdkConfig() == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_game_config_empty_hint"));
            RegainSdkConfigDialog.show(ResourceUtil.getString("aw_game_config_empty_hint"));
            return;
        }

        if (LoginPresent.IS_USE_LOGIN) {
            // Login starts only when the config exists and IS_USE_LOGIN is set.
            LoginPresent.startLogin();
        }
    }
}

/*
 * Fetches the SDK's server configuration and spreads the returned settings into static fields
 * across the SDK: URLs, login and payment options, analytics and ad keys, feature flags and float
 * ball settings. The request is signed with an MD5 over the key-sorted base parameters plus the
 * app key. On success, getSdkConfig hands the data to handleSdkConfigSuccess and may then stop at
 * the first-start or regional auth dialog; otherwise it saves the config and starts permission
 * requests. On failure it falls back to a config saved earlier, or retries once silently, and only
 * then shows a retry dialog. Other code reads the static flags set here, such as UMPPresent when
 * it starts the ad SDKs.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;
import android.widget.Toast;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.floatball.floatballview.FloatBall;
import com.zalnovio.sdk.net.Api;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.net.frame.XApi;
import com.zalnovio.sdk.ui.dialog.FirstStartDialog;
import com.zalnovio.sdk.ui.dialog.RegainSdkConfigDialog;
import com.zalnovio.sdk.ui.dialog.SouthAsiaAuthDialog;
import com.zalnovio.sdk.ui.present.admob.AdmobPresent;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerPresent;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerSharePresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookReportPresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.google.GooglePayPresent;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.HashMap;

public class SDKConfigPresent {
    /**
     * These ad and reporting switches are filled from the server config by handleSdkConfigSuccess
     * and stay false until it runs; the two ad flags are only ever set to true there.
     */
    public static volatile boolean IS_APPLOVIN_AD;
    public static volatile boolean IS_ADMOB_AD;
    public static volatile boolean IS_ROLE_REPORT;
    public static volatile boolean IS_CLIENT_AD_REPORT;
    public static volatile boolean IS_CRASH_LOG;
    public static volatile boolean IS_UMP;
    /**
     * Counts silent retries in the current fetch cycle. It is 0 before a retry, becomes 1 after
     * the first failure with no stored config, and goes back to 0 on any response that reaches
     * onNext.
     */
    public static volatile int REGAIN;

    /**
     * 游戏初始化配置信息
     */
    public static void initSdkConfig() {
        // Runs 2500 ms later on the main looper, with no failure dialog and no game listener.
        MainLooper.getInstance().postDelayed(() -> getSdkConfig(false, null), 2500);
    }

    public static void getSdkConfig(boolean isShowDialog, BaseHttpListener<SdkConfigBean> listener) {
        final Activity activity = AwInSDK.mActivity;
        // The activity is captured once for the dialogs and permission request in the async
        // callbacks; when ContextUtil reports it destroyed, nothing is fetched.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        DeviceCodePresent.checkDeviceId();
        HashMap params = HttpUtil.getBaseParamsMap();
        // The sign is the MD5 of the key-sorted parameters as one string with Constants.APP_KEY
        // appended; it is added after hashing, so it does not cover itself.
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));

        Api.getSDKConfigService().getSdkConfig(params).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SdkConfigBean>() {
                    @Override
                    public void onNext(SdkConfigBean info) {
                        super.onNext(info);
                        // Any response ends the retry cycle, so a later failure gets one silent
                        // retry again.
                        REGAIN = 0;
                        SdkConfigBean.DataBean bean = info.data;
                        // An empty data block is shown to the user as a failure, but the listener
                        // is not called and nothing is applied or saved.
                        if (bean == null) {
                            ToastUtil.toast(ResourceUtil.getString("aw_game_config_empty_hint"));
                            RegainSdkConfigDialog.show(ResourceUtil.getString("aw_game_config_empty_hint"));
                            return;
                        }

                        // Called before handleSdkConfigSuccess, so the listener sees the response
                        // before any static field changes.
                        if (listener != null) {
                            listener.onNext(info);//回调给游戏端
                        }

                        // This must run before the dialog checks below, because it sets
                        // IS_SHOW_FIRST_START_DIALOG and IS_SHOW_EAST_ASIA_AUTH from this
                        // response.
                        handleSdkConfigSuccess(bean);
                        // Wrapped so that a failure fetching extra game config cannot stop the
                        // dialog, save and permission steps after it.
                        try {
                            HttpClient.getExtraGameConfig();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The first-start dialog shows only when nothing is stored and privacy was
                        // never shown; returning here skips the save and the permission request
                        // below.
                        if (SPUtils.getSdkConfig() == null && !SPUtils.getHavePrivacyShow()) {
                            if (Constants.IS_SHOW_FIRST_START_DIALOG) {
                                FirstStartDialog.show(activity, bean);
                                return;
                            }
                        }
                        // Likewise returns before saving while the regional auth dialog has not
                        // been shown yet.
                        if (Constants.IS_SHOW_EAST_ASIA_AUTH && !SPUtils.getHaveAuthShow()) {
                            SouthAsiaAuthDialog.show(activity, bean);
                            return;
                        }
                        // Saved only on this path, which gives later failures in onFail a config
                        // to fall back on.
                        SPUtils.saveSdkConfig(bean);
                        PermissionsUtil.initPermission(activity);
                    }

                    @Override
                    public void onFail(NetError e) {
                        // Games hear of the failure only when it is final, not while a stored
                        // config or the one silent retry below may still start the SDK.
                        if (AwInSDK.awInitListener != null && (e.getType() == NetError.BAN_EMULATOR || SPUtils.getSdkConfig() == null
                                && (REGAIN > 0 || e.getType() == NetError.BUSINESS_ERROR && !Kits.Empty.check(e.getMessage())))) {
                            AwInSDK.awInitListener.initSDKFailed(e.getMessage());
                        }
                        if (e.getType() == NetError.BAN_EMULATOR) {
                            ToastUtil.toast(e.getMessage(), Toast.LENGTH_LONG);
                            // The message is shown for 3000 ms before the process exits, so the
                            // long toast has time to appear.
                            MainLooper.getInstance().postDelayed(() -> {
                                System.exit(0); // 强制退出
                            }, 3000);
                        } else {
                            // handleFail runs on every non-ban failure; isShowDialog is false on
                            // the delayed start and on the retry.
                            super.handleFail(e, isShowDialog);
                            // 如果没有配置信息,回调失败提示
                            SdkConfigBean.DataBean bean = SPUtils.getSdkConfig();
                            if (bean == null) {
                                // A business error with a message goes straight to the retry
                                // dialog with that message and is never retried silently.
                                if (e.getType() == NetError.BUSINESS_ERROR && !Kits.Empty.check(e.getMessage())) {
                                    RegainSdkConfigDialog.show(e.getMessage());
                                } else {
                                    if (REGAIN <= 0) {
                                        // Retries once, keeping the game listener but without the
                                        // failure dialog.
                                        REGAIN++;
                                        getSdkConfig(false, listener);
                                    } else {
                                        // Second failure in a row: the event is reported and the
                                        // user is asked to retry.
                                        DataCenterReportPresent.eventReport("app_get_setting_fail");
                                        RegainSdkConfigDialog.show(ResourceUtil.getString("aw_game_config_get_fail"));
                                    }
                                }
                            } else {
                                // A config saved earlier starts the SDK as if the fetch had
                                // succeeded; the stored copy is not saved again.
                                handleSdkConfigSuccess(bean);
                                PermissionsUtil.initPermission(activity);
                            }
                        }

                    }
                });
    }


    /**
     * Applies one config to static state across the SDK and tells the game that init succeeded; it
     * runs for fresh and stored configs alike. Each integer switch is on only when it equals 1, so
     * 0 or 2 reads as off.
     */
    public static void handleSdkConfigSuccess(SdkConfigBean.DataBean bean) {
        DataCenterReportPresent.eventReport("app_init_success");

        Constants.IS_SHOW_FIRST_START_DIALOG = bean.is_privacy_modal == 1;
        LoginPresent.SDK_IS_READY = true;//sdk初始化完成
        Constants.LOGIN_TYPE_LIST = bean.login_type;
        // This appends rather than sets, so each call adds one more entry to the list.
        Constants.PAY_TYPE_LIST.add("PAY_GOOGLE");//谷歌支付
        Constants.KEFU_BEAN = bean.kefu;
        // The service dialog is on when kefu exists and at least one of fb, email or phone is
        // non-empty.
        Constants.IS_SHOW_SERVICE_DIALOG = Constants.KEFU_BEAN != null && (!Kits.Empty.check(Constants.KEFU_BEAN.fb)
                || !Kits.Empty.check(Constants.KEFU_BEAN.email) || !Kits.Empty.check(Constants.KEFU_BEAN.phone));

        Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID");
        FacebookReportPresent.getAttrJumpParams();//调起应用的时候获取facebook后台定义的Parm
        SPUtils.getDeepAttr();//调起应用的时候获取DeepLink所传递的参数
        // The game is told of success here, before the links, domains, analytics, ads and flags
        // below are applied.
        if (AwInSDK.awInitListener != null) {
            AwInSDK.awInitListener.initSDKSuccess(Constants.CHANNEL_ID);
        }

        Constants.LINK_DATA_LIST = bean.link;
        // Only entries with a non-empty key and url count, and only the keys Agreement and Privacy
        // are used; a later duplicate key overwrites an earlier one.
        if (!Kits.Empty.check(Constants.LINK_DATA_LIST)) {
            for (SdkConfigBean.DataBean.LinkBean linkBean : Constants.LINK_DATA_LIST) {
                String key = linkBean.key;
                if (Kits.Empty.check(key)) {
                    continue;
                }
                String url = linkBean.url;
                if (!Kits.Empty.check(url)) {
                    if (key.equals("Agreement")) {
                        Constants.AGREEMENT_URL = url;
                    } else if (key.equals("Privacy")) {
                        Constants.PRIVACY_URL = url;
                    }
                }
            }
        }

        if (bean.domain != null) {
            // When a domain block is present, all seven URLs are replaced as sent, so a field that
            // is null in the block becomes null here.
            SdkConfigBean.DataBean.DomainBean domainBean = bean.domain;
            Api.API_BASE_URL_PHP = domainBean.API_BASE_URL_PHP;
            Api.PAY_URL = domainBean.PAY_URL;
            Api.API_BASE_URL_GO = domainBean.API_BASE_URL_GO;
            Api.CHANNEL_REPORT = domainBean.CHANNEL_REPORT;
            Api.EVENT_URL = domainBean.EVENT_URL;
            Api.EVENT_URL_V3 = domainBean.EVENT_URL_V3;
            Api.SDK_REPORT_URL = domainBean.SDK_REPORT_URL;
        }
        Constants.GAME_ALIAS = bean.alias;
        // When dc is present, its alias overrides the top-level alias set just above.
        if (bean.dc != null) {
            SdkConfigBean.DataBean.DCBean dcBean = bean.dc;
            Constants.GAME_ALIAS = dcBean.alias;
        }
        if (bean.pay_no != null) {
            SdkConfigBean.DataBean.PayNoBean payNoBean = bean.pay_no;
            // Concatenation turns the value into a String, so a null google field becomes the text
            // null.
            GooglePayPresent.orderChannel = payNoBean.google + "";
        }
        if (bean.thinking != null) {
            SdkConfigBean.DataBean.TDBean tdBean = bean.thinking;
            SdkConfigBean.DataBean.TDBean.TDclient tDclient = tdBean.shushu;
            ThinkingDataPresent.initThinkingData(tDclient.APPID, tDclient.SERVER_URL);
            ThinkingDataPresent.TD_INVALID = false;
        }
        if (bean.af != null) {//af埋点、af分享
            SdkConfigBean.DataBean.AFBean afBean = bean.af;
            // The share template is optional, but AppsFlyer is initialised with android_key
            // whenever the af block exists.
            if (!Kits.Empty.check(afBean.share_template_id)) {
                AppsFlyerSharePresent.initAFShare(afBean.share_template_id);
            }
            AppsFlyerPresent.initAF(afBean.android_key);
        }
        if (bean.ai_help != null) {//AIHELP客服
            SdkConfigBean.DataBean.AiHelpBean aiHelpBean = bean.ai_help;
            AIHelpPresent.initAIHelp(aiHelpBean.android_app_id, aiHelpBean.app_key, aiHelpBean.domain, "");
        }
        if (bean.adjust != null) { //adjust初始化参数
            SdkConfigBean.DataBean.AdjustBean adjustBean = bean.adjust;
            // The event tokens and Adjust init need the client block; the dc event map is taken
            // from the adjust block either way.
            if (adjustBean.client != null) {
                SdkConfigBean.DataBean.AdjustBean.ClientBean adjustClientBean = adjustBean.client;
                AdjustPresent.EVENT_START = adjustClientBean.bootstrap;
                AdjustPresent.EVENT_REG = adjustClientBean.reg;
                AdjustPresent.EVENT_LOGIN = adjustClientBean.login;
                AdjustPresent.EVENT_PAY = adjustClientBean.charge_page;
                AdjustPresent.EVENT_PAY_SUCCESS = adjustClientBean.charge_ok;
                AdjustPresent.EVENT_NEW_USER_PAY = adjustClientBean.event_new_pay;
                AdjustPresent.EVENT_AD_REWARD = adjustClientBean.ad_reward;
                AdjustPresent.EVENT_FIRST_RECHARGE = adjustClientBean.first_change_ok;
                AdjustPresent.EVENT_RETAINED = adjustClientBean.retaine2;
                AdjustPresent.EVENT_AD_REVENUE = adjustClientBean.ad_revenue;
                AdjustPresent.initAdjust(adjustClientBean.apptoken);
            }
            AdjustPresent.EVENT_MAP = adjustBean.dc;
        }
        if (bean.login_param != null) {
            SdkConfigBean.DataBean.LoginParamBean paramBean = bean.login_param;
            GoogleLoginPresent.serverClientId = paramBean.googleServerClientId;
            GameCenterLoginPresent.googlePlayClientId = paramBean.googlePlayClientId;
        }
        //初始化广告配置参数
        Constants.CONFIG_AD_IDS = bean.channel_ad;
        // CONFIG_AD_IDS is replaced even when absent, but the platform flags below are only
        // switched on, so a later config without an ad block leaves them as they were.
        if (bean.channel_ads != null) {//广告初始化信息
            SdkConfigBean.DataBean.AdBean adsBean = bean.channel_ads;
            SdkConfigBean.DataBean.AdBean.admobBean admobBean = adsBean.admob;
            SdkConfigBean.DataBean.AdBean.maxBean maxBean = adsBean.max;

            // Each platform's ad unit IDs are copied into its presenter;
            // UMPPresent.initializeAdSDK later starts only the platforms whose flag is set.
            if (admobBean != null) {
                LogTool.d("admobBean--- !=null");
                IS_ADMOB_AD = true;
                AdmobPresent.rewardedAd = admobBean.rewardedAd;
                AdmobPresent.interstitialAd = admobBean.interstitialAd;
                AdmobPresent.bannerAd = admobBean.bannerAd;
                AdmobPresent.openAd = admobBean.appOpenAd;

            }
            if (maxBean != null) {
                IS_APPLOVIN_AD = true;
                LogTool.d("maxBean--- !=null");
                ApplovinPresent.rewardedAd = maxBean.rewardedAd;
                ApplovinPresent.interstitialAd = maxBean.interstitialAd;
                ApplovinPresent.bannerAd = maxBean.bannerAd;
                ApplovinPresent.openAd = maxBean.appOpenAd;

            }
        }

        FirebasePresent.IS_INIT_FIREBASE = bean.is_firebase == 1;
        FacebookLoginPresent.IS_INIT_FACEBOOK = bean.is_facebook == 1;
        Constants.FACEBOOK_PERMISSION = bean.fb_user_permission;//获取自定义Facebook权限列表
        LoginPresent.isFastLogin = bean.jump_login == 1; //快速登录
        LoginPresent.jump_login_type = bean.jump_login_type;//快速登录平台
        Constants.IS_SHOW_EAST_ASIA_AUTH = bean.is_vietnam_audit == 1;//东南亚审核
        IS_ROLE_REPORT = bean.is_role_report == 1;//角色数据上报
        IS_CLIENT_AD_REPORT = bean.is_client_ad_report == 1;//客户端广告上报
        IS_CRASH_LOG = bean.is_crash_log == 1;//上传奔溃日志
        IS_UMP = bean.is_ump == 1;//是否使用谷歌UMP同意
        // Debug logging is switched by the server for the rest of the process.
        LogTool.isDebug = bean.is_socket_log == 1;
        FloatBallHelper.isShowFloat = bean.is_float == 1;//悬浮球
        FloatBallHelper.FLOAT_URL = bean.float_url;
        FloatBallHelper.isFullScreen = bean.is_float_full_screen == 1;
        FloatBall.iconScale = bean.float_icon_scale;
        FloatBall.leftIconUrl = bean.float_left_icon;
        FloatBall.middleIconUrl = bean.float_middle_icon;
        FloatBall.rightIconUrl = bean.float_right_icon;
        // Runs after all the float ball fields above are set.
        FloatBallHelper.get().init();

        // Runs last, after every field above has been applied.
        HttpClient.reportEvent(bean);//多个上报事件
    }

}

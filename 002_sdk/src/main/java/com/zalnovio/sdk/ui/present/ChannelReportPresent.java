/*
 * Fans SDK events out to the analytics and attribution channels (ThinkingData, Adjust, Firebase
 * and AppsFlyer) and to the socket game report. Many entry points first call init, which sets
 * FLAG_INIT on its first run and initialises Firebase. eventReport turns the entersvr and levelup
 * events into typed GameReportData, wraps every other event as a custom JSON report, and then
 * forwards the raw map to each channel. payReport reports to the channels at once and, three
 * seconds later, fetches extra pay events from the server and replays each one through
 * eventReport. Invites are recorded locally and then turned into an AppsFlyer share link.
 */
package com.zalnovio.sdk.ui.present;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.callback.PayReportListener;
import com.zalnovio.sdk.callback.onInviteGoResultListener;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerPresent;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerSharePresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;

import java.util.List;
import java.util.Map;

public class ChannelReportPresent {

    /**
     * These event-name strings are public static and not final, so any code can reassign them.
     */
    public static String LOGIN_OK_REPORT = "fb_login";

    public static String BOOTSTRAP = "bootstrap";

    public static String PAY_OK_REPORT = "charge_ok";

    public static String FIRST_PAY_REPORT = "first_charge_ok";

    public static String AD_REWARD = "ad_reward";

    public static String NEW_USER_PAY_REPORT = "event_new_pay_amount";

    public static String USER_SECONDARY_RETENTION = "retained2";

    /**
     * FLAG_INIT is set before FirebasePresent.init runs, so if that init fails it is not tried
     * again. The synchronized init keeps two threads from both passing the check.
     */
    public static volatile boolean FLAG_INIT;

    public static synchronized void init() {
        if (FLAG_INIT) return;
        LogTool.w("");

        FLAG_INIT = true;

        FirebasePresent.init();

    }

    /*
     * 激活上报
     * */
    public static void activateReport() {
        LogTool.w("");
        // Activation only makes sure init has run; no channel event is sent.
        init();

    }

    /**
     * 注册上报
     *
     * @param dataBean
     */
    public static void registerReport(LoginResultBean.DataBean dataBean) {
        LogTool.w("");
        init();
        ThinkingDataPresent.registerReport(dataBean);

        AdjustPresent.reportEvent(AdjustPresent.EVENT_REG);

        FirebasePresent.registerReport(dataBean);

        AppsFlyerPresent.registerReport(dataBean);

    }

    /**
     * 登陆上报
     *
     * @param dataBean
     */
    public static void loginReport(LoginResultBean.DataBean dataBean) {
        LogTool.w("");

        init();

        ThinkingDataPresent.loginReport(dataBean);

        AdjustPresent.reportEvent(AdjustPresent.EVENT_LOGIN);

        FirebasePresent.loginReport(dataBean);

        AppsFlyerPresent.loginReport(dataBean);
    }

    /**
     * 支付上报
     *
     * @param payData
     */
    public static void payReport(PayData payData) {
        LogTool.w(FastJsonUtils.toJson(payData));
        LogTool.d("pay report use USD");
        init();

        // Only payments whose type equals "PAY_GOOGLE" go to Firebase; the other three channels
        // get every payment.
        if (payData.getPayType().equals("PAY_GOOGLE")) {
            FirebasePresent.payReport(payData);
        }
        ThinkingDataPresent.payReportEvent(payData);
        AdjustPresent.payReportEvent(payData);
        AppsFlyerPresent.payReportEvent(payData);

        // new Handler() binds to the calling thread's Looper, so payReport must run on a thread
        // that has one. The follow-up request fires 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                payReportEvent();
            }
        }, 3000);
    }


    public static void payReportEvent() {
        LogTool.d("payReportEvent");

        HttpClient.payReport("pay", new PayReportListener() {
            @Override
            public void onSuccess(PayReportBean.DataBean dataBean) {
                // Each server event value is serialised to JSON and parsed back to a Map. That
                // lets it go through eventReport, where it reaches the socket as a custom report
                // and then every channel. A failed request is ignored.
                List<PayReportBean.DataBean.EventBean> taichi_data = dataBean.eventdata;
                if (taichi_data != null) {
                    for (PayReportBean.DataBean.EventBean eventBean : taichi_data) {
                        eventReport(eventBean.event_name, FastJsonUtils.toMap(FastJsonUtils.toJson(eventBean.event_value)));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * 广告上报
     */
    public static void adReport() {
        LogTool.w("广告上报");
        init();
        ThinkingDataPresent.adReport();

        AdjustPresent.reportEvent(AdjustPresent.EVENT_AD_REWARD);

        FirebasePresent.adReport();

        AppsFlyerPresent.adReport();

    }

    public static void eventReport(String eventName, Map<String, Object> eventValues) {
        LogTool.w(eventName + "  " + FastJsonUtils.toJson(eventValues));
        // Without both the activity and the application set, the event is dropped entirely,
        // including the init call and every channel.
        if (!Kits.Empty.check(AwInSDK.mActivity) && !Kits.Empty.check(AwInSDK.mApplication)) {
            // Only entersvr and levelup are parsed into typed fields; every other name becomes a
            // custom report with its values embedded as JSON.
            if (eventName.equals("entersvr") || eventName.equals("levelup")) {
                GameReportData gameReportData = new GameReportData();
                gameReportData.reportType = eventName;
                // Missing or wrongly typed required fields are only logged, and the report is
                // still sent with that field unset. serverId accepts a String or an Integer, so 12
                // becomes "12".
                if (!Kits.Empty.check(eventValues.get("serverId"))) {
                    if (eventValues.get("serverId") instanceof String) {
                        gameReportData.serverId = (String) eventValues.get("serverId");
                    } else if (eventValues.get("serverId") instanceof Integer) {
                        gameReportData.serverId = String.valueOf(eventValues.get("serverId"));
                    } else {
                        LogTool.v("aw_event", "请检查serverId数据类型");
                    }
                } else {
                    LogTool.v("aw_event", "serverId不能为空");
                }
                if (!Kits.Empty.check(eventValues.get("roleId"))) {
                    if (eventValues.get("roleId") instanceof String) {
                        gameReportData.roleId = (String) eventValues.get("roleId");
                    } else {
                        LogTool.v("aw_event", "请检查roleId数据类型");
                    }
                } else {
                    LogTool.v("aw_event", "roleId不能为空");
                }
                if (!Kits.Empty.check(eventValues.get("nickName"))) {
                    gameReportData.nickName = String.valueOf(eventValues.get("nickName"));
                } else {
                    LogTool.v("aw_event", "nickName不能为空");
                }
                if (!Kits.Empty.check(eventValues.get("time"))) {
                    // time and regTime accept a Long, or an Integer widened through its string
                    // form, so 1500 becomes 1500L. Any other type leaves the field unset.
                    if (eventValues.get("time") instanceof Long) {
                        gameReportData.time = (long) eventValues.get("time");
                    } else if (eventValues.get("time") instanceof Integer) {
                        gameReportData.time = Long.parseLong(String.valueOf(eventValues.get("time")));
                    } else {
                        LogTool.v("aw_event", "请检查time数据类型");
                    }
                } else {
                    LogTool.v("aw_event", "time不能为空");
                }
                if (!Kits.Empty.check(eventValues.get("regTime"))) {
                    if (eventValues.get("regTime") instanceof Long) {
                        gameReportData.regTime = (long) eventValues.get("regTime");
                    } else if (eventValues.get("regTime") instanceof Integer) {
                        gameReportData.regTime = Long.parseLong(String.valueOf(eventValues.get("regTime")));
                    } else {
                        LogTool.v("aw_event", "请检查regTime数据类型");
                    }
                } else {
                    LogTool.v("aw_event", "regTime不能为空");
                }
                // level, power and stage are optional and accept only Integer values; when one is
                // absent, nothing is logged.
                if (!Kits.Empty.check(eventValues.get("level"))) {
                    if (eventValues.get("level") instanceof Integer) {
                        gameReportData.level = (int) eventValues.get("level");
                    } else {
                        LogTool.v("aw_event", "请检查level数据类型");
                    }
                }
                if (!Kits.Empty.check(eventValues.get("server_name"))) {
                    gameReportData.server_name = String.valueOf(eventValues.get("server_name"));
                }

                if (!Kits.Empty.check(eventValues.get("power"))) {
                    if (eventValues.get("power") instanceof Integer) {
                        gameReportData.power = (int) eventValues.get("power");
                    } else {
                        LogTool.v("aw_event", "请检查power数据类型");
                    }
                }

                if (!Kits.Empty.check(eventValues.get("stage"))) {
                    if (eventValues.get("stage") instanceof Integer) {
                        gameReportData.stage = (int) eventValues.get("stage");
                    } else {
                        LogTool.v("aw_event", "请检查stage数据类型");
                    }
                }

                if (!Kits.Empty.check(eventValues.get("ext"))) {
                    // String.valueOf accepts any object, so a map or list passed as ext is stored
                    // as its toString text.
                    String ext = String.valueOf(eventValues.get("ext"));
                    if (!Kits.Empty.check(ext)) {
                        gameReportData.ext = ext;
                    }
                }

                SocketHelper.gameReport(gameReportData);

                // AIHelp user info is updated only from entersvr and levelup reports.
                AIHelpPresent.updateUserInfo(gameReportData);
            } else {
                GameReportData gameReportData = new GameReportData();
                gameReportData.reportType = "custom";
                // For example, "tutorial" with a map holding step 1 gives roughly {"event_name":
                // "tutorial","event_properties": {"step":1}}.
                gameReportData.ext = "{\"event_name\": \"" + eventName + "\"," +
                        "\"event_properties\": " + FastJsonUtils.toJson(eventValues) + "}";
                SocketHelper.gameReport(gameReportData);
            }

            // init runs after the socket report, so only the channel calls below depend on it.
            init();

            ThinkingDataPresent.eventReportObject(eventName, eventValues);
            FirebasePresent.eventReport(eventName, eventValues);
            AdjustPresent.eventReport(eventName, eventValues);
            AppsFlyerPresent.eventReport(eventName, eventValues);


        }
    }

    public static void getFireBaseToken() {
        init();
        FirebasePresent.getFireBaseToken();
    }

    /**
     * Sends to ThinkingData only, with no init call and no activity check.
     */
    public static void eventReportToTD(String eventName, Map<String, Object> eventValues) {

        ThinkingDataPresent.eventReportObject(eventName, eventValues);

    }

    /**
     * The flag is passed through unchanged to ThinkingData.
     */
    public static void eventReportAttribute(int flag, Map<String, Object> eventValues) {
        ThinkingDataPresent.eventReportAttribute(flag, eventValues);
    }

    /**
     * Max ad revenue goes to all four channels plus the Firebase route in
     * AdsRevenueReportPresent; Admob revenue below skips ThinkingData and direct Firebase.
     */
    public static void MaxAdRevenue(MaxAd maxAd) {
        ThinkingDataPresent.eventMaxAdRevenue(maxAd);

        AdjustPresent.eventMaxAdRevenue(maxAd);

        AppsFlyerPresent.eventMaxAdRevenue(maxAd);

        FirebasePresent.eventMaxAdRevenue(maxAd);

        AdsRevenueReportPresent.reportMaxToFirebaseTaichi(maxAd);

    }

    /**
     * Neither revenue method calls init or checks the activity.
     */
    public static void AdmobAdRevenue(AdapterResponseInfo adapterResponseInfo, AdValue adValue) {
        AdjustPresent.eventAdmobAdRevenue(adapterResponseInfo, adValue);

        AppsFlyerPresent.eventAdmobAdRevenue(adapterResponseInfo, adValue);

        AdsRevenueReportPresent.reportAdmobToFirebaseTaichi(adValue);
    }

    /**
     * The body is empty, so calls have no effect.
     */
    public static void retainedReport(LoginResultBean.DataBean dataBean) {
    }

    /**
     * 邀请好友
     *
     * @param extraInfo
     */
    public static void user_Invite(String extraInfo) {
        // The invite event is saved locally before the request, so it is recorded even if the
        // request fails.
        EventData.EventsBean eventData = new EventData.EventsBean();
        eventData.event = "app_user_invite";
        SPUtils.saveEventData(eventData);

        HttpClient.inviteShare(extraInfo, new onInviteGoResultListener() {
            @Override
            public void onSuccess(ShareInfoBean bean) {
                // The share link is built from the same extraInfo plus the server share info.
                // Errors reach facebookShareCallback only when one is set; otherwise they are
                // dropped.
                AppsFlyerSharePresent.createAFShareUrl(extraInfo, bean);
            }

            @Override
            public void onError(String msg) {
                if (AwInSDK.facebookShareCallback != null) {
                    AwInSDK.facebookShareCallback.onFacebookShareError(msg);
                }
            }
        });
    }

}

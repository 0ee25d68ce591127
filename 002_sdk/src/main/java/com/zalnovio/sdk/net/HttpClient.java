/*
 * Static gateway for the SDK's server calls: each method fills a parameter map or JSON body, sends
 * it through an Api service, and hands the result to a listener, an AwInSDK callback or
 * AwInSDKNotifier. Most form requests are signed the same way: base params plus call fields,
 * sorted by key, joined by HttpUtil.getParamStr, with Constants.APP_KEY appended, MD5-hashed and
 * stored under "sign". Event upload is driven by reportEvent, which starts periodic tasks that
 * share static flags to skip a round while earlier work is still running. Game data and report
 * calls funnel through socketToHttp, which routes by a numeric type and, for some types, keeps
 * failed JSON in SPUtils for a later retry.
 */
package com.zalnovio.sdk.net;

import android.os.Build;

import com.android.billingclient.api.Purchase;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdjustData;
import com.zalnovio.sdk.bean.AdjustReportBean;
import com.zalnovio.sdk.bean.AuditVersionBean;
import com.zalnovio.sdk.bean.BaseSocketToHttpBean;
import com.zalnovio.sdk.bean.BindInfoBean;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.ExchangeGamePropBean;
import com.zalnovio.sdk.bean.ExeCmdBodyBean;
import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.bean.PrivacyAndRegBean;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpBackBean;
import com.zalnovio.sdk.bean.SocketToHttpConfigBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBean;
import com.zalnovio.sdk.bean.SubsIndentStatusBean;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.PayReportListener;
import com.zalnovio.sdk.callback.onInviteGoResultListener;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.net.frame.XApi;
import com.zalnovio.sdk.receiver.AWActivityLifecycleCallbacks;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.EventDataV3Present;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.google.GooglePayPresent;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Base64Util;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.zalnovio.sdk.util.xxeta.XXTeaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every member is static and the class keeps no instance state, so the flags and counter declared
 * below are shared by all callers and all executor threads.
 */
@SuppressWarnings("all")
public class HttpClient {


    /**
     * Starts three fixed-delay tasks on the shared scheduled executor and returns at once; nothing
     * is scheduled when checkReportConfig reports the config unusable. Each call adds another set
     * of three tasks, and none of them is cancelled in this class.
     */
    public static void reportEvent(final SdkConfigBean.DataBean sdkConfigData){
        if(checkReportConfig(sdkConfigData)){
            return;
        }
        ScheduledExecutorService scheduledExecutorService = AppExecutors.getInstance().scheduledExecutor();
        // The upload task runs with no initial delay and then every 3000 ms. With
        // scheduleWithFixedDelay the gap is counted from the end of a run, but the upload itself
        // is handed to networkIO, so IS_REQUEST is what keeps two uploads from overlapping.
        scheduledExecutorService.scheduleWithFixedDelay(() -> {
            //防止重复添加
            if(EventDataV3Present.isTemporary){
                LogTool.d("正在清理上次遗留数据，延迟到下轮上报");
                return;
            }
            // IS_REQUEST is set on the network thread inside reportEventV3 and cleared on each of
            // its exit paths, so a skipped round is simply tried again 3000 ms later.
            if(IS_REQUEST){
                LogTool.d("未完成上次请求");
                return;
            }
            startReport(sdkConfigData);
        },0,3000, TimeUnit.MILLISECONDS);

        // 防止重复添加
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(()->{
            // The second task runs every 33000 ms and asks SPUtils.retryFailEvent to resend stored
            // failed events, skipping any round in which IS_RESOLVE_SOCKET_TO_HTTP_EVENT is true.
            if(IS_RESOLVE_SOCKET_TO_HTTP_EVENT){
                LogTool.d("正在添加失败请求事件");
                return;
            }
            SPUtils.retryFailEvent();
        },0,33000,TimeUnit.MILLISECONDS);

        // The third task runs every 30000 ms and reports online time only when the user is logged
        // in and the app is in the foreground; if either check fails, the round sends nothing.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(()->{
            if(!LoginPresent.isLogged){
                return;
            }
            if(!AWActivityLifecycleCallbacks.isFront){
                return;
            }
            DataCenterReportPresent.reportOnlineTime();
        },0,30000,TimeUnit.MILLISECONDS);
    }

    /**
     * A true result means "do not report". It is returned when the v3 event URL is empty, when the
     * config is null, or when its dc block is null, and callers return early on true.
     */
    public static boolean checkReportConfig(SdkConfigBean.DataBean sdkConfigData) {
        return Kits.Empty.check(Api.EVENT_URL_V3) || sdkConfigData == null || sdkConfigData.dc == null;
    }

    /**
     * Reads the pending event list on the scheduler thread, then posts the upload of that same
     * list to the networkIO executor. The list that is uploaded is therefore the exact list that
     * reportEventV3 later clears on success.
     */
    public static void startReport(final SdkConfigBean.DataBean sdkConfigData){
        if(checkReportConfig(sdkConfigData)){
            return;
        }
        List<EventV3Data> cache = EventDataV3Present.getReportEventList();
        if(Kits.Empty.check(cache)){
            return;
        }
        // dc is read into a local before the handoff, so the network task uses the value present
        // at this moment.
        SdkConfigBean.DataBean.DCBean dc = sdkConfigData.dc;
        AppExecutors.getInstance().networkIO().execute(()->{
            reportEventV3(dc,cache); });
    }

    /**
     * Counts retries made by activeReport; only activeReport increments it, and nothing in this
     * class resets it.
     */
    public static int retryNum = 0;
    /**
     * True while reportEventV3 is working; the 3000 ms upload task reads it to skip overlapping
     * rounds.
     */
    public static boolean IS_REQUEST = false;
    public static boolean EVENT_REPORT_FLAG = true;
    /**
     * Read by the 33000 ms retry task, which skips its round while this is true.
     */
    public static boolean IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
    /**
     * Runs on a networkIO thread. It builds a signed body from the cached events, posts it
     * synchronously, and removes the events from the cache only when the reply code is "200".
     */
    public static void reportEventV3(SdkConfigBean.DataBean.DCBean dc, List<EventV3Data> cache) {
        // Set before any check, so the scheduler sees a request in progress even during the
        // early-return paths, and each of those paths resets it.
        IS_REQUEST = true;
        if(Kits.Empty.check(cache)){
            IS_REQUEST = false;
            return;
        }
        // The upload goes ahead only if at least one entry has a non-empty events list. For
        // example, a cache of two entries whose events are both empty returns here without any
        // request.
        boolean isEventEmpty = true;
        for(EventV3Data eventV3Data: cache){
            if(!Kits.Empty.check(eventV3Data.events)){
                isEventEmpty = false;
                break;
            }
        }
        if(isEventEmpty){
            IS_REQUEST = false;
            return;
        }
        String json = FastJsonUtils.toJson(cache);
        if(Kits.Empty.check(json)){
            LogTool.e("json is null!");
            IS_REQUEST = false;
            return;
        }
        LogTool.w("aw_event_v3","数据中心3.0开始上报数据："+json);
        // Whole seconds as a decimal string: 12345678 ms gives "12345" after integer division.
        String timestamp = System.currentTimeMillis()/1000+"";
        // The signature has three parts. The prefix alias_timestamp_ is built first. The MD5
        // covers prefix + json + "_" + decrypted key. The final value is the Base64 of prefix +
        // md5. With alias "a", timestamp "12345" and key K, the hash input is "a_12345_" + json +
        // "_K", and sign is Base64("a_12345_" + md5). So the key enters only the digest, while
        // alias and timestamp travel in readable form.
        String signPre = dc.alias+"_"+timestamp+"_";

        // dc.key holds an XXTEA-encrypted, Base64 string. It is decrypted with Constants.APP_KEY
        // just before signing.
        String decryptedKey = XXTeaUtil.decryptBase64StringToString(dc.key, Constants.APP_KEY);
        String signEnd = json+"_"+decryptedKey;
        String md5 = MD5Util.md5Encode(signPre+signEnd);
        String sign = Base64Util.encode(signPre + md5);

        // A blocking POST on this network thread. The returned status code is a string that is
        // compared to "200" below.
        String code = HttpUtil.sendPost(Api.EVENT_URL_V3,sign,json);
        LogTool.w("aw_event_v3","数据中心3.0上报请求返回code:"+code);

        // Reset before the cache is touched so the next 3000 ms round can start. Any code other
        // than "200" leaves the events cached, so a failed upload is sent again in a later round.
        IS_REQUEST = false;
        if(code.equals("200")){
            // Only the entries that were sent are cleared; events added while the request was in
            // flight stay for the next round.
            EventDataV3Present.clearEventData(cache);
        }
    }

    /**
     * Adds the token and device MAC to the base params, signs them, and passes the reply straight
     * to the caller's listener.
     */
    public static void refreshToken(String token, BaseHttpListener<LoginResultBean> listener){
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token",token);
        params.put("mac", DeviceUtil.getMac());
        // sign is an MD5 over every other parameter, sorted by key, with APP_KEY appended. It has
        // to be the last put, because a field added after it would not be covered, and a field
        // added before it changes the digest.
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        // Every request in this class follows the same chain: Api service call,
        // XApi.getApiTransformer, XApi.getScheduler, then subscribe.
        Api.getApiService().refreshToken(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /***
     * 支付网络请求接口
     * @param payType
     * @param payData
     */
    public static void getPayResult(String payType, PayData payData){
        // Creates a server-side order first and starts the store purchase only after the server
        // returns an order number. The progress dialog is shown before the parameters are built.
        ProgressDialogUtil.getInstance().show();
        HashMap params = HttpUtil.getBaseParamsMap();
        // channel is sent only for "PAY_GOOGLE". The onNext switch also handles only that type, so
        // any other payType gets an order created but no purchase flow started.
        if(payType.equals("PAY_GOOGLE")){
            params.put("channel", GooglePayPresent.orderChannel);
        }
        params.put("token",SPUtils.getToken());
        params.put("amount", String.valueOf(payData.amount));
        params.put("amount_unit", String.valueOf(payData.amount_unit));
        params.put("ext",payData.ext);
        params.put("item_id",payData.product_id);
        // A non-empty basePlanId overwrites item_id with "product|plan". For example, product
        // "gem_pack" with plan "monthly" is sent as "gem_pack|monthly".
        if(!payData.basePlanId.equals("")){
            params.put("item_id",payData.product_id+"|"+payData.basePlanId);
        }
        params.put("order_type",payData.orderType);
        params.put("item_name",payData.product_name);
        params.put("notify_url",payData.notify_url);
        params.put("out_trade_no",payData.orderNum);
        params.put("site_uid",payData.site_uid);
        params.put("channel_id", Constants.CHANNEL_ID);
        params.put("amount_usd",payData.amount_usd);
        params.put("package_name", DeviceUtil.getPackageName());
        params.put("oaid", Constants.OAID);
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getPayService()
                .getPayResult(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PayResultBean>() {
                    @Override
                    public void onNext(PayResultBean bean) {
                        super.onNext(bean);
                        // A reply without data ends the flow: a toast is shown and the failure is
                        // reported with an empty SDK order id, so no purchase starts.
                        PayResultBean.DataBean dataBean = bean.data;
                        if (dataBean == null) {
                            String alertStr = ResourceUtil.getString("aw_pay_interface_data_empty");
                            ToastUtil.toast(alertStr);
                            AwInSDKNotifier.notifyPayFailListener(payData.orderNum, "", payType, alertStr);
                            return;
                        }
                        // The server's ORDER_NO and the pay type are stored on payData before the
                        // purchase starts, so GooglePayPresent receives both.
                        payData.setSdkOrderId(dataBean.ORDER_NO);
                        payData.setPayType(payType);
                        switch (payType) {
                            case "PAY_GOOGLE":
                                GooglePayPresent.startPay(payData);
                                break;
                        }
                    }
                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        // A failed order request is reported to the data center under
                        // "app_order_failed", using the error message or "" when it is null, and
                        // then the game's pay-fail listener is notified.
                        DataCenterReportPresent.payFailReport(payData, error.getMessage() == null ? "" : error.getMessage(), "app_order_failed");
                        AwInSDKNotifier.notifyPayFailListener(payData.orderNum, "", payType, error.getMessage());
                    }
                });
    }

    /**
     * The millisecond time is added before signing, so it is covered by the sign. The reply goes
     * unchanged to the caller's listener.
     */
    public static void queryGameIndent(String trade_no, BaseHttpListener<IndentStatusBean> listener){
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("out_trade_no", trade_no);
        params.put("time", System.currentTimeMillis()+"");
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getPayService().queryGameIndent(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * Queries subscription orders for the current token, with the same signing as the other calls.
     */
    public static void querySubsGameIndent(BaseHttpListener<SubsIndentStatusBean> listener){
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getPayService().queryGameSubsIndent(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * No MD5 sign is computed here; the "sign" field carries the purchase's own signature, and the
     * original purchase JSON is sent Base64-encoded as signedData. A null purchase sends only the
     * base params.
     */
    public static void googlePayNotifyServer(Purchase purchase, BaseHttpListener<BaseHttpResult> listener){
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        if(purchase != null){
            params.put("signedData", Base64Util.encode(purchase.getOriginalJson()));
            params.put("sign",purchase.getSignature());
        }

        Api.getPayService().googlePayNotifyServer(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }
    /**
     * 退出登录
     */
    public static void logout(int type){
        // The server logout is sent only when a token is stored. The local logout below runs in
        // every case and right away, without waiting for the server's reply.
        String token = SPUtils.getToken();
        if(!Kits.Empty.check(token)){
            HashMap params = HttpUtil.getBaseParamsMap();
            params.put("token", token);
            String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
            params.put("sign", sign);
            Api.getApiService().logout(params)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .subscribe(new BaseHttpListener<BaseHttpResult>() {
                        @Override
                        public void onNext(BaseHttpResult result) {
                            super.onNext(result);
                        }

                        @Override
                        public void onFail(NetError error) {
                            super.handleFail(error,false);
                        }
                    });
        }
        // The second argument is false only for type 3; every other type passes true.
        LoginPresent.handleLogout(type, type != 3);
    }

    /**
     * adjust 数据上报
     * @param adjustData
     */
    public static void adjustDataReport(AdjustData adjustData){
        // A null AdjustData sends nothing.
        if(adjustData == null){
            return;
        }
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("adid", adjustData.adid);
        params.put("idfa", adjustData.idfa);
        params.put("tracker_token",adjustData.tracker_token);
        params.put("tracker_name", adjustData.tracker_name);
        params.put("network", adjustData.network);
        params.put("campaign", adjustData.campaign);
        params.put("ad_group", adjustData.ad_group);
        params.put("creative", adjustData.creative);
        params.put("click_label", adjustData.click_label);
        params.put("ad_id", adjustData.ad_id);
        params.put("cost_type", adjustData.cost_type);
        // device_id is filled from Constants.OAID, not from the Adjust data.
        params.put("device_id", Constants.OAID);
        // cost_amount is sent as its string form, for example 1.5 becomes "1.5", or as "" when it
        // is null, so the key is always present in the signed map.
        params.put("cost_amount", adjustData.cost_amount != null ? adjustData.cost_amount+"" : "");
        params.put("cost_currency",adjustData.cost_currency);
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().adjustDataReport(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<AdjustReportBean>() {
                    @Override
                    public void onNext(AdjustReportBean bean) {
                        super.onNext(bean);
                    }

                    // Failures of this report are ignored completely; not even handleFail is
                    // called.
                    @Override
                    public void onFail(NetError error) {}
                });
    }

    /**
     * 获取 Facebook 好友列表
     */
    public static void getFacebookFriends(){
        // Returns without a request when no token is stored. This call adds no sign parameter.
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        if(Kits.Empty.check(SPUtils.getToken())){
            return;
        }
        params.put("token", SPUtils.getToken());
        // The callback is read once at call time, so one set on AwInSDK later does not receive
        // this reply.
        FacebookFriendsCallback facebookFriendsCallback = AwInSDK.facebookFriendsCallback;
        Api.getApiService().getFacebookFriends(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<FacebookFriendsBean>() {
                    @Override
                    public void onNext(FacebookFriendsBean bean) {
                        super.onNext(bean);
                        if(facebookFriendsCallback != null && bean != null){
                            // Only the data part of the reply is turned into JSON for the
                            // callback.
                            String json = FastJsonUtils.toJson(bean.data);
                            facebookFriendsCallback.onSuccess(json);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        super.handleFail(error,false);
                        if(facebookFriendsCallback != null){
                            // On failure the error message is passed to the same onSuccess method
                            // that receives the friend list JSON.
                            facebookFriendsCallback.onSuccess(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送邮箱验证码
     * @param email
     * @param listener
     */
    public static void sendEmailVerifyCode(String email, BaseHttpListener<BaseHttpResult> listener){
        // Signs the email with the base params, shows the progress dialog, and passes the reply to
        // the caller's listener.
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("email",email);
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().sendEmailVerifyCode(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 获取隐私跟注册协议
     * @param listener
     */
    public static void getPrivacyAndReg(BaseHttpListener<PrivacyAndRegBean> listener){
        // Only the base params are signed, since this call takes no arguments of its own.
        HashMap params = HttpUtil.getBaseParamsMap();
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().getPrivacyAndReg(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 用户绑定
     * @param accessToken
     * @param captcha
     * @param listener
     */
    public static void userBind(String accessToken, String captcha, String loginType, BaseHttpListener<LoginResultBean> listener){
        // captcha is added only when it is non-empty, so the sign covers it only when it is sent.
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken() );
        params.put("session_id",accessToken);
        if(!Kits.Empty.check(captcha)){
            params.put("captcha",captcha);
        }
        params.put("login_type",loginType);
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().userBind(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * loginType values 1 to 5 map to the login_type strings below. Any other value sends no
     * login_type at all, and the request still goes out.
     */
    public static void unbinding(int loginType, String accessToken, String captcha, BaseHttpListener<BaseHttpResult> listener){
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token",SPUtils.getToken() );
        if(loginType == 1){
            params.put("login_type", "LOGIN_FACEBOOK");
        }else if(loginType == 2){
            params.put("login_type", "LOGIN_GOOGLE");
        }else if(loginType == 3){
            params.put("login_type", "LOGIN_EMAIL");
        }else if(loginType == 4){
            params.put("login_type", "LOGIN_VK");
        }else if(loginType == 5) {
            params.put("login_type", "LOGIN_GOOGLE_PLAY");
        }
        params.put("session_id", accessToken);
        if(!Kits.Empty.check(captcha)){
            params.put("captcha",captcha);
        }
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().unbinding(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * Deletes the account for the stored token. On success it closes every dialog and runs the
     * local logout with type 4. On failure only handleFail runs, and the session stays as it is.
     */
    public static void accountDelete(){
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken() );
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().accountLogOff(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onNext(BaseHttpResult result) {
                        super.onNext(result);
                        DialogManage.dismissAllDialog();
                        LoginPresent.handleLogout(4, true);
                    }

                    @Override
                    public void onFail(NetError error) {
                        super.handleFail(error,false);
                    }
                });
    }


    /**
     * Fetches the bound accounts for the stored token and passes the reply to the caller's
     * listener.
     */
    public static void getAccountBindInfo(BaseHttpListener<BindListBean> listener){
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token",SPUtils.getToken());
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().accountBindInfo(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * Sends the same fields as userBind, including a captcha only when non-empty, but to the
     * saveProgress endpoint.
     */
    public static void saveProgress(String accessToken, String captcha, String loginType, BaseHttpListener<LoginResultBean> listener){
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("session_id",accessToken);
        if(!Kits.Empty.check(captcha)){
            params.put("captcha",captcha);
        }
        params.put("login_type",loginType);
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().saveProgress(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * Reports the device maker and model. On success SPUtils records that the activation report is
     * no longer needed.
     */
    public static void activeReport() {
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("model",Build.MODEL);
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().activeReport(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onNext(BaseHttpResult result) {
                        super.onNext(result);
                        SPUtils.setNotNeedActiveReport();
                    }

                    @Override
                    public void onFail(NetError error) {
                        super.handleFail(error,false);
                        // Retries happen at once, with no delay, and share the static retryNum.
                        // Starting from 0, failures at 0, 1, 2 and 3 each retry, and the failure
                        // at 4 stops, so there are at most five attempts in total.
                        if(retryNum >3){
                            return;
                        }
                        retryNum ++;
                        activeReport();//retry
                    }
                });
    }

    /**
     * A missing token triggers a local logout instead of a request. Otherwise the request and
     * extra text are wrapped in a ReportBodyBean of type 10090 and routed through socketToHttp.
     */
    public static void getGameDownDropData(String request, String extra){
        if(Kits.Empty.check(SPUtils.getToken())){
            LoginPresent.handleLogout();
            return;
        }
        ReportBodyBean bean = new ReportBodyBean();
        bean.data = request;
        bean.ext = extra;
        bean.type = 10090;
        String json = FastJsonUtils.toJson(bean);
        socketToHttp(json, bean.type);
    }
    /**
     * 角色上报
     */
    public static void roleReport(ReportBodyBean bean){
        // Sends the bean with its own type, so the caller's type decides which socketToHttp branch
        // runs; a type not listed there sends nothing.
        if(Kits.Empty.check(SPUtils.getToken())){
            LoginPresent.handleLogout();
            return;
        }
        if(Kits.Empty.check(bean)){
            return;
        }
        String json = FastJsonUtils.toJson(bean);
        socketToHttp(json, bean.type);
    }

    /**
     * The token is stamped into the ad data, and the data is serialized into a string that becomes
     * the payload of a ReportBodyBean. The body is therefore JSON that carries another JSON
     * document as a string, sent as type 203.
     */
    public static void adReport(AdReportData bean) {
        if(Kits.Empty.check(SPUtils.getToken())){
            LoginPresent.handleLogout();
            return;
        }
        if(Kits.Empty.check(bean)){
            return;
        }
        bean.setToken(SPUtils.getToken());
        BaseSocketToHttpBean reportBodyBean = new ReportBodyBean(FastJsonUtils.toJson(bean));
        reportBodyBean.type = 203;
        String json = FastJsonUtils.toJson(reportBodyBean);
        socketToHttp(json, reportBodyBean.type);
    }

    /**
     * Only data.data is serialized as the body, and data.type picks the socketToHttp branch.
     */
    public static void saveUserGameData(SocketToHttpInfoBean data) {
        if(Kits.Empty.check(SPUtils.getToken())){
            LoginPresent.handleLogout();
            return;
        }
        if(Kits.Empty.check(data)){
            return;
        }
        String json = FastJsonUtils.toJson(data.data);
        socketToHttp(json, data.type);
    }

    /**
     * Same shape as saveUserGameData: a token check, a null check, then only the inner data is
     * sent under the bean's type.
     */
    public static void getUserGameData(SocketToHttpInfoBean data) {
        if(Kits.Empty.check(SPUtils.getToken())){
            LoginPresent.handleLogout();
            return;
        }
        if(Kits.Empty.check(data)){
            return;
        }
        String json = FastJsonUtils.toJson(data.data);
        socketToHttp(json, data.type);
    }

    /**
     * Same shape as the user game data calls, using SocketToHttpConfigBean; the bean's type picks
     * the branch.
     */
    public static void saveGameConfigData(SocketToHttpConfigBean data) {
        if(Kits.Empty.check(SPUtils.getToken())){
            LoginPresent.handleLogout();
            return;
        }
        if(Kits.Empty.check(data)){
            return;
        }
        String json = FastJsonUtils.toJson(data.data);
        socketToHttp(json, data.type);
    }

    /**
     * Serializes only data.data and routes it by data.type, after the same token and null checks.
     */
    public static void getGameConfigData(SocketToHttpConfigBean data) {
        if(Kits.Empty.check(SPUtils.getToken())){
            LoginPresent.handleLogout();
            return;
        }
        if(Kits.Empty.check(data)){
            return;
        }
        String json = FastJsonUtils.toJson(data.data);
        socketToHttp(json, data.type);
    }

    /**
     * The caller's JSON is wrapped as the body field of an ExeCmdBodyBean and sent as the request
     * body. The signed token and cmd travel as a separate parameter map.
     */
    public static void exeCmd(String cmd, String bodyJson, ExeCmdListener exeCmdListener) {
        ExeCmdBodyBean exeCmdBodyBean = new ExeCmdBodyBean();
        exeCmdBodyBean.body = bodyJson;
        String json = FastJsonUtils.toJson(exeCmdBodyBean);
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("cmd", cmd);
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        RequestBody requestBodyJson = RequestBody.create(MediaType.parse("application/json"), json);
        Api.getApiService().exeCmd(requestBodyJson, params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                    @Override
                    public void onNext(SocketToHttpBackBean result) {
                        super.onNext(result);
                        if(result != null && exeCmdListener != null){
                            exeCmdListener.onSuccess(cmd, FastJsonUtils.toJson(result));
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        // Constants.IS_EXE_CMD is set only on failure, and before handleFail runs.
                        Constants.IS_EXE_CMD = true;
                        super.handleFail(error,false);
                        if(exeCmdListener != null){
                            exeCmdListener.onFail(cmd, error.getType(), error.getMessage());
                        }
                    }
                });
    }

    /**
     * socket 上报http 统一入口
     * @param json
     * @param type
     */
    public static void socketToHttp(final String json, int type){
        // The body is built once from the given JSON; the switch then chooses the endpoint by
        // type. A type outside 10090 and 202 to 207 builds the body and sends nothing.
        RequestBody requestBodyJson = RequestBody.create(MediaType.parse("application/json"), json);
        switch (type){
            // 10090: on success the data part goes to AwInSDKNotifier. On failure handleFail is
            // called with true, and nothing is saved for retry here.
            case 10090:
                Api.getSocketToHttp().exchangeGameProp(requestBodyJson)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<ExchangeGamePropBean>() {
                            @Override
                            public void onNext(ExchangeGamePropBean result) {
                                super.onNext(result);
                                if(result != null){
                                    ExchangeGamePropBean.DataBean dataBean = result.data;
                                    if(dataBean != null){
                                        AwInSDKNotifier.notifyExchangeGameProp(FastJsonUtils.toJson(dataBean));
                                    }
                                }
                                // The stored copy of this JSON is removed after any successful
                                // reply, even when the reply or its data is null.
                                SPUtils.delayRemove(json);
                            }

                            @Override
                            public void onFail(NetError error) {
                                //掉单处理
                                super.handleFail(error, true);
                            }
                        });
                break;
            // 202 and 203 both remove the stored JSON on success and save the exact JSON string
            // with saveFailEvent on failure, so it can be sent again later.
            case 202:
                Api.getSocketToHttp().createRoleReport(requestBodyJson)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<BaseHttpResult>() {
                            @Override
                            public void onNext(BaseHttpResult result) {
                                super.onNext(result);
                                SPUtils.delayRemove(json);
                            }

                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error,false);
                                SPUtils.saveFailEvent(json);
                            }
                        });

                break;
            case 203:
                Api.getSocketToHttp().adReport(requestBodyJson)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<BaseHttpResult>() {
                            @Override
                            public void onNext(BaseHttpResult result) {
                                super.onNext(result);
                                SPUtils.delayRemove(json);
                            }

                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error,false);
                                SPUtils.saveFailEvent(json);
                            }
                        });
                break;
            // Types 204 to 207 keep nothing for retry; each one reports to its AwInSDK callback,
            // which is read when the reply arrives, passing result.data as JSON on success or the
            // error message on failure.
            case 204:
                Api.getSocketToHttp().saveUserGameData(requestBodyJson)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                            @Override
                            public void onNext(SocketToHttpBackBean result) {
                                super.onNext(result);
                                if(AwInSDK.saveUserGameDataCallback != null){
                                    AwInSDK.saveUserGameDataCallback.onSuccess(FastJsonUtils.toJson(result.data));
                                }
                            }

                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error,false);
                                if(AwInSDK.saveUserGameDataCallback != null){
                                    AwInSDK.saveUserGameDataCallback.onFailed(error.getMessage());
                                }
                            }
                        });
                break;
            case 205:
                Api.getSocketToHttp().getUserGameData(requestBodyJson)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                            @Override
                            public void onNext(SocketToHttpBackBean result) {
                                super.onNext(result);
                                if(AwInSDK.gameUserDataCallback != null){
                                    AwInSDK.gameUserDataCallback.onSuccess(FastJsonUtils.toJson(result.data));
                                }
                            }

                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error,false);
                                if(AwInSDK.gameUserDataCallback != null){
                                    AwInSDK.gameUserDataCallback.onFailed(error.getMessage());
                                }
                            }
                        });
                break;
            case 206:
                Api.getSocketToHttp().saveGameConfigData(requestBodyJson)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                            @Override
                            public void onNext(SocketToHttpBackBean result) {
                                super.onNext(result);
                                if(AwInSDK.saveGameConfigDataCallback != null){
                                    AwInSDK.saveGameConfigDataCallback.onSuccess(FastJsonUtils.toJson(result.data));
                                }
                            }

                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error,false);
                                if(AwInSDK.saveGameConfigDataCallback != null){
                                    AwInSDK.saveGameConfigDataCallback.onFailed(error.getMessage());
                                }
                            }
                        });
                break;
            case 207:
                Api.getSocketToHttp().getGameConfigData(requestBodyJson)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                            @Override
                            public void onNext(SocketToHttpBackBean result) {
                                super.onNext(result);
                                if(AwInSDK.gameConfigDataCallback != null){
                                    AwInSDK.gameConfigDataCallback.onSuccess(FastJsonUtils.toJson(result.data));
                                }
                            }

                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error,false);
                                if(AwInSDK.gameConfigDataCallback != null){
                                    AwInSDK.gameConfigDataCallback.onFailed(error.getMessage());
                                }
                            }
                        });
                break;
        }

    }


    /**
     * Returns without a request when no token is stored, even though the title, body and
     * registration token were already added. The reply is consumed by a plain BaseHttpListener
     * with no overrides.
     */
    public static void pushNotification(String registration_token,String title,String body){
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("title",title);
        params.put("body",body);
        params.put("registration_token",registration_token);
        if(Kits.Empty.check(SPUtils.getToken())){
            return;
        }
        params.put("token", SPUtils.getToken());
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().pushNotification(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener());
    }

    /**
     * Sends without a sign parameter. The listener is called without a null check on both
     * outcomes.
     */
    public static void inviteShare(String linkSign, onInviteGoResultListener listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken() );
        params.put("extra_info",linkSign);
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().inviteShare(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<ShareInfoBean>() {
                    @Override
                    public void onNext(ShareInfoBean bean) {
                        super.onNext(bean);
                        listener.onSuccess(bean);
                    }

                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        listener.onError(error.getMessage());
                    }
                });

    }

    /**
     * Any reply with data removes the stored invite id, whatever the result. Only a bind_result of
     * "1" also records an "app_share_bind" event with the inviter id.
     */
    public static void bindInviteId(String invite_id) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken() );
        params.put("invite_id",invite_id);
        Api.getApiService().inviteBind(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BindInfoBean>() {
                    @Override
                    public void onNext(BindInfoBean bean) {
                        super.onNext(bean);
                        if(bean.data != null){
                            SPUtils.remove("aw_sdk_sp_af_invite_id");
                            if(bean.data.bind_result.equals("1")){
                                EventData.EventsBean eventBean = new EventData.EventsBean();
                                eventBean.event = "app_share_bind";
                                eventBean.properties.put("inviter_id",invite_id);
                                SPUtils.saveEventData(eventBean);
                            }
                        }
                    }
                });
    }

    /**
     * Returns without a request when no token is stored. On success only bean.data is passed to
     * the listener; on failure the listener gets the error message.
     */
    public static void payReport(String type, PayReportListener reportListener) {
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("app_id", Constants.APP_ID);
        params.put("type",type);
        params.put("os","android");
        if(Kits.Empty.check(SPUtils.getToken())){
            return;
        }
        params.put("token", SPUtils.getToken());
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().payReport(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PayReportBean>() {
                    @Override
                    public void onNext(PayReportBean bean) {
                        super.onNext(bean);
                        reportListener.onSuccess(bean.data);
                    }

                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        reportListener.onFail(error.getMessage());
                    }
                });
    }

    /**
     * On success the listener receives the data part as JSON. On failure it receives "{}" through
     * the same success method.
     */
    public static void getExtraGameConfig() {
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("app_id", Constants.APP_ID);
        params.put("os","android");
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getApiService().getExtraGameConfig(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<AuditVersionBean>() {
                    @Override
                    public void onNext(AuditVersionBean bean) {
                        super.onNext(bean);
                        if (AwInSDK.auditVersionListner != null){
                            AwInSDK.auditVersionListner.onSuccessResult(FastJsonUtils.toJson(bean.data));
                        }

                    }

                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        if (AwInSDK.auditVersionListner != null){
                            // 请求异常时，当作是关闭处理
                            AwInSDK.auditVersionListner.onSuccessResult("{}");
                        }
                    }
                });
    }
}

/*
 * Forwards a host game's calls into the SDK's subsystems, keeping listeners and context in static
 * fields of AwInSDK and Constants that the rest of the SDK reads. initApplication runs once per
 * process and registers the activity lifecycle callbacks. init also runs once: it calls
 * initApplication itself, fills the language, app id, key and channel, then starts crash capture,
 * device-id lookup, the HTTP layer and the remote config fetch. Login, pay, logout and game-data
 * methods hand off to presenters, HttpClient and SocketHelper, and UI work is posted to the main
 * looper. The on* methods are meant to be called from the host activity's matching lifecycle
 * callbacks.
 */
package com.zalnovio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.net.Api;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.receiver.AWActivityLifecycleCallbacks;
import com.zalnovio.sdk.receiver.SoftKeyBoardListener;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.ExitGameDialog;
import com.zalnovio.sdk.ui.dialog.RegainSdkConfigDialog;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.DeviceCodePresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookReportPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookSharePresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.CrashHandler;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.List;
import java.util.Locale;

/**
 * SDK 和 Activity 生命周期同步
 */

public class AwInSDKImpl {

    /**
     * Values set here before init() replace the AW_APP_ID, AW_APP_KEY and AW_CHANNEL_ID manifest
     * metadata, but only when DEMO_APP_ID is non-empty.
     */
    public static String DEMO_APP_ID;
    public static String DEMO_APP_KEY;
    public static String DEMO_CHANNEL_ID;

    /**
     * Both flags are static, so the guards in init and initApplication make them run once per
     * process; later calls return at once, even with another Activity or Application.
     */
    public static volatile boolean isInitialized = false;
    public static volatile boolean isInitializedApplication = false;

    /**
     * 初始化结果的回调接口
     */
    public void setAwInitListener(AwInitListener awInitListener){
        AwInSDK.awInitListener = awInitListener;
    }

    /**
     * 登录结果的回调接口
     */
    public void setLoginListener(LoginListener loginListener){
        AwInSDK.loginListener = loginListener;
    }

    /**
     * 支付结果的回调接口
     */
    public void setPayListener(PayListener payListener){
        AwInSDK.payListener = payListener;
    }

    /**
     * 推送消息的回调接口
     */
    public void setMessageReceivedListener(MessageReceivedListener mMessageReceivedListener){
        AwInSDK.mMessageReceivedListener = mMessageReceivedListener;
    }

    /**
     * 初始化
     */
    public void initApplication(Application mApplication){
        // On API 28 and up, each process that uses WebView needs its own data directory, so a
        // process other than the main one uses its process name as the suffix. This sits before
        // the once-only guard, so it runs on every call, including the one made from init.
        if(Build.VERSION.SDK_INT >= 28){
            String packageName = mApplication.getPackageName();
            String processName = Kits.Package.getProcessName(mApplication);
            if (!packageName.equals(processName)){
                WebView.setDataDirectorySuffix(processName);
            }
        }
        if(isInitializedApplication){
            return;
        }
        isInitializedApplication = true;

        AwInSDK.mApplication = mApplication;

        Kits.getKeyHashValue();
        DeviceCodePresent.initADId();
        DeviceCodePresent.createRandomCustomId();

        //注册监听
        mApplication.registerActivityLifecycleCallbacks(awActivityLifecycleCallbacks);

        //初始化归因
        FacebookReportPresent.initDeepLink();

    }
    /**
     * 初始化
     */
    public void init(Activity mActivity){
        if(isInitialized){
            return;
        }
        isInitialized = true;

        DeviceUtil.init(mActivity);
        // The language tag is built from the default locale, e.g. "en" and "US" give "en-US". The
        // fallback covers a locale without a language or a country.
        Constants.LANG = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        if(Kits.Empty.check(Locale.getDefault().getLanguage()) || Kits.Empty.check(Locale.getDefault().getCountry())){
            Constants.LANG = "en-US";
        }

        //内部数据初始化
        initApplication(mActivity.getApplication());

        // Only the activity from the first init call is kept here, because later calls return
        // before reaching this line.
        AwInSDK.mActivity = mActivity;
        AwInSDK.parentLayout = (ViewGroup) mActivity.getWindow().getDecorView();
        Constants.IS_LANDSCAPE = Kits.isLandscapeScreen(mActivity);
        // regChannelId takes the manifest channel only when it is still empty, so a value set
        // earlier is kept. It is filled before the DEMO override below, so with DEMO values set it
        // keeps the manifest channel and not DEMO_CHANNEL_ID.
        Constants.APP_ID = Kits.Package.getAppMetaData("AW_APP_ID");
        Constants.APP_KEY = Kits.Package.getAppMetaData("AW_APP_KEY");
        Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID");
        //注册ID，与渠道号一致
        if(Kits.Empty.check(Constants.regChannelId)){
            Constants.regChannelId = Constants.CHANNEL_ID;
        }

        //Demo
        if(!TextUtils.isEmpty(DEMO_APP_ID)){
            Constants.APP_ID = DEMO_APP_ID;
            Constants.APP_KEY = DEMO_APP_KEY;
            Constants.CHANNEL_ID = DEMO_CHANNEL_ID;
        }

        LogTool.e("APP_ID:"+Constants.APP_ID+"，CHANNEL_ID:"+Constants.CHANNEL_ID);
        //崩溃捕获日志
        CrashHandler.getInstance().init();

        //OAID初始化
        DeviceCodePresent.initOAId(mActivity);

        //关闭软键盘后隐藏底部按钮
        SoftKeyBoardListener.setListener(mActivity, height -> SystemBarUtil.hideAllBottomUIMenu(mActivity));

        //初始化工具类
        Api.init(mActivity.getApplication());

        //上报初始化事件
        DataCenterReportPresent.eventReport("app_init");
        //获取配置参数
        SDKConfigPresent.initSdkConfig();

    }

    /**
     * 开始登录
     */
    public void startLogin(){
        //有登录缓存，直接回调
        LoginResultBean.DataBean user = SPUtils.getUserInfo();
        // A user cached by SPUtils skips the login UI: notifyUserInfo with a non-null user and
        // code 0 ends in onLoginSuccess. Without a cache, LoginPresent.startLogin is posted to the
        // main thread.
        if(user != null){
            AwInSDKNotifier.notifyUserInfo(user,0);
            return;
        }

        MainLooper.getInstance().post(LoginPresent::startLogin);
    }

    /**
     * 发起支付
     */
    public void pay(PayData payData){
        //空支付列表
        if(Kits.Empty.check(Constants.PAY_TYPE_LIST)){
            // 重新获取支付列表
            RegainSdkConfigDialog.show(ResourceUtil.getString("aw_pay_list_empty"));
            // With no payment types, the payment is dropped after the re-fetch dialog is shown,
            // and nothing further runs in this method.
            return;
        }
        //未登录
        if(LoginPresent.isNoLogin()){
            return;
        }
        // Only the first entry of PAY_TYPE_LIST is used as the payment type for the pay request.
        List<String> payList = Constants.PAY_TYPE_LIST;
        //空支付列表
        if(Kits.Empty.check(payList)){
            return;
        }

        // 上报支付开始事件
        DataCenterReportPresent.beforePayEventReport(payData,"app_pay_start");

        //获取支付结果
        HttpClient.getPayResult(payList.get(0),payData);

    }

    /**
     * 退出登录
     * @param isHaveLoginUi true 返回登录界面 ,false 显示加载框
     */
    public void logout(boolean isHaveLoginUi){
        // The flag only selects the logout type handed to HttpClient.logout; what happens after
        // that is decided there.
        if(isHaveLoginUi){
            HttpClient.logout(Constants.LogoutType.NEED_RELOGIN);
        }else{
            HttpClient.logout(Constants.LogoutType.FROM_GAME);
        }
    }

    /**
     * 切换账户
     */
    public void switchAccount(){
        // Only a dialog is shown, on the main thread; no account change happens in this method.
        MainLooper.getInstance().post(() -> SwitchAccountTipDialog.show());
    }

    /**
     * 发送邮箱验证码
     */
    public void sendEmailVerifyCode(String email){
        BindPresent.sendVerifyCode(email);
    }

    /**
     * 退出游戏
     */
    public void exit(Activity activity, ExitListener exitListener){

        // The exit listener is handed to the dialog; this method never calls it itself.
        MainLooper.getInstance().post(() -> new ExitGameDialog().show(activity,exitListener));
    }
    

    /**
     * initApplication registers this on the Application and onDestroy unregisters it. Because it
     * is an instance field, the unregister matches only when the same AwInSDKImpl instance did the
     * registering.
     */
    public final AWActivityLifecycleCallbacks awActivityLifecycleCallbacks = new AWActivityLifecycleCallbacks();
    /** The launch intent whose push was handed to the game, so a later resume doesn't hand it again. */
    private Intent pushIntent;

    public void onCreate(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {

        Bundle bundle = activity.getIntent().getExtras();
        // Extras on the launch intent are treated as a push opened from the notification. They are
        // forwarded once per intent, and only once Firebase is initialised.
        if (bundle != null && activity.getIntent() != pushIntent) {
            //app启动推送
            LogTool.d("收到消息");
            // When Firebase is not initialised yet, pushIntent is left unset, so a later resume
            // with the same intent tries again.
            if(FirebasePresent.IS_INIT_FIREBASE){
                RemoteMessage message = new RemoteMessage(activity.getIntent().getExtras());
                pushIntent = activity.getIntent();
                if(AwInSDK.mMessageReceivedListener != null){
                    AwInSDK.mMessageReceivedListener.onMessageReceived(message);
                }
            }
        }
        // The bottom system bar is hidden again on every resume.
        SystemBarUtil.hideAllBottomUIMenu(activity);
    }


    /**
     * Dialogs hidden here are shown again by onWindowFocusChanged when focus returns.
     */
    public void onPause(Activity activity) {
        //隐藏弹框
        DialogManage.hintAllDialog();
    }


    public void onStop(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    /**
     * isInitialized and isInitializedApplication are not reset here, so a later init call in the
     * same process returns at once.
     */
    public void onDestroy(Activity activity) {
        SocketHelper.destroyConnection();
        DialogManage.dismissAllDialog();
        FloatBallHelper.get().finishFloatBall();
        ApplovinPresent.onDestroy(activity);
        // Unregistering errors are logged and swallowed, so onDestroy does not throw after the
        // teardown above.
        try {
            if(AwInSDK.mApplication != null){
                AwInSDK.mApplication.unregisterActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
            }
        }catch (Exception e){
            LogTool.e(e);
        }
    }

    public void onNewIntent(Intent intent){

    }

    /**
     * Every result is passed to all four presenters; none is chosen here by requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleLoginPresent.onActivityResult(requestCode,data);
        FacebookLoginPresent.onActivityResult(requestCode,resultCode,data);
        FacebookSharePresent.onActivityResult(requestCode,resultCode,data);
        VkLoginPresent.onActivityResult(requestCode,resultCode,data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Set on any focus change, gained or lost, and never cleared in this class.
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        // On gaining focus, the bottom bar is hidden on AwInSDK.mActivity, the activity stored by
        // init, which may not be the one that gained focus.
        if(hasFocus){
            DialogManage.showAllDialog();
            SystemBarUtil.hideBottomUIMenu(AwInSDK.mActivity);
        }
    }

    public boolean isEmulator(Activity activity){
        return EmulatorDetectUtil.isEmulator(activity);
    }

    /**
     * 游戏数据上报
     */
    public void gameReport(GameReportData reportData){
        // When IS_ROLE_REPORT is true the server and role ids are blanked before sending, and the
        // caller's reportData object is changed in place.
        if(SDKConfigPresent.IS_ROLE_REPORT){
            reportData.serverId = "";
            reportData.roleId = "";
        }
        SocketHelper.gameReport(reportData);
    }

    /**
     * 游戏数据保存
     */
    public void saveUserGameData(String gameUserData){
        SocketHelper.saveUserGameData(gameUserData);
    }

    /**
     * 获取游戏数据
     */
    public void getUserGameData(GameUserDataCallback gameUserDataCallback){
        // The callback sits in one static slot, so a second request sent before the first answer
        // replaces the earlier callback. The answer comes back through
        // AwInSDKNotifier.notifyGameUserInfo.
        AwInSDK.gameUserDataCallback = gameUserDataCallback;
        SocketHelper.getUserGameData();
    }

    /**
     * 保存游戏配置数据
     */
    public void saveGameConfigData(String key,String data){
        SocketHelper.saveGameConfigData(key,data);
    }

    /**
     * 获取游戏配置数据
     */
    public void getGameConfigData(String key,GameConfigDataCallback gameConfigDataCallback){
        // The key is not stored with the callback, so an answer is not matched to the key that
        // asked for it. The latest callback gets whatever notifyGameConfigInfo delivers.
        AwInSDK.gameConfigDataCallback = gameConfigDataCallback;
        SocketHelper.getGameConfigData(key);
    }

    /**
     * 显示悬浮按钮
     */
    public void showFloatBall(){
        // isGameClose records the game's own choice: showFloatBall sets it false and hintFloatBall
        // sets it true.
        FloatBallHelper.isGameClose = false;
        FloatBallHelper.get().showFloatBall();
    }

    /**
     * 隐藏悬浮按钮
     */
    public void hintFloatBall(){
        FloatBallHelper.isGameClose = true;
        FloatBallHelper.get().hideFloatBall();
    }
}

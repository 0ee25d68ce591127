/*
 * A single facade through which a game drives login, account binding and switching, payment, store
 * price and order queries, cloud saves, ads, Facebook sharing, reviews and support chat. Most
 * methods log through LogTool and then do one of three things: forward to the shared AwInSDKImpl,
 * hand off to a static presenter, or open a dialog. Several of them post the work to MainLooper,
 * so it runs after the call returns rather than inline. Results come back through public static
 * volatile listener fields filled by the setters, so each kind holds one listener at a time and a
 * new one replaces the old. Many paths check LoginPresent or SDKConfigPresent flags first and
 * return without any callback when the check fails.
 */
package com.zalnovio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.SubsIndentStatusBean;
import com.zalnovio.sdk.callback.AIHelpMessageCount;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AuditVersionListner;
import com.zalnovio.sdk.callback.AwAdListener;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.DeviceIdListener;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameIndentListener;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.OpenAdListener;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.RefreshTokenFailListener;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.callback.SaveGameConfigDataCallback;
import com.zalnovio.sdk.callback.SaveUserGameDataCallback;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.dialog.AccountManageDialog;
import com.zalnovio.sdk.ui.dialog.BindingAccountDialog;
import com.zalnovio.sdk.ui.dialog.DeleteAccountTipDialog;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.SaveProgressDialog;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.ui.dialog.UnbindTipDialog;
import com.zalnovio.sdk.ui.present.AdPresent;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.ui.present.admob.AdmobPresent;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookSharePresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.google.GooglePriceInquire;
import com.zalnovio.sdk.ui.present.google.GoogleReviewPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.List;
import java.util.Map;

public class AwInSDK {
    /**
     * The shared implementation that the forwarding methods delegate to. It is created once when
     * the class loads, ahead of INSTANCE, and is never replaced.
     */
    private final static AwInSDKImpl IMPL = new AwInSDKImpl();
    private static final AwInSDK INSTANCE = new AwInSDK();

    /**
     * Returns the one instance created at class load. The constructor is private and the state is
     * static, so every caller shares the same listeners and flags.
     */
    public static AwInSDK getInstance() {
        return INSTANCE;
    }

    private AwInSDK() {
    }

    /**
     * Each listener kind has one process-wide slot. volatile makes a write from one thread visible
     * to a reader on another. Setting a slot again replaces the old listener; listeners are not
     * chained.
     */
    public static volatile AwInitListener awInitListener;
    public static volatile LoginListener loginListener;
    public static volatile PayListener payListener;
    public static volatile MessageReceivedListener mMessageReceivedListener;
    public static volatile AdInitListener adInitListener;
    public static volatile RewardedAdListener rewardedAdListener;
    public static volatile InterstitialAdListener interstitialAdListener;
    public static volatile BannerAdListener bannerAdListener;
    public static volatile OpenAdListener openAdListener;
    public static volatile AwAdListener awAdListener;
    public static volatile DeviceIdListener deviceIdListener;
    public static volatile PayFinishListener mPayFinishListener;
    public static volatile RefreshTokenFailListener refreshTokenFailListener;

    public static volatile EmailVerifyCodeCallback emailVerifyCodeCallback;
    public static volatile FacebookShareCallback facebookShareCallback;
    public static volatile FacebookFriendsCallback facebookFriendsCallback;
    public static volatile ReviewListener reviewListener;

    public static volatile SaveUserGameDataCallback saveUserGameDataCallback;
    public static volatile GameUserDataCallback gameUserDataCallback;
    public static volatile SaveGameConfigDataCallback saveGameConfigDataCallback;
    public static volatile GameConfigDataCallback gameConfigDataCallback;
    public static volatile ExchangeGamePropCallback exchangeGamePropCallback;
    /**
     * These three statics are not volatile. The login, unbind, save-progress and switch paths
     * below pass mActivity on without a null check. This class reads it but never writes it, so a
     * call made while it is null hands null to those presenters and dialogs.
     */
    public static Activity mActivity;
    public static Application mApplication;
    public static ViewGroup parentLayout;
    public static volatile AuditVersionListner auditVersionListner;
    public static volatile AwPrivacyListener awPrivacyListener;

    /**
     * This listener is handed to IMPL rather than written to the static field here; the login, pay
     * and message setters below do the same. awPrivacyListener, by contrast, is stored directly.
     */
    public void setAwInitListener(AwInitListener awInitListener) {
        LogTool.w("aw_method");
        IMPL.setAwInitListener(awInitListener);
    }

    public void setAwPrivacyListener(AwPrivacyListener awPrivacyListener) {
        LogTool.w("aw_method");
        AwInSDK.awPrivacyListener = awPrivacyListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        LogTool.w("aw_method");
        IMPL.setLoginListener(loginListener);
    }

    public void setPayListener(PayListener payListener) {
        LogTool.w("aw_method");
        IMPL.setPayListener(payListener);
    }

    public void setMessageReceivedListener(MessageReceivedListener messageReceivedListener) {
        LogTool.w("aw_method");
        IMPL.setMessageReceivedListener(messageReceivedListener);
    }

    public void initApplication(Application application) {
        LogTool.w("aw_method");
        IMPL.initApplication(application);
    }

    /**
     * 初始化sdk
     *
     * @param activity 启动地址Activity
     */
    public void initSDK(Activity activity) {
        // activity.getClass() runs on the caller's thread, so a null activity throws here before
        // anything is posted. Because init runs later on the main looper, it has not finished when
        // initSDK returns.
        LogTool.w("aw_method" + activity.getClass().getName());
        MainLooper.getInstance().post(() -> IMPL.init(activity));
    }

    /**
     * 开始登陆
     */
    public void startLogin() {
        LogTool.w("aw_method");
        IMPL.startLogin();
    }

    public void logout(boolean showRestartDialog) {
        LogTool.w("aw_method");
        IMPL.logout(showRestartDialog);
    }

    public void switchAccount() {
        LogTool.w("aw_method");
        IMPL.switchAccount();
    }

    /**
     * Each known type first sends a click report, then starts that provider's flow with mode 0. A
     * type matching no case does nothing: no report is sent and no listener is called.
     */
    public void loginPlatform(int type) {
        LogTool.w("aw_method", String.valueOf(type));
        switch (type) {
            case Constants.LoginTypeApi.FACEBOOK://facebook
                DataCenterReportPresent.clickReport("app_login_facebook");
                FacebookLoginPresent.startLogin(mActivity, 0);
                break;
            case Constants.LoginTypeApi.GOOGLE://google
                DataCenterReportPresent.clickReport("app_login_google");
                GoogleLoginPresent.startLogin(mActivity, 0);
                break;
            case Constants.LoginTypeApi.EMAIL://email
                DataCenterReportPresent.clickReport("app_login_email_first");
                // Email login opens a dialog instead of a presenter. The false here is the flag
                // that saveProgressOnly sets to true.
                EmailLoginDialog.show(mActivity, null, false);
                break;
            case Constants.LoginTypeApi.VK://vk
                DataCenterReportPresent.clickReport("app_login_vk");
                VkLoginPresent.startLogin(mActivity, 0);
                break;
            case Constants.LoginTypeApi.GOOGLEPLAY://谷歌play
                DataCenterReportPresent.clickReport("app_login_google_play");
                GameCenterLoginPresent.startLogin(mActivity, 0);
                break;
        }
    }

    public void bindPlatform(int type) {
        LogTool.w("aw_method", String.valueOf(type));
        BindPresent.bindPlatform(type);
    }

    public void unbindPlatform(int type) {
        LogTool.w("aw_method", String.valueOf(type));
        // Unlike switchPlatform, there is no login check before the unbind tip dialog opens.
        UnbindTipDialog.show(mActivity, type);
    }

    public void openAccountManage() {
        LogTool.w("aw_method");
        AccountManageDialog.show();
    }

    public void bindAccount() {
        LogTool.w("aw_method");
        BindingAccountDialog.show();
    }

    public void accountDelete() {
        LogTool.w("aw_method");
        // Returns silently when no user is logged in, so the caller gets no signal that nothing
        // happened.
        if (LoginPresent.isNoLogin()) {
            return;
        }
        // The dialog is built inside a post, so accountDelete can be called from any thread and
        // the dialog is still created on the main looper.
        MainLooper.getInstance().post(() -> new DeleteAccountTipDialog().show());
    }

    public void switchPlatform(int type) {
        LogTool.w("aw_method", String.valueOf(type));
        if (LoginPresent.isNoLogin()) {
            LogTool.d("用户未登录");
            return;
        }
        // For each known type this sends an event report and opens a confirm dialog tagged with
        // the matching LogoutType; the switch itself is left to that dialog. Unknown types fall
        // through with no effect.
        switch (type) {
            case Constants.LoginTypeApi.FACEBOOK://facebook
                DataCenterReportPresent.eventReport("app_switch_account_fb");
                SwitchAccountTipDialog.show(Constants.LogoutType.SWITCH_FB);
                break;
            case Constants.LoginTypeApi.GOOGLE://google
                DataCenterReportPresent.eventReport("app_switch_account_google");
                SwitchAccountTipDialog.show(Constants.LogoutType.SWITCH_GOOGLE);
                break;
            case Constants.LoginTypeApi.EMAIL://email
                DataCenterReportPresent.eventReport("app_switch_account_email");
                SwitchAccountTipDialog.show(Constants.LogoutType.SWITCH_EMAIL);
                break;
            case Constants.LoginTypeApi.VK://vk
                DataCenterReportPresent.eventReport("app_switch_account_vk");
                SwitchAccountTipDialog.show(Constants.LogoutType.SWITCH_VK);
                break;
            case Constants.LoginTypeApi.GOOGLEPLAY://谷歌play
                DataCenterReportPresent.eventReport("app_switch_account_google_play");
                SwitchAccountTipDialog.show(Constants.LogoutType.SWITCH_GOOGLEPLAY);
                break;
        }
    }

    public void saveProgress() {
        LogTool.w("aw_method");
        new SaveProgressDialog().show(mActivity);
    }

    /**
     * Uses the same type-to-provider mapping as loginPlatform, but starts each provider with mode
     * 3 and reports under save-progress event names. There is no login check here.
     */
    public void saveProgressOnly(int type) {
        LogTool.w("aw_method");
        switch (type) {
            case Constants.LoginTypeApi.FACEBOOK://facebook
                DataCenterReportPresent.eventReport("app_save_progress_account_fb");
                FacebookLoginPresent.startLogin(mActivity, 3);
                break;
            case Constants.LoginTypeApi.GOOGLE://google
                DataCenterReportPresent.eventReport("app_save_progress_account_google");
                GoogleLoginPresent.startLogin(mActivity, 3);
                break;
            case Constants.LoginTypeApi.EMAIL://email
                DataCenterReportPresent.eventReport("app_save_progress_account_email");
                // true selects the save-progress variant of the email dialog, the counterpart of
                // the false passed in loginPlatform.
                EmailLoginDialog.show(mActivity, null, true);
                break;
            case Constants.LoginTypeApi.VK://vk
                DataCenterReportPresent.eventReport("app_save_progress_account_vk");
                VkLoginPresent.startLogin(mActivity, 3);
                break;
            case Constants.LoginTypeApi.GOOGLEPLAY://谷歌play
                DataCenterReportPresent.eventReport("app_save_progress_account_google_play");
                GameCenterLoginPresent.startLogin(mActivity, 3);
                break;
        }
    }

    public void sendEmailVerifyCode(String email) {
        LogTool.w("aw_method");
        IMPL.sendEmailVerifyCode(email);
    }

    /**
     * Unlike most setters this one is static, so it can be called without getInstance(). It also
     * skips the log call.
     */
    public static void setEmailVerifyCodeCallback(EmailVerifyCodeCallback callback) {
        AwInSDK.emailVerifyCodeCallback = callback;
    }

    /**
     * Like switchPlatform, this requires a logged-in user and reports the same event names. It
     * skips the confirm dialog and starts the provider directly with mode 4. It has no GOOGLEPLAY
     * case, so that type does nothing here.
     */
    public void switchFirePlatform(int type) {
        LogTool.w("aw_method", String.valueOf(type));
        if (LoginPresent.isNoLogin()) {
            LogTool.d("用户未登录");
            return;
        }
        switch (type) {
            case Constants.LoginTypeApi.FACEBOOK://facebook
                DataCenterReportPresent.eventReport("app_switch_account_fb");
                FacebookLoginPresent.startLogin(mActivity, 4);
                break;
            case Constants.LoginTypeApi.GOOGLE://google
                DataCenterReportPresent.eventReport("app_switch_account_google");
                GoogleLoginPresent.startLogin(mActivity, 4);
                break;
            case Constants.LoginTypeApi.EMAIL://email
                DataCenterReportPresent.eventReport("app_switch_account_email");
                // This overload of EmailLoginDialog.show takes the int 1 instead of the boolean
                // used by the other email paths.
                EmailLoginDialog.show(mActivity, null, 1);
                break;
            case Constants.LoginTypeApi.VK://vk
                DataCenterReportPresent.eventReport("app_switch_account_vk");
                VkLoginPresent.startLogin(mActivity, 4);
                break;
        }
    }

    public void pay(PayData payData) {
        LogTool.w("aw_method");
        // When ClickUtils.isFastClick(1000) reports true, the payment is dropped with only a log
        // line and no PayListener callback. This keeps repeated taps from starting two payments.
        if (ClickUtils.isFastClick(1000)) {
            LogTool.w("支付防爆点击");
            return;
        }
        // The lambda captures the payData reference and IMPL reads it when the main looper runs
        // the task. A change the caller makes to the object before then is seen by IMPL.
        MainLooper.getInstance().post(() -> IMPL.pay(payData));
    }


    /**
     * GooglePriceInquire.isInquireEnd is set to true before the query starts. While it stays true,
     * every later call to any of the three price queries returns without calling inquireLisener.
     * Example: two quick queryLocalPriceInapp calls; the first sets the flag and queries, the
     * second sees true and is dropped.
     */
    public void queryLocalPriceInapp(List<String> skuArray, InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        if (!GooglePriceInquire.isInquireEnd) {
            GooglePriceInquire.isInquireEnd = true;
            GooglePriceInquire.queryLocalPriceInapp(skuArray, inquireLisener);
        }
    }

    /**
     * Guarded by the same shared flag as the in-app and subscription list queries, so one running
     * query blocks all three.
     */
    public void queryLocalPriceSubsGroup(String basePlanId, InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        if (!GooglePriceInquire.isInquireEnd) {
            GooglePriceInquire.isInquireEnd = true;
            GooglePriceInquire.queryLocalPriceSubsGroup(basePlanId, inquireLisener);
        }
    }

    public void queryLocalPriceSubs(List<String> skuArray, InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        if (!GooglePriceInquire.isInquireEnd) {
            GooglePriceInquire.isInquireEnd = true;
            GooglePriceInquire.queryLocalPriceSubs(skuArray, inquireLisener);
        }
    }

    /**
     * The answer is a single int. It is 0 when the SDK is not ready or the request fails, 1 when
     * the reply carries a nonzero data.status, and 2 for any other reply. Example: status 5 gives
     * 1, while status 0, a null response or null data give 2. The listener is called without a
     * null check.
     */
    public void queryGameIndent(String googleId, GameIndentListener listener) {
        LogTool.w("aw_method");
        // This early path calls the listener synchronously on the caller's thread, whereas the
        // other two results arrive from the HTTP callback.
        if (!LoginPresent.SDK_IS_READY) {
            listener.onResult(0);
            return;
        }
        HttpClient.queryGameIndent(googleId, new BaseHttpListener<IndentStatusBean>() {
            @Override
            public void onNext(IndentStatusBean response) {
                // super.onNext runs first, so the base listener's handling still happens before
                // the status is mapped to 1 or 2.
                super.onNext(response);
                if (response != null && response.data != null && response.data.status != 0) {
                    listener.onResult(1);
                } else {
                    listener.onResult(2);
                }
            }

            @Override
            public void onFail(NetError error) {
                listener.onResult(0);
            }
        });
    }

    /**
     * On success the subscription list is serialized back into a JSON string by FastJsonUtils. A
     * null or empty list goes to onFail, not to onResult with an empty value.
     */
    public void querySubsIndent(SubsIndentListener listener) {
        LogTool.w("aw_method");
        if (!LoginPresent.SDK_IS_READY) {
            // The message text means not logged in. As in queryGameIndent, this path answers
            // synchronously.
            listener.onFail("未登录");
            return;
        }
        HttpClient.querySubsGameIndent(new BaseHttpListener<SubsIndentStatusBean>() {
            @Override
            public void onNext(SubsIndentStatusBean response) {
                super.onNext(response);
                if (response != null && response.data != null && response.data.size() > 0) {
                    String data = FastJsonUtils.toJson(response.data);
                    listener.onResult(data);
                } else {
                    listener.onFail("没有订阅信息");
                }
            }

            @Override
            public void onFail(NetError error) {
                // On a network failure the error's message text is passed to the caller as-is.
                listener.onFail(error.getMessage());
            }
        });

    }

    /**
     * The callback goes into the shared static slot instead of to IMPL. If two saves overlap, only
     * the callback from the later call stays registered.
     */
    public void saveUserGameData(String data, SaveUserGameDataCallback saveUserGameDataCallback) {
        LogTool.w("aw_method");
        AwInSDK.saveUserGameDataCallback = saveUserGameDataCallback;
        IMPL.saveUserGameData(data);
    }

    public void getUserGameData(GameUserDataCallback userGameDataCallback) {
        LogTool.w("aw_method");
        // Unlike the save path, the read callback is passed straight to IMPL and no static slot is
        // written.
        IMPL.getUserGameData(userGameDataCallback);
    }


    public void saveGameConfigData(String key, String data, SaveGameConfigDataCallback saveGameConfigDataCallback) {
        LogTool.w("aw_method");
        // Follows the same pattern as saveUserGameData: the callback goes to the static slot,
        // while the key and data go to IMPL.
        AwInSDK.saveGameConfigDataCallback = saveGameConfigDataCallback;
        IMPL.saveGameConfigData(key, data);
    }

    public void getGameConfigData(String key, GameConfigDataCallback gameConfigDataCallback) {
        LogTool.w("aw_method");
        IMPL.getGameConfigData(key, gameConfigDataCallback);
    }

    /**
     * Only logs; no state is changed and nothing is forwarded.
     */
    public void enterGameMain() {
        LogTool.w("aw_method");
    }

    public void exitGame(Activity activity, ExitListener listener) {
        LogTool.w("aw_method");
        // The activity and listener go to IMPL.exit unchanged; this method adds no checks.
        IMPL.exit(activity, listener);
    }

    public void onCreate(Activity activity) {
        // The lifecycle hooks from here down each log at verbose level and pass the matching
        // Activity callback's arguments to IMPL unchanged, with no checks of their own.
        LogTool.v("aw_method");
        IMPL.onCreate(activity);
    }

    public void onStart(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onStart(activity);
    }

    public void onRestart(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onRestart(activity);
    }

    public void onResume(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onResume(activity);
    }

    public void onPause(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onPause(activity);
    }

    public void onStop(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onDestroy(activity);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogTool.v("aw_dialog", "hasFocus:" + hasFocus);
        IMPL.onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {
        LogTool.v("aw_method");
        IMPL.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is logged; requestCode and data go to IMPL untouched.
        LogTool.w("aw_method", "resultCode:" + resultCode);
        IMPL.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isEmulator(Activity activity) {
        LogTool.w("aw_method");
        return IMPL.isEmulator(activity);
    }

    /**
     * Writes the static slot directly, without the log line the other setters emit.
     */
    public void setDeviceCodeCallback(DeviceIdListener listener) {
        AwInSDK.deviceIdListener = listener;
    }

    @Deprecated
    public void adReport(AdReportData report) {
        // Only logs; the report argument is not passed anywhere.
        LogTool.w("aw_method");
    }

    @Deprecated
    public void gameReport(GameReportData report) {
        LogTool.w("aw_method");
        // Although deprecated, this still forwards the report to IMPL.
        IMPL.gameReport(report);
    }

    public void platformEventReport(String name, Map<String, Object> data) {
        LogTool.w("aw_method");
        // The event name and data go to ChannelReportPresent with no validation here.
        ChannelReportPresent.eventReport(name,data);
    }

    @Deprecated
    public void platformEventReportToTD(String name, Map<String, Object> data) {
        LogTool.w("aw_method");
        ChannelReportPresent.eventReportToTD(name,data);
    }

    public void eventReportToTDAttribute(int type, Map<String, Object> data) {
        LogTool.w("aw_method");
        // type is passed through to select the attribute event inside ChannelReportPresent;
        // nothing is checked here.
        ChannelReportPresent.eventReportAttribute(type,data);
    }

    public void setPayFinishListener(PayFinishListener mPayFinishListener) {
        LogTool.w("aw_method");
        AwInSDK.mPayFinishListener = mPayFinishListener;
    }

    public void setRefreshTokenFailListener(RefreshTokenFailListener refreshTokenFailListener) {
        LogTool.w("aw_method");
        AwInSDK.refreshTokenFailListener = refreshTokenFailListener;
    }

    public void showFloatBall() {
        LogTool.w("aw_method");
        // Both float-ball calls are posted to the main looper, because Android views must be shown
        // and hidden on the UI thread. This lets them be called from any thread.
        MainLooper.getInstance().post(IMPL::showFloatBall);
    }

    public void hintFloatBall() {
        LogTool.w("aw_method");
        MainLooper.getInstance().post(IMPL::hintFloatBall);
    }

    //---------------------------------------广告---------------------------------------------------//
    public void setAdInitListener(AdInitListener listener) {
        LogTool.w("aw_method");
        AwInSDK.adInitListener = listener;
    }

    public void setRewardedAdListener(RewardedAdListener listener) {
        LogTool.w("aw_method");
        AwInSDK.rewardedAdListener = listener;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        LogTool.w("aw_method");
        AwInSDK.interstitialAdListener = listener;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        LogTool.w("aw_method");
        AwInSDK.bannerAdListener = listener;
    }

    public void setOpenAdListener(OpenAdListener listener) {
        LogTool.w("aw_method");
        AwInSDK.openAdListener = listener;
    }

    /**
     * 设置所有广告监听
     */
    @Deprecated
    public void setAwAdListener(AwAdListener awAdListener) {
        LogTool.w("aw_method");
        AwInSDK.awAdListener = awAdListener;
    }

    /**
     * 加载广告 此方法只用作客户端直接调用广告接口用
     */
    @Deprecated
    public void loadAd(String scene_id, int interstitial_count) {
        LogTool.w("aw_method", scene_id);
        // Every client-side ad call below is gated by IS_CLIENT_AD_REPORT. When it is false, the
        // call returns with no ad listener called.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            // true marks this as a load. The deprecated showAd reuses this same method with false
            // to show.
            AdPresent.loadAd(scene_id, true, interstitial_count);
        }
    }

    /**
     * 展示广告 此方法只用作客户端直接调用广告接口用
     */
    @Deprecated
    public void showAd(String scene_id, String ad_place) {
        LogTool.w("aw_method", scene_id);
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            // ad_place is stored in a static on AdPresent before the show starts, so the most
            // recent show call's placement replaces earlier ones.
            AdPresent.ad_place = ad_place;
            AdPresent.loadAd(scene_id, false, 0);
        }
    }

    /**
     * 加载广告 此方法只用作客户端直接调用广告接口用
     */
    public void loadAd(AdType type, String scene_id, int interstitial_count) {
        LogTool.w("aw_method", scene_id);
        // When both IS_ADMOB_AD and IS_APPLOVIN_AD are true, both providers get the load. AdType
        // values without a case do nothing. This overload sends an empty placement and "" as extra
        // data.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                switch (type) {
                    case REWARDED:
                        AdmobPresent.loadRewarded(scene_id, "", true, interstitial_count, "");
                        break;
                    case INTERSTITIAL:
                        AdmobPresent.loadInterstitial(scene_id, "", true, interstitial_count, "");
                        break;
                    case OPENAD:
                        AdmobPresent.loadOpenAd(scene_id, "", true, interstitial_count, "");
                        break;
                }
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                switch (type) {
                    case REWARDED:
                        ApplovinPresent.loadRewarded(scene_id, "", true, interstitial_count, "");
                        break;
                    case INTERSTITIAL:
                        ApplovinPresent.loadInterstitial(scene_id, "", true, interstitial_count, "");
                        break;
                    case OPENAD:
                        ApplovinPresent.loadOpenAd(scene_id, "", true, interstitial_count, "");
                        break;
                }
            }
        }
    }

    public void loadAd(AdType type, String scene_id, int interstitial_count, String data) {
        LogTool.w("aw_method", scene_id);
        // Same routing as the overload above, but the caller's data is passed to both providers
        // instead of "".
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                switch (type) {
                    case REWARDED:
                        AdmobPresent.loadRewarded(scene_id, "", true, interstitial_count, data);
                        break;
                    case INTERSTITIAL:
                        AdmobPresent.loadInterstitial(scene_id, "", true, interstitial_count, data);
                        break;
                    case OPENAD:
                        AdmobPresent.loadOpenAd(scene_id, "", true, interstitial_count, data);
                        break;
                }
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                switch (type) {
                    case REWARDED:
                        ApplovinPresent.loadRewarded(scene_id, "", true, interstitial_count, data);
                        break;
                    case INTERSTITIAL:
                        ApplovinPresent.loadInterstitial(scene_id, "", true, interstitial_count, data);
                        break;
                    case OPENAD:
                        ApplovinPresent.loadOpenAd(scene_id, "", true, interstitial_count, data);
                        break;
                }
            }
        }
    }

    /**
     * 展示广告 此方法只用作客户端直接调用广告接口用
     */
    public void showAd(AdType type, String scene_id, String ad_place) {
        LogTool.w("aw_method", scene_id);
        LogTool.d("AppLovinSdk--showAd :sceneId= " + scene_id + ";type=" + type + ";ad_place=" + ad_place);
        // A show goes through each provider's load method with the load flag false and count 0,
        // passing ad_place as the placement. The AdPresent static is written first, as in the
        // deprecated showAd.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            AdPresent.ad_place = ad_place;
            if (SDKConfigPresent.IS_ADMOB_AD) {
                switch (type) {
                    case REWARDED:
                        AdmobPresent.loadRewarded(scene_id, ad_place, false, 0, "");
                        break;
                    case INTERSTITIAL:
                        AdmobPresent.loadInterstitial(scene_id, ad_place, false, 0, "");
                        break;
                    case OPENAD:
                        AdmobPresent.loadOpenAd(scene_id, ad_place, false, 0, "");
                        break;
                }
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                switch (type) {
                    case REWARDED:
                        ApplovinPresent.loadRewarded(scene_id, ad_place, false, 0, "");
                        break;
                    case INTERSTITIAL:
                        ApplovinPresent.loadInterstitial(scene_id, ad_place, false, 0, "");
                        break;
                    case OPENAD:
                        ApplovinPresent.loadOpenAd(scene_id, ad_place, false, 0, "");
                        break;
                }
            }
        }
    }

    public void showAd(AdType type, String scene_id, String ad_place, String data) {
        LogTool.w("aw_method", scene_id);
        LogTool.d("AppLovinSdk--showAd :sceneId= " + scene_id + ";type=" + type + ";ad_place=" + ad_place);
        // This is the data-carrying form of the showAd above; the routing and the write to the
        // AdPresent static are the same.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            AdPresent.ad_place = ad_place;
            if (SDKConfigPresent.IS_ADMOB_AD) {
                switch (type) {
                    case REWARDED:
                        AdmobPresent.loadRewarded(scene_id, ad_place, false, 0, data);
                        break;
                    case INTERSTITIAL:
                        AdmobPresent.loadInterstitial(scene_id, ad_place, false, 0, data);
                        break;
                    case OPENAD:
                        AdmobPresent.loadOpenAd(scene_id, ad_place, false, 0, data);
                        break;
                }
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                switch (type) {
                    case REWARDED:
                        ApplovinPresent.loadRewarded(scene_id, ad_place, false, 0, data);
                        break;
                    case INTERSTITIAL:
                        ApplovinPresent.loadInterstitial(scene_id, ad_place, false, 0, data);
                        break;
                    case OPENAD:
                        ApplovinPresent.loadOpenAd(scene_id, ad_place, false, 0, data);
                        break;
                }
            }
        }
    }

    /**
     * 加载banner广告
     *
     * @param banner_layout 广告放置的父布局
     */
    public void loadBannerAd(String scene_id, ViewGroup banner_layout) {
        LogTool.w("aw_method");
        // The given layout becomes the banner parent for each enabled provider. If both flags are
        // on, both providers load into the same layout.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.loadBanner(scene_id, banner_layout, "");
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.loadBanner(scene_id, banner_layout, "");
            }
        }
    }

    /**
     * 显示banner广告
     */
    public void showBannerAd(String scene_id, String ad_place) {
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            // When both providers are enabled, both are asked to show a banner for the same scene
            // and placement.
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.showBanner(scene_id, ad_place, "");
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.showBanner(scene_id, ad_place, "");
            }
        }
    }

    public void loadBannerAd(String scene_id, ViewGroup banner_layout, String data) {
        LogTool.w("aw_method");
        // This is the data-carrying form of loadBannerAd; the provider gating is the same.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.loadBanner(scene_id, banner_layout, data);
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.loadBanner(scene_id, banner_layout, data);
            }
        }
    }

    public void showBannerAd(String scene_id, String ad_place, String data) {
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.showBanner(scene_id, ad_place, data);
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.showBanner(scene_id, ad_place, data);
            }
        }
    }

    /**
     * 广告测试api
     */
    public void adDebugger(Activity activity) {
        LogTool.w("aw_method");
        // Unlike the other ad calls, this one is not gated by IS_CLIENT_AD_REPORT. It runs for
        // each provider whose flag is set.
        if (SDKConfigPresent.IS_ADMOB_AD) {
            AdmobPresent.adDebugger(activity);
        }
        if (SDKConfigPresent.IS_APPLOVIN_AD) {
            ApplovinPresent.adDebugger(activity);
        }
    }

    /**
     * 隐藏banner广告
     */
    public void hideBanner(Activity activity) {
        LogTool.w("aw_method");
        // Hides the banner in every enabled provider, subject to the client-ad flag like the other
        // banner calls.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.hideBanner(activity);
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.hideBanner(activity);
            }
        }
    }

    /**
     * 广告是否准备好了
     */
    public Boolean isReadyAD(AdType type) {
        LogTool.w("aw_method");
        // Returns AdMob's answer whenever IS_ADMOB_AD is true, even if AppLovin is also enabled;
        // AppLovin is asked only when AdMob is off. Example: both flags true gives AdMob's result
        // alone. It returns false when client ads are off or neither provider flag is set.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                return AdmobPresent.isReadyAD(type);
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                return ApplovinPresent.isReadyAD(type);
            }
        }
        return false;
    }
    //---------------------------------------广告---------------------------------------------------//

    // 启用FACEBOOK服务
    public void openFacebookService() {
        LogTool.w("aw_method");
        // Forwards with no login check and no callback.
        FacebookLoginPresent.jumpFaceBookService();
    }

    public void shareFacebookUrl(String url) {
        LogTool.w("aw_method");
        // The outcome of the three share calls is not returned here. The static
        // facebookShareCallback is the share callback slot this class holds.
        FacebookSharePresent.startShare(url);
    }

    public void shareFacebookImage(Bitmap bitmap) {
        LogTool.w("aw_method");
        FacebookSharePresent.startShare(bitmap);
    }

    public void shareFacebookImageUrl(String url) {
        LogTool.w("aw_method");
        FacebookSharePresent.startShareImgUrl(url);
    }

    public void user_Invite(String message) {
        LogTool.w("aw_method");
        // Forwards the invite through ChannelReportPresent, not through the Facebook share
        // presenter.
        ChannelReportPresent.user_Invite(message);
    }

    public void setFacebookShareCallback(FacebookShareCallback shareCallback) {
        AwInSDK.facebookShareCallback = shareCallback;
    }

    public void getFacebookFriends() {
        LogTool.w("aw_method");
        // Takes no callback. The only friend-list callback this class holds is the static
        // facebookFriendsCallback, set by the method below.
        HttpClient.getFacebookFriends();
    }

    public void setFacebookFriendsCallback(FacebookFriendsCallback callback) {
        AwInSDK.facebookFriendsCallback = callback;
    }

    public void exchangeGameProp(String serialNumber, String type, ExchangeGamePropCallback callback) {
        LogTool.w("aw_method");
        // The callback is stored in the static slot before the request starts. A second exchange
        // begun before the first answers replaces it. type is sent unchanged.
        AwInSDK.exchangeGamePropCallback = callback;
        HttpClient.getGameDownDropData(serialNumber, type);
    }

    // 手动调用查询道具
    public void exchangeGameProp(String serialNumber, ExchangeGamePropCallback callback) {
        LogTool.w("aw_method");
        AwInSDK.exchangeGamePropCallback = callback;
        // The two-argument form sends an empty type string.
        HttpClient.getGameDownDropData(serialNumber, "");
    }

    public void setReviewListener(ReviewListener reviewListener) {
        AwInSDK.reviewListener = reviewListener;
    }

    public void reviewInit() {
        LogTool.w("aw_method");
        // Both review calls return silently when logged out, and they post their work to the main
        // looper instead of running it inline.
        if (LoginPresent.isNoLogin()) {
            return;
        }
        MainLooper.getInstance().post(GoogleReviewPresent::init);
    }

    public void reviewStart(Activity activity) {
        LogTool.w("aw_method");
        if (LoginPresent.isNoLogin()) {
            return;
        }
        MainLooper.getInstance().post(GoogleReviewPresent::startReview);
    }


    /**
     * 推送通知
     *
     * @param title   消息标题
     * @param content 消息内容
     */
    public void pushNotification(String title, String content) {
        LogTool.w("aw_method");
        // Skips the request when Kits.Empty.check reports Constants.FIREBASE_TOKEN as empty, with
        // nothing reported back to the caller.
        if (Kits.Empty.check(Constants.FIREBASE_TOKEN)) return;
        HttpClient.pushNotification(Constants.FIREBASE_TOKEN, title, content);
    }

    /**
     * AI Helper
     */
    public void showAIHelper(String channel_id){
        LogTool.w("aw_method");
        // The single-argument form passes null as the channel name.
        AIHelpPresent.showAIHelp(channel_id,null);
    }

    public void showAIHelper(String channel_id,String channel_name){
        LogTool.w("aw_method");
        AIHelpPresent.showAIHelp(channel_id,channel_name);
    }

    /**
     * 设置审核版本监听
     */
    public void getExtraGameConfig(AuditVersionListner auditVersionListner){
        LogTool.w("aw_method");
        // Despite its name, this only stores the listener in the static slot; no request is made
        // here.
        AwInSDK.auditVersionListner = auditVersionListner;
    }

    public void AIHelpFetchUnreadMessageCount(AIHelpMessageCount aiHelpMessageCount) {
        LogTool.w("aw_method");
        // Delegates the unread-count lookup to AIHelpPresent and passes the caller's callback
        // along.
        AIHelpPresent.fetchUnreadMessageCount(aiHelpMessageCount);
    }

    public void exeCmd(String token, String param, ExeCmdListener listener) {
        LogTool.w("aw_method");
        // token, param and listener go straight to HttpClient.exeCmd, with no login or readiness
        // check here.
        HttpClient.exeCmd(token, param,listener);
    }
}

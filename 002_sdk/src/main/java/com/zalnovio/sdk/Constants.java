/*
 * Holds the SDK's process-wide settings and runtime state as mutable static fields, plus nested
 * groups of fixed string and int codes. Any class can read or overwrite these fields directly, so
 * they act as shared state between SDK classes; BaseHttpListener, for one, reads IS_TD and reads
 * and clears IS_EXE_CMD. Volatile makes each single write visible to other threads, but a read
 * followed by a write, such as that check-and-clear of IS_EXE_CMD, is not atomic. Fields without
 * an initializer start as null, so readers must expect null until something assigns them.
 */
package com.zalnovio.sdk;

import com.zalnovio.sdk.bean.LoginResultListBean;
import com.zalnovio.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constants {
    /**
     * The identity strings start empty rather than null, so calling methods on them before they
     * are assigned does not throw.
     */
    public static volatile String APP_KEY = "";
    public static volatile String APP_ID = "";
    public static volatile String GAME_ALIAS = "";
    public static volatile String ADID = "";
    public static volatile String CHANNEL_ID = "";
    public static volatile boolean IS_LANDSCAPE = true;
    /**
     * LANG has no initializer, so it stays null until assigned, unlike the empty-string fields
     * above.
     */
    public static volatile String LANG;
    /**
     * When true, BaseHttpListener skips all handling of a LOGIN_FAIL error: no fast-login retry
     * and no logout.
     */
    public static volatile boolean IS_TD = false;
    public static volatile String FIREBASE_TOKEN = null;
    public interface SDKVersionName {
        String VERSION_NAME = "2.1.1";
    }
    public static String CUSTOM_ID = "";

    public static String regChannelId;//注册来源


    public static volatile boolean IS_SHOW_SERVICE_DIALOG = true;//是否显示服务条款弹窗
    public static volatile String LOGO_RES;
    /**
     * These lists are created empty, so callers can iterate them before any configuration without
     * a null check; volatile covers only the field reference, not changes made inside the list.
     */
    public static volatile List<String> LOGIN_TYPE_LIST = new ArrayList<>();
    public static volatile List<String> PAY_TYPE_LIST = new ArrayList<>();
    public static volatile boolean IS_WINDOW_FOCUS_CHANGED = false;
    //用于登录成功之后判断是否进入游戏
    public static volatile boolean IS_ENTER_GAME_MAIN = false;
    //是否是首次启动弹窗
    public static volatile boolean IS_SHOW_FIRST_START_DIALOG = false;
    /**
     * CONFIG_AD_IDS, KEFU_BEAN and FACEBOOK_PERMISSION have no initializer and are null until
     * assigned.
     */
    public static volatile HashMap<String, String> CONFIG_AD_IDS;
    //客服
    public static volatile SdkConfigBean.DataBean.KefuBean KEFU_BEAN;
    //链接地址
    public static volatile List<SdkConfigBean.DataBean.LinkBean> LINK_DATA_LIST = new ArrayList<>();
    public static volatile String AGREEMENT_URL = "";
    public static volatile String PRIVACY_URL = "";
    public static volatile String IMEI = "";
    public static volatile String IMEI2 = "";
    public static volatile String OAID = "";
    public static volatile boolean OAID_IS_RANDOM_CREATE = false;
    public static volatile List<LoginResultListBean.DataBean> EMAIL_ACCOUNT_LIST = new ArrayList<>();
    public static volatile boolean IS_SHOW_EAST_ASIA_AUTH = false;
    /**
     * One-shot flag read by BaseHttpListener.handleFail: the next non-null error that reaches that
     * method resets it to false and returns right after the optional toast, so ban and
     * login-failure handling is skipped that one time.
     */
    public static volatile boolean IS_EXE_CMD = false;
    public static volatile List<String> FACEBOOK_PERMISSION;//fb授权内容


    /**
     * Event names held as string values; several values differ from their constant names, for
     * example APP_LOGIN_FAST is "app_login_guest" and APP_SHARE_INVITE is "app_user_invite", so
     * the value, not the name, is the event string.
     */
    public interface EventKey {//事件号
        String APP_ORDER_OK = "app_order_ok";//下单成功
        String APP_ORDER_FAILED = "app_order_failed";//下单失败

        String APP_AGREEMENT_PRIVACY_CLICK_REJECT = "app_agreement_privacy_click_reject";//首次启动拒绝服务协议
        String APP_INIT = "app_init";//sdk启动
        String APP_INIT_SUCCESS = "app_init_success";//sdk启动成功
        String APP_SHOW_PAY = "app_show_pay";//点击支付
        String APP_PAY_SUCCESS="app_pay_success";//支付成功
        String APP_PAY_FAILED="app_pay_failed";//支付失败


        String APP_NOTICE_AGREE = "app_notice_agree";//公告敬告


        String APP_UPDATE_SHOW = "app_update_show";//显示更新弹窗
        String APP_UPDATE_CANCEL = "app_update_cancel";//取消弹窗
        String APP_UPDATE_START = "app_update_start";//开始下载
        String APP_UPDATE_CLICK_SHOW_MSG = "app_update_click_show_msg";//进入问题反馈
        String APP_UPDATE_CLICK_START_CONSULT = "app_update_click_start_consult";//进入问题咨询



        String APP_OPEN_ADV = "app_open_adv";


        String APP_LOGIN_FACEBOOK = "app_login_facebook";
        String APP_SWITCH_ACCOUNT_FB = "app_switch_account_fb";//切换到fb
        String APP_BIND_ACCOUNT_FACEBOOK = "app_bind_account_facebook";//绑定账号之后fb
        String APP_UNBIND_ACCOUNT_FACEBOOK = "app_unbind_account_facebook";//绑定账号之前fb

        String APP_LOGIN_GOOGLE = "app_login_google";
        String APP_LOGIN_GOOGLEPLAY = "app_login_google_play";
        String APP_SWITCH_ACCOUNT_GOOGLE = "app_switch_account_google";//切换到google
        String APP_SWITCH_ACCOUNT_GOOGLEPLAY = "app_switch_account_google_play";//切换到google play
        String APP_BIND_ACCOUNT_GOOGLE = "app_bind_account_google";//绑定账号之后google
        String APP_BIND_ACCOUNT_GOOGLEPLAY = "app_bind_account_google_play";//绑定账号之后google play
        String APP_UNBIND_ACCOUNT_GOOGLE = "app_unbind_account_google";//绑定账号之前google
        String APP_UNBIND_ACCOUNT_GOOGLEPLAY = "app_unbind_account_google_play";//绑定账号之前google play

        String APP_LOGIN_VK = "app_login_vk";
        String APP_SWITCH_ACCOUNT_VK = "app_switch_account_vk";//切换到vk
        String APP_BIND_ACCOUNT_VK = "app_bind_account_vk";//绑定账号之后vk
        String APP_UNBIND_ACCOUNT_VK = "app_unbind_account_vk";//绑定账号之前vk

        String APP_LOGIN_EMAIL = "app_login_email";//邮箱登录
        String APP_SWITCH_ACCOUNT_EMAIL = "app_switch_account_email";//切换到邮箱账号
        String APP_BIND_ACCOUNT_EMAIL = "app_bind_account_email";//绑定账号之后邮箱
        String APP_UNBIND_ACCOUNT_EMAIL = "app_unbind_account_email";//绑定账号之前邮箱

        String APP_LOGIN = "app_login";//应用登录
        String APP_LOGIN_FAST = "app_login_guest";//游客登录提交
        String APP_LOGIN_QUICK = "app_login_quick";//快速登录提交
        String APP_LOGIN_QUICK_RETRY = "app_login_quick_retry";//快速登录提交失败后弹窗显示
        String APP_LOGIN_EMAIL_FIRST = "app_login_email_first";//邮箱首次登录

        String APP_SWITCH_ACCOUNT_CANCEL = "app_switch_account_cancel";//取消切换
        String APP_SWITCH_ACCOUNT_YES = "app_switch_account_yes";//确认切换

        String APP_UNBIND_ACCOUNT_TIP_SHOW = "app_unbind_account_tip_show";//解绑弹窗显示
        String APP_UNBIND_ACCOUNT_CANCEL = "app_unbind_account_cancel";//取消解绑
        String APP_UNBIND_ACCOUNT_YES = "app_unbind_account_yes";//确认解绑

        String APP_DELETE_ACCOUNT = "app_delete_account";//点击Delete Account
        String APP_DELETE_ACCOUNT_2RD = "app_delete_account_2rd";
        String APP_DELETE_ACCOUNT_2RD_SUCCESS = "app_delete_account_2rd_success";//账户删除成功

        String APP_BANNER_NOTICE = "app_banner_notice";//sdk点击公告
        String APP_BANNER_RANK = "app_banner_rank";//sdk点击榜单
        String APP_SHOW_BANNER_NOTICE = "app_show_banner_notice";//sdk显示公告
        String APP_SHOW_BANNER_RANK = "app_show_banner_rank";//sdk显示榜单

        String APP_CONTACT_SERVICE = "app_contact_service";//sdk点击客服

        String APP_CLICK_FLOAT_BALL = "app_click_float_ball";//sdk点击浮标

        String APP_CLICK_ROLL_MSG = "app_click_roll_msg";//sdk点击滚动消息区域
        String APP_CLOSE_ROLL_MSG = "app_close_roll_msg";//sdk关闭滚动消息区域/相当于关闭广播

        String APP_SHARE_INVITE = "app_user_invite";//点击邀请好友
        String APP_SHARE_BIND = "app_share_bind";//点击Bind Account
        String APP_BIND_ACCOUNT_SHOW = "app_bind_account_show";//绑定账号界面显示
        String APP_SWITCH_ACCOUNT = "app_switch_account";//点击Switch Account
        String APP_GET_SETTING_FAIL = "app_get_setting_fail";//获取Setting失败

        String APP_SHOW_BAN_DIALOG = "app_show_ban_dialog";//封号弹窗显示

        String APP_SHOW_AGREEMENT_PRIVACY = "app_show_agreement_privacy";//首次启动协议弹窗显示

        String APP_EXIT_SHOW = "app_exit_show";//退出弹窗显示
        String APP_EXIT_CANCEL = "app_exit_cancel";//退出弹窗取消
        String APP_EXIT_YES = "app_exit_yes";//退出弹窗确定

        String APP_PAY_CLOSE = "app_pay_close";//关闭支付弹窗显示
        String APP_PAY_CANCEL = "app_pay_cancel";//关闭支付弹窗取消
        String APP_PAY_START = "app_pay_start";//点击发起支付按钮
        String APP_PAY_USER_CANCEL = "app_pay_user_cancel";//用户取消
        String APP_PAY_USER_OK = "app_pay_user_ok";//用户确定


        /**
         * The sys group uses dotted names, unlike the underscore-separated app events above.
         */
        String SYS_EXCEPTION = "sys.exception";//系统异常
        String SYS_PAYNOTICEFAILED = "sys.paynoticefailed";//支付通知失败
        String SYS_STARTUP = "sys.startup";//启动
        String SYS_ONLINE = "sys.online";//在线

        String EVENT_REPORT_RENENUE = "report_ads_renenue";
        String AF_EVENT_REPORT_FAILED = "report_error_af";//error
        String AF_EVENT_INVITE_DEEPLINK_FAILED = "invite_deeplink_error_af";//error

        String APP_SAVE_PROGRESS_ACCOUNT_GOOGLEPLAY = "app_save_progress_account_google_play";
        String APP_SAVE_PROGRESS_ACCOUNT_VK = "app_save_progress_account_vk";
        String APP_SAVE_PROGRESS_ACCOUNT_FB = "app_save_progress_account_fb";
        String APP_SAVE_PROGRESS_ACCOUNT_GOOGLE = "app_save_progress_account_google";
        String APP_SAVE_PROGRESS_ACCOUNT_EMAIL = "app_save_progress_account_email";
    }

    /**
     * Codes 1 through 8, each distinct; as interface fields they are implicitly public static
     * final, like every constant in these nested interfaces.
     */
    public interface TDTypeApi {
        int TD_UERSET = 1;
        int TD_SUPERPROPERTIES = 2;
        int TD_USERSETONCE = 3;
        int TD_USERADD = 4;
        int TD_USERUNSET = 5;
        int TD_USERDELETE = 6;
        int TD_USERAPPEND = 7;
        int TD_USERUNIQAPPEND = 8;
    }

    /**
     * Numeric login types 1 to 5, separate from the string names in LoginType below; GOOGLEPLAY is
     * 5 here and "LOGIN_GOOGLE_PLAY" there, so converting between the two takes an explicit
     * mapping.
     */
    public interface LoginTypeApi {
        int FACEBOOK = 1;
        int GOOGLE = 2;
        int EMAIL = 3;
        int VK = 4;
        int GOOGLEPLAY = 5;
    }

    /**
     * BaseHttpListener compares these values with equals against LoginPresent.jump_login_type, so
     * changing a value changes which fast-login branch runs there.
     */
    public interface LoginType {
        String LOGIN_FACEBOOK = "LOGIN_FACEBOOK";
        String LOGIN_GOOGLE = "LOGIN_GOOGLE";
        String LOGIN_EMAIL = "LOGIN_EMAIL";
        String LOGIN_VK = "LOGIN_VK";
        String LOGIN_VISITOR = "LOGIN_VISITOR";
        /**
         * The value has an underscore between GOOGLE and PLAY that the constant name lacks.
         */
        String LOGIN_GOOGLEPLAY = "LOGIN_GOOGLE_PLAY";
    }

    public interface PayType {
        String PAY_GOOGLE = "PAY_GOOGLE";
    }

    /**
     * Logout reasons 1 to 9; the provider switch codes do not follow the LoginTypeApi numbering,
     * for example SWITCH_GOOGLE is 5 while LoginTypeApi.GOOGLE is 2.
     */
    public interface LogoutType {
        int SWITCH_ACCOUNT = 1;
        int NEED_RELOGIN = 2;
        int FROM_GAME = 3;
        int DELETE_ACCOUNT = 4;
        int SWITCH_GOOGLE = 5;
        int SWITCH_FB = 6;
        int SWITCH_EMAIL = 7;
        int SWITCH_VK = 8;
        int SWITCH_GOOGLEPLAY = 9;
    }

}

/*
 * Keeps the SDK's persistent state in one private SharedPreferences file, using the generic save,
 * getValue and remove helpers at the bottom, which pick the typed put or get call from the runtime
 * class name of the value or default. Flags and counters are read with a default and written as a
 * fixed value. List data (failed socket-to-HTTP events, login history, email logins, the socket
 * message cache) is stored as one JSON string per key; each change decodes the whole list with
 * FastJsonUtils, edits it and writes it back. Changes to failed events coordinate through
 * HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT, while event saving waits on
 * EventDataV3Present.isTemporary, retrying on MainLooper every 1500 ms.
 */
package com.zalnovio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.BaseSocketToHttpBean;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.LoginResultListBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.EventDataV3Present;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SPUtils {

    /**
     * Name of the preferences file, not a key; every key below is stored in this same file.
     */
    private static final String FILE_NAME = "aw_sdk_sp_";
    private static final String ADJUST_DATA = "aw_sdk_sp_adjust_data";
    private static final String APPSFLYER_DATA = "aw_sdk_sp_appsflyer_data";
    private static final String LAST_CHECKED_TIME = "aw_sdk_sp_last_checked_time";
    private static final String HAVE_PRIVACY_SHOW = "aw_sdk_sp_have_privacy_show";
    private static final String HAVE_AUTH_SHOW = "aw_sdk_sp_have_auth_show";
    private static final String CLICK_ROLL_CLOSE_NUM = "aw_sdk_sp_click_roll_close_num";
    private static final String SOCKET_FIRST_START = "aw_sdk_sp_socket_first_start";
    private static final String SOCKET_ACTIVE_REPORT = "aw_sdk_sp_socket_active_report";
    private static final String RANDOM_ID = "aw_sdk_sp_random_id";
    private static final String SHOW_VERSION_DIALOG_TIME = "aw_sdk_sp_show_version_dialog_time";
    private static final String FIRST_CHARGE_OK = "aw_sdk_sp_first_charge_ok";
    private static final String RETAINED_REPORT = "aw_sdk_sp_have_retained_report";
    private static final String DEEP_FACEBOOK_ID = "aw_sdk_sp_deep_facebook_id";
    private static final String SOCKET_TO_HTTP_EVENT = "aw_sdk_sp_socket_to_http_event";
    private static final String SDK_CONFIG = "aw_sdk_sp_sdk_config_v29";
    private static final String EMAIL_LOGIN_LIST = "aw_sdk_sp_email_login_list";
    private static final String USER_INFO_LIST = "aw_sdk_sp_user_info_list";
    /**
     * The public keys can also be read and written by other classes through the public save and
     * getValue methods.
     */
    public static final String USER_EVENT = "aw_sdk_sp_user_event";
    public static final String USER_EVENT_V3 = "aw_sdk_sp_user_event_v3";
    public static final String USER_EVENT_V3_TEMPORARY = "aw_sdk_sp_user_event_v3_temporary";
    private static final String SOCKET_DATA_LIST = "aw_sdk_sp_socket_data_list";
    public static final String AF_INVITE_ID = "aw_sdk_sp_af_invite_id";
    public static final String UMP_AUTHORIZATION = "aw_sdk_sp_ump_authorzation";
    private static final String RANDOM_CUSTOM_ID = "aw_sdk_sp_random_custom_id";

    /**
     * Adjust 归因数据
     */
    public static void setAdjustData(String adjustData) {
        save(ADJUST_DATA, adjustData);
    }

    public static String getAdjustData() {
        return getValue(ADJUST_DATA);
    }

    /**
     * AppsFlyer 归因数据
     */
    public static void setAppsFlyerData(String afData) {
        save(APPSFLYER_DATA, afData);
    }

    public static String getAppsFlyerData() {
        return getValue(APPSFLYER_DATA);
    }

    /**
     * 上次检查的时间
     */
    public static long getLastCheckedTime() {
        // The (long) 0 default selects the Long branch of getValue, so an unset key reads as 0.
        return (long) getValue(LAST_CHECKED_TIME, (long) 0);
    }

    public static void setLastCheckedTime(long time) {
        save(LAST_CHECKED_TIME, time);
    }

    /**
     * 是否显示过隐私协议
     */
    public static boolean getHavePrivacyShow() {
        return (boolean) getValue(HAVE_PRIVACY_SHOW, false);
    }

    public static void setPrivacyShow() {
        save(HAVE_PRIVACY_SHOW, true);
    }

    /**
     * 是否显示过授权
     */
    public static boolean getHaveAuthShow() {
        return (boolean) getValue(HAVE_AUTH_SHOW, false);
    }

    public static void setAuthShow() {
        LogTool.d("");
        save(HAVE_AUTH_SHOW, true);
    }

    /**
     * 滚动弹窗关闭次数达到3次后不再显示
     */
    public static boolean notShowRollMsg() {
        // An unset key counts as 0, so this turns true only after saveClickRollCloseNum has run
        // three times.
        int num = (int) getValue(CLICK_ROLL_CLOSE_NUM, 0);
        return num >= 3;
    }

    /**
     * 保存点击滚动弹窗关闭的次数
     */
    public static void saveClickRollCloseNum() {
        // Reads the current count and stores it plus one; the first call stores 1.
        int num = (int) getValue(CLICK_ROLL_CLOSE_NUM, 0) + 1;
        save(CLICK_ROLL_CLOSE_NUM, num);
    }

    //判断是否要上报首次启动 Start
    public static boolean isNeedFirstStartReport() {
        // Defaults to true, so a fresh install reports once; after setNoFirstStartReport the
        // stored false wins permanently.
        return (boolean) getValue(SOCKET_FIRST_START, true);
    }

    public static void setNoFirstStartReport() {
        save(SOCKET_FIRST_START, false);
    }
    //判断是否要上报首次启动 End

    //判断是否需要Active上报 Start
    public static boolean isNeedActiveReport() {
        // Same one-shot pattern as the first-start flag: true until setNotNeedActiveReport stores
        // false.
        return (boolean) getValue(SOCKET_ACTIVE_REPORT, true);
    }

    public static void setNotNeedActiveReport() {
        save(SOCKET_ACTIVE_REPORT, false);
    }
    //判断是否需要Active上报 End

    /**
     * 随机生成的唯一ID
     */
    public static String getRandomId() {
        // getValue(String) returns "" when the id was never set, so callers test for empty rather
        // than null.
        return getValue(RANDOM_ID);
    }

    public static void setRandomId(String id) {
        save(RANDOM_ID, id);
    }

    /**
     * 上次显示更新弹窗显示的次数
     */
    public static int getLastShowVersionDialogTime() {
        return (int) getValue(SHOW_VERSION_DIALOG_TIME, 0);
    }

    /**
     * Replaces the stored value outright; nothing here increments it.
     */
    public static void resetShowVersionDialogTime(int time) {
        save(SHOW_VERSION_DIALOG_TIME, time);
    }

    /**
     * 首次充值是否还需要上报
     */
    public static boolean isNeedFirstChargeOk() {
        // Defaults to true until setNoFirstChargeOk stores false.
        return (boolean) getValue(FIRST_CHARGE_OK, true);
    }

    public static void setNoFirstChargeOk() {
        save(FIRST_CHARGE_OK, false);
    }

    //保存留存指令上报 Start
    public static boolean isRetainedReport() {
        // Defaults to true until setNotNeedRetainedReport stores false.
        return (boolean) getValue(RETAINED_REPORT, true);
    }

    public static void setNotNeedRetainedReport() {
        save(RETAINED_REPORT, false);
    }
    //保存留存指令上报 End

    //保存FaceBook object id Start

    /**
     * @return 保存的 FaceBook Object_id，没有时为空字符串
     */
    public static String getDeepAttr() {
        return (String) getValue(DEEP_FACEBOOK_ID, "");
    }

    public static void setDeepAttr(String att) {
        save(DEEP_FACEBOOK_ID, att);
    }
    //保存FaceBook object id End

    //上报失败的事件 Start

    /**
     * 获取所有上报失败的事件
     *
     * @return 获取失败的事件
     */
    public static List<String> getHttpReportEvent() {
        // The stored value is a JSON array whose elements are the raw JSON strings of the
        // individual events.
        String json = (String) getValue(SOCKET_TO_HTTP_EVENT, "");
        return FastJsonUtils.toList(json, String.class);
    }

    /**
     * 保存上报失败的事件，event_flag 相同的事件只保存一次
     */
    public static void setHttpReportEvent(String json) {
        // The flag is raised before the read so that saveFailEvent and delayRemove calls arriving
        // meanwhile reschedule themselves; it is lowered again on both exit paths.
        HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = true;
        boolean canAdd = true;
        List<String> httpReportEvent = getHttpReportEvent();
        BaseSocketToHttpBean bean = FastJsonUtils.toObj(json, BaseSocketToHttpBean.class);
        // The whole list is scanned, and canAdd ends up false if any entry shares the new event's
        // event_flag.
        if (!Kits.Empty.check(httpReportEvent)) {
            for (String item : httpReportEvent) {
                BaseSocketToHttpBean itemBean = FastJsonUtils.toObj(item, BaseSocketToHttpBean.class);
                // Example: with a stored entry whose event_flag is "a", saving another event with
                // flag "a" is dropped and the list stays unchanged.
                if (itemBean.event_flag.equals(bean.event_flag)) {
                    canAdd = false;
                }
            }
        } else {
            // A null or empty result becomes a new list so the add below has a target.
            httpReportEvent = new ArrayList<>();
        }
        if (!canAdd) {
            HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
            return;
        }
        httpReportEvent.add(json);
        save(SOCKET_TO_HTTP_EVENT, FastJsonUtils.toJson(httpReportEvent));
        HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
    }

    public static void saveFailEvent(String json) {
        // While another list update holds the flag, the call is reposted every 1500 ms with the
        // same json until the flag is clear.
        if (HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveFailEvent(json);
                }
            }, 1500);
        } else {
            setHttpReportEvent(json);
        }
    }

    public static void delayRemove(String deleteJson) {
        // Same retry loop as saveFailEvent, but ends in a removal instead of an insert.
        if (HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayRemove(deleteJson);
                }
            }, 1500);
        } else {
            removeSuccessEvent(deleteJson);
        }
    }

    /**
     * 回调SDK 已经成功调用后，在缓存里面删除这条事件
     */
    public static void removeSuccessEvent(String json) {
        // Raises the same flag as setHttpReportEvent, so inserts and removals of failed events are
        // never interleaved through the retry paths.
        HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = true;
        List<String> httpReportEvent = getHttpReportEvent();
        // Only null returns early; an empty list passes through and is saved back as an empty JSON
        // array.
        if (httpReportEvent == null) {
            HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
            return;
        }
        Iterator<String> iterator = httpReportEvent.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (item == null) continue;
            BaseSocketToHttpBean bean = FastJsonUtils.toObj(item, BaseSocketToHttpBean.class);
            // Every entry whose event_flag matches is removed, not just the first, since the loop
            // has no break.
            BaseSocketToHttpBean successBean = FastJsonUtils.toObj(json, BaseSocketToHttpBean.class);
            if (bean.event_flag.equals(successBean.event_flag)) {
                // Removing through the iterator avoids the ConcurrentModificationException a
                // direct list removal would raise mid-loop.
                iterator.remove();
            }
        }
        save(SOCKET_TO_HTTP_EVENT, FastJsonUtils.toJson(httpReportEvent));
        HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
    }

    /**
     * 重试失败事件
     */
    public static void retryFailEvent() {
        // Resends every stored event through HttpClient.socketToHttp, using the type parsed from
        // each entry; entries stay stored, as this method removes nothing.
        List<String> httpReportEvent = getHttpReportEvent();
        if (Kits.Empty.check(httpReportEvent)) {
            return;
        }
        for (String json : httpReportEvent) {
            BaseSocketToHttpBean bean = FastJsonUtils.toObj(json, BaseSocketToHttpBean.class);
            HttpClient.socketToHttp(json, bean.type);
        }
    }
    //上报失败的事件 End

    //SdkConfig Start

    /**
     * @return 获取 SDK 的配置，没有配置或 domain 为空时返回 null
     */
    public static SdkConfigBean.DataBean getSdkConfig() {
        // Returns null when nothing is stored or the decoded config has no domain.
        String sdkConfig = getValue(SDK_CONFIG);
        if (Kits.Empty.check(sdkConfig)) {
            return null;
        }
        SdkConfigBean.DataBean dataBean = FastJsonUtils.toObj(sdkConfig, SdkConfigBean.DataBean.class);
        if (dataBean.domain == null) return null;
        return dataBean;
    }

    /**
     * 保存 SDK 配置文件
     */
    public static void saveSdkConfig(SdkConfigBean.DataBean dataBean) {
        // The old config is removed first, so passing null or an empty bean clears the stored
        // config rather than keeping the previous one.
        remove(SDK_CONFIG);
        if (Kits.Empty.check(dataBean)) {
            return;
        }
        String json = FastJsonUtils.toJson(dataBean);
        save(SDK_CONFIG, json);
    }
    //SdkConfig End

    //LoginRes Start


    /**
     * @return 获取Token，判断是否登录
     */
    public static String getToken() {
        // Goes through getUserInfo, so it returns "" when the login check there fails, even if a
        // token is stored.
        LoginResultBean.DataBean dataBean = getUserInfo();
        if (dataBean == null || Kits.Empty.check(dataBean.token)) {
            return "";
        }
        return dataBean.token;
    }

    /**
     * @return 获取本地Token信息，不检查登录状态
     */
    public static String getLocalToken() {
        // Reads the head of the stored login list directly, skipping the LoginPresent.isLogged and
        // Constants.IS_TD check.
        ArrayList<LoginResultBean.DataBean> dataBeans = getUserInfoList();
        if (Kits.Empty.check(dataBeans)) {
            return "";
        }
        LoginResultBean.DataBean dataBean = dataBeans.get(0);
        if (dataBean == null || Kits.Empty.check(dataBean.token)) {
            return "";
        }
        return dataBean.token;
    }

    /**
     * @return 获取所有登录过的邮箱账号
     */
    public static List<LoginResultListBean.DataBean> getEmailLoginList() {
        String json = getValue(EMAIL_LOGIN_LIST);
        // Both the nothing-stored case and an empty decoded list return a new modifiable list, so
        // callers never receive null.
        if (Kits.Empty.check(json)) {
            return new ArrayList<>();
        }
        List<LoginResultListBean.DataBean> list = FastJsonUtils.toList(json, LoginResultListBean.DataBean.class);
        if (list.size() == 0) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 保存邮箱登录列表，每次都是要进行更新，所以先将之前的删除，然后再添加
     */
    public static void saveEmailLoginList(List<LoginResultListBean.DataBean> loginInfo) {
        // Removing before the empty check means an empty or null list deletes the stored logins.
        remove(EMAIL_LOGIN_LIST);
        if (Kits.Empty.check(loginInfo)) {
            return;
        }
        save(EMAIL_LOGIN_LIST, FastJsonUtils.toJson(loginInfo));
    }

    /**
     * 登出，这个只会清理Token
     */
    public static void logOut() {
        // Only the token of the most recent account is blanked; the account stays at index 0, so
        // getFirstUserInfo still returns it while getUserInfo and getToken treat the user as
        // logged out.
        ArrayList<LoginResultBean.DataBean> loginInfo = getUserInfoList();
        if (Kits.Empty.check(loginInfo)) return;
        LoginResultBean.DataBean firstInfo = loginInfo.get(0);
        firstInfo.token = "";
        // Removing and re-inserting at 0 keeps the same position; the token change already applies
        // to the object in the list.
        loginInfo.remove(0);
        loginInfo.add(0, firstInfo);
        refreshUserInfoList(loginInfo);
    }

    /**
     * @return 获取 最新的 UserInfo
     */
    public static LoginResultBean.DataBean getUserInfo() {
        // When neither LoginPresent.isLogged nor Constants.IS_TD is true, no stored data is read
        // and null is returned.
        if (!LoginPresent.isLogged && !Constants.IS_TD) return null;
        ArrayList<LoginResultBean.DataBean> dataBeans = getUserInfoList();
        if (Kits.Empty.check(dataBeans)) {
            return null;
        }
        LoginResultBean.DataBean dataBean = dataBeans.get(0);
        // A stored entry with an empty token, as left by logOut, counts as not logged in.
        if (dataBean == null || Kits.Empty.check(dataBean.token)) {
            return null;
        }
        return dataBean;
    }

    /**
     * 保存用户信息，不通知更新
     */
    public static void saveUserInfo(LoginResultBean.DataBean dataBean) {
        saveUserInfo(dataBean, 0);
    }

    /**
     * 保存用户信息，type 不为0时通知用户信息更新
     */
    public static void saveUserInfo(LoginResultBean.DataBean dataBean, int type) {
        LogTool.d("保存类型：" + type);
        // Null fields are replaced with "" so the equals calls on account and show_account in this
        // class do not hit null; a missing type defaults to "LOGIN_VISITOR".
        if (dataBean == null) return;
        if (dataBean.account == null) {
            dataBean.account = "";
        }
        if (dataBean.show_account == null) {
            dataBean.show_account = "";
        }
        if (dataBean.pwd == null) {
            dataBean.pwd = "";
        }
        if (dataBean.new_user_pwd == null) {
            dataBean.new_user_pwd = "";
        }
        if (dataBean.type == null) {
            dataBean.type = "LOGIN_VISITOR";
        }
        ArrayList<LoginResultBean.DataBean> loginInfo = getUserInfoList();
        if (Kits.Empty.check(loginInfo)) {
            loginInfo = new ArrayList<>();
        }
        int size = loginInfo.size();
        int delIndex = -1;
        // The loop keeps the last index whose account matches.
        for (int i = 0; i < size; i++) {
            if (loginInfo.get(i).account.equals(dataBean.account)) {
                delIndex = i;
            }
        }
        // A matching account is removed so it moves to the front; otherwise, with five or more
        // entries, index 4 is dropped. Example: [A,B,C,D,E] plus F gives [F,A,B,C,D], while saving
        // C gives [C,A,B,D,E].
        if (delIndex >= 0) {//包含
            loginInfo.remove(delIndex);
        } else if (loginInfo.size() >= 5) {//超过5个
            loginInfo.remove(4);
        }
        // Index 0 always holds the most recent save, which is what getUserInfo, getLocalToken and
        // getFirstUserInfo read.
        loginInfo.add(0, dataBean);
        refreshUserInfoList(loginInfo);
        // The type 0 overload skips this notification.
        if (type != 0)
            AwInSDKNotifier.notifyUserInfo(dataBean, type);
    }

    /**
     * @param show_account 显示的Email账号
     * @return 根据 Email 账号从本地获取用户登录信息
     */
    public static LoginResultBean.DataBean getUserInfo(String show_account) {
        ArrayList<LoginResultBean.DataBean> loginInfo = getUserInfoList();
        // Returns the first entry whose show_account matches, or null when the list or the
        // argument is empty.
        if (Kits.Empty.check(loginInfo) || Kits.Empty.check(show_account)) return null;
        for (LoginResultBean.DataBean dataBean : loginInfo) {
            if (dataBean.show_account.equals(show_account)) {
                return dataBean;
            }
        }
        return null;
    }

    /**
     * @return 获取最后一次用户登录信息（本地存储）
     */
    public static LoginResultBean.DataBean getFirstUserInfo() {
        ArrayList<LoginResultBean.DataBean> loginInfo = getUserInfoList();
        if (Kits.Empty.check(loginInfo)) return null;
        // Unlike getUserInfo, this returns the head even when its token is empty and ignores the
        // login check.
        return loginInfo.get(0);
    }

    /**
     * 删除用户登录信息（某个）
     */
    public static void deleteUserInfo(String account) {
        ArrayList<LoginResultBean.DataBean> loginInfo = getUserInfoList();
        if (Kits.Empty.check(loginInfo)) return;
        int size = loginInfo.size();
        int delIndex = -1;
        // Matches on account, not show_account; when no entry matches, nothing is written.
        for (int i = 0; i < size; i++) {
            if (loginInfo.get(i).account.equals(account)) {
                delIndex = i;
            }
        }
        if (delIndex >= 0) {//包含
            loginInfo.remove(delIndex);
            refreshUserInfoList(loginInfo);
        }
    }

    /**
     * 刷新用户信息，保证为最新的用户登录信息在第0个
     */
    public static void refreshUserInfoList(ArrayList<LoginResultBean.DataBean> loginInfo) {
        // Saves the list in the order given; an empty list deletes the key instead of storing an
        // empty array.
        remove(USER_INFO_LIST);
        if (Kits.Empty.check(loginInfo)) {
            return;
        }
        save(USER_INFO_LIST, FastJsonUtils.toJson(loginInfo));
    }

    /**
     * @return 获取所有的用户信息
     */
    public static ArrayList<LoginResultBean.DataBean> getUserInfoList() {
        // Returns null, not an empty list, when nothing is stored, so callers check with
        // Kits.Empty before use.
        String userInfos = getValue(USER_INFO_LIST);
        if (Kits.Empty.check(userInfos)) {
            return null;
        }
        return (ArrayList<LoginResultBean.DataBean>) FastJsonUtils.toList(userInfos, LoginResultBean.DataBean.class);
    }
    //LoginRes End


    //EventData Start

    /**
     * 保存事件数据到本地，暂存中时延迟1.5秒再试
     */
    public static void saveEventData(String json) {
        // While EventDataV3Present.isTemporary is true, the save is retried every 1500 ms with the
        // same json.
        if (EventDataV3Present.isTemporary) {
            MainLooper.getInstance().postDelayed(() -> saveEventData(json), 1500);
        } else {
            EventDataV3Present.saveEventData(json);
        }
    }

    /**
     * 保存事件数据到本地，暂存中时延迟1.5秒再试
     */
    public static void saveEventData(EventData.EventsBean eventsBean) {
        // Same wait as the json overload, but the bean is converted first in saveData.
        if (EventDataV3Present.isTemporary) {
            MainLooper.getInstance().postDelayed(() -> saveEventData(eventsBean), 1500);
        } else {
            saveData(eventsBean);
        }
    }

    private static void saveData(EventData.EventsBean eventsBean) {
        // Maps the older event bean onto the V3 shape: event becomes event_id, timestamp becomes
        // event_time, and properties are passed through.
        EventV3Data.EventsBean bean = new EventV3Data.EventsBean();
        bean.event_id = eventsBean.event;
        bean.event_time = eventsBean.timestamp;
        bean.properties = eventsBean.properties;
        EventDataV3Present.saveEventData(bean);
    }
    //EventData End

    //SocketData Start

    /**
     * 获取Socket 上报时 数据的缓存
     */
    public static ArrayList<SocketMessageProtocol> getSocketDataList() {
        // Locks on SPUtils.class, the same monitor the static synchronized save and clear methods
        // use, so reads do not overlap their read-modify-write.
        synchronized (SPUtils.class) {
            String data = getValue(SOCKET_DATA_LIST);
            if (!Kits.Empty.check(data)) {
                return (ArrayList<SocketMessageProtocol>) FastJsonUtils.toList(data, SocketMessageProtocol.class);
            }
            return null;
        }
    }

    /**
     * 保存 单次Socket 上报时数据的缓存
     */
    public static synchronized void saveSocketData(SocketMessageProtocol protocol) {
        if (protocol == null) return;
        List<SocketMessageProtocol> protocols = getSocketDataList();
        if (Kits.Empty.check(protocols)) {
            protocols = new ArrayList<>();
        } else if (protocols.size() > 50) {//缓存超过50条时，先删除最早的5条
            protocols.subList(0, 5).clear();
        }
        protocols.add(protocol);
        save(SOCKET_DATA_LIST, FastJsonUtils.toJson(protocols));
    }

    /**
     * 移除 单次Socket 上报时数据的缓存
     */
    public static synchronized void clearSocketData(int msgId) {
        List<SocketMessageProtocol> protocols = getSocketDataList();
        // Negative ids are ignored without touching storage.
        if (Kits.Empty.check(protocols) || msgId < 0) {
            return;
        }
        // Only the first entry with this msgId is removed, and the break ends the for-each loop
        // before its iterator can throw ConcurrentModificationException; the list is saved back
        // even when nothing matched.
        for (SocketMessageProtocol item : protocols) {
            if (item.getMsgId() == msgId) {
                LogTool.v("aw_socket", "清除Socket上报缓存，msgId:" + msgId);
                protocols.remove(item);
                break;
            }
        }
        save(SOCKET_DATA_LIST, FastJsonUtils.toJson(protocols));
    }

    //SocketData End


    //SP 基础方法 Start
    public static void save(String key, Object value) {
        // The branch is chosen by the value's simple class name; a null value throws
        // NullPointerException here, and any type not listed falls through to apply an empty edit.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = AwInSDK.mApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        switch (type) {
            case "String":
                editor.putString(key, (String) value);
                break;
            case "Integer":
                editor.putInt(key, (Integer) value);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) value);
                break;
            case "Float":
                editor.putFloat(key, (Float) value);
                break;
            case "Long":
                editor.putLong(key, (Long) value);
                break;
        }
        // apply updates the in-memory preferences immediately and writes to disk asynchronously,
        // so a following getValue already sees the new value.
        editor.apply();
    }

    public static String getValue(String key) {
        // An empty key returns "" without touching preferences.
        if (Kits.Empty.check(key)) return "";
        return (String) getValue(key, "");
    }

    private static Object getValue(String key, Object defaultObj) {
        SharedPreferences sp = AwInSDK.mApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's class decides which getter runs, so callers must pass a default of the
        // stored type; SharedPreferences throws ClassCastException when a key holds another type.
        String type = defaultObj.getClass().getSimpleName();
        switch (type) {
            case "String":
                return sp.getString(key, (String) defaultObj);
            case "Integer":
                return sp.getInt(key, (Integer) defaultObj);
            case "Boolean":
                return sp.getBoolean(key, (Boolean) defaultObj);
            case "Float":
                return sp.getFloat(key, (Float) defaultObj);
            case "Long":
                return sp.getLong(key, (Long) defaultObj);
        }
        // A default of an unsupported type is returned unchanged.
        return defaultObj;
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = AwInSDK.mApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }
    //SP 基础方法 End


    /**
     * 记录一些生成的随机自定义 ID
     */
    public static String getRandomCustomId() {
        return getValue(RANDOM_CUSTOM_ID);
    }

    public static void setRandomCustomId(String id) {
        save(RANDOM_CUSTOM_ID, id);
    }


    /**
     * 保存当前泰极的roas 上报的 key 和数据
     *
     * @param key key
     * @param cash 要保存的值
     */
    public static void saveCurrentTaichiTroasCach(String key, float cash) {
        // The float is boxed to Float, so save takes the putFloat branch; the key is whatever the
        // caller supplies.
        save(key, cash);
    }

    /**
     * 获取当前泰极的roas 上报保存的值
     *
     * @param key key
     * @return 保存的值，没有时为0
     */
    public static float getCurrentTaichiTroasCach(String key) {
        // The 0f default selects the Float getter, so an unset key reads as 0.
        return (float) getValue(key, 0f);
    }
}

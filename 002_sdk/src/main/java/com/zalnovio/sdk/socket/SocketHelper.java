/*
 * Static entry points that start the SDK socket link and route reports either over that socket or
 * through HTTP requests. init sets up the connection and heartbeat once. After that, messages go
 * out through upCallbackMessage, which attaches a reply handler keyed by message id, or through
 * sendMsg, which only writes packed bytes. Messages kept by SPUtils are resent by
 * checkLocalReport. Role, user-data and config reports are wrapped in typed bodies and handed to
 * HttpClient, and the user-data calls first require a stored token.
 */
package com.zalnovio.sdk.socket;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.GameReportExtData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.RoleReportBean;
import com.zalnovio.sdk.bean.SocketMessageEnums;
import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.bean.SocketReadData;
import com.zalnovio.sdk.bean.SocketReportData;
import com.zalnovio.sdk.bean.SocketToHttpConfigBean;
import com.zalnovio.sdk.bean.SocketToHttpConfigBodyBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBodyBean;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.socket.callback.SimpleCallBack;
import com.zalnovio.sdk.socket.interfaces.conn.ISend;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SocketUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SocketHelper {

    public static volatile boolean isConnected;
    public static volatile boolean isInitialized;

    /**
     * Only the first call does any work, because the flag is set before the connection is built.
     * The connection is configured before the heartbeat starts on the same SocketApi instance.
     */
    public static void init() {

        if (isInitialized) {
            return;
        }
        isInitialized = true;

        SocketImpl.init(AwInSDK.mApplication);
        SocketImpl.startHeartbeat();
    }

    /**
     * 上报消息并处理服务器回调
     */
    public static void upCallbackMessage(SocketMessageProtocol protocol) {
        // A null protocol or a missing connection manager drops the call silently, and any copy
        // SPUtils keeps for this id is left in place.
        if (protocol == null) return;
        final int msgId = protocol.getMsgId();
        LogTool.v("aw_socket", "上报msgId：" + msgId);
        ISend connectionManager = SocketApi.getInstance().getConnectionManager();
        if (connectionManager == null) {
            return;
        }
        connectionManager
            .upCallbackMessage(protocol)
            .onCallBack(new SimpleCallBack(msgId) {
                @Override
                public void onResponse(SocketReadData socketReadData) {
                    // Ids 10086 and 10087 pass the reply body as text to AwInSDKNotifier, and
                    // 10088 sets a flag in SPUtils. Only the remaining ids call
                    // SPUtils.clearSocketData with their id.
                    switch (msgId) {
                        case 10086:
                            AwInSDKNotifier.notifyGameUserInfo(getResultData(socketReadData));
                            break;
                        case 10087:
                            AwInSDKNotifier.notifyGameConfigInfo(getResultData(socketReadData));
                            break;
                        case 10088:
                            SPUtils.setNotNeedActiveReport();
                            break;
                        default:
                            SPUtils.clearSocketData(msgId);
                            break;
                    }
                }

                // Rebuilds the whole frame from header and body and parses it again to pull out
                // the body as UTF-8 text. A null reply or an empty body gives an empty string.
                public final String getResultData(SocketReadData socketReadData) {
                    if (socketReadData == null) {
                        return "";
                    }
                    byte[] headerData = socketReadData.getHeaderData();
                    byte[] bodyData = socketReadData.getBodyBytes();
                    byte[] totalData = SocketUtils.concatBytes(headerData, bodyData);
                    SocketMessageProtocol protocol = SocketUtils.parseMsgProtocol(totalData);
                    byte[] body = protocol.getBody();
                    if (body != null && body.length > 0) {
                        return new String(body, StandardCharsets.UTF_8);
                    } else {
                        return "";
                    }
                }
            });
    }

    /**
     * Resends each kept message through upCallbackMessage, so its reply is handled as usual. When
     * Kits.Empty reports the list empty, nothing is sent.
     */
    public static void checkLocalReport() {
        ArrayList<SocketMessageProtocol> list = SPUtils.getSocketDataList();
        if (Kits.Empty.check(list)) return;
        for (int i = 0; i < list.size(); i++) {
            SocketMessageProtocol protocol = list.get(i);
            upCallbackMessage(protocol);
        }
    }

    /**
     * verifyToken runs first. The enter-server role report follows only when IS_ROLE_REPORT is on.
     */
    public static void loginSuccessReport() {

        SocketHelper.verifyToken();

        if (SDKConfigPresent.IS_ROLE_REPORT) {
            // SDK自己上报: 进入服务器
            GameReportData roleData = new GameReportData();
            roleData.reportType = "entersvr";
            // Both times are epoch seconds taken from separate clock reads, e.g. 12,345,678 ms
            // becomes 12,345. The two can differ by one if a second boundary falls between the
            // reads.
            roleData.time = System.currentTimeMillis() / 1000;
            roleData.regTime = System.currentTimeMillis() / 1000;
            SocketHelper.gameReport(roleData);
        }
    }

    public static void verifyToken() {

        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        // Without a stored user, no token message is sent.
        if (userInfo == null) {
            return;
        }

        // The message carries the int from getHeader and the JSON of a freshly built
        // SocketReportData.
        SocketMessageEnums.LoginMsg pushTokenMsg = new SocketMessageEnums.LoginMsg(getHeader(), FastJsonUtils.toJson(new SocketReportData()));
        SocketHelper.sendMsg(pushTokenMsg);
    }

    public static void gameReport(GameReportData data) {
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        // reportType must not be null, since equals is called on it. A custom report never reaches
        // HTTP. Its ext JSON must parse into GameReportExtData with a non-empty event_name, which
        // is then kept through SPUtils.saveEventData. A missing or unparsable ext, or an empty
        // name, is logged and dropped.
        if (data.reportType.equals("custom")) {
            EventData.EventsBean eventsBean = new EventData.EventsBean();
            String ext = data.ext;
            if (ext == null) {
                LogTool.e("ext is null");
                return;
            }
            GameReportExtData gameReportExtData = FastJsonUtils.toObj(ext, GameReportExtData.class);
            if (gameReportExtData == null) {
                LogTool.e("gameReportExtData is null");
                return;
            }
            if (Kits.Empty.check(gameReportExtData.event_name)) {
                LogTool.e("custom ---- eventName is null");
                return;
            }
            eventsBean.event = gameReportExtData.event_name;
            eventsBean.properties = gameReportExtData.event_properties;
            SPUtils.saveEventData(eventsBean);
            return;
        }

        // Every other report type is copied into a RoleReportBean with the app and device
        // identifiers from Constants. openid falls back to an empty string when no user is stored.
        RoleReportBean reportBean = new RoleReportBean();
        reportBean.appid = Constants.APP_ID;
        reportBean.channelid = Constants.CHANNEL_ID;
        reportBean.imei = Constants.IMEI;
        reportBean.imei2 = Constants.IMEI2;
        reportBean.oaid = Constants.OAID;
        reportBean.openid = userInfo == null ? "" : userInfo.account;
        reportBean.eventtype = data.reportType;
        reportBean.nickname = data.nickName;
        reportBean.serverid = data.serverId;
        reportBean.roleid = data.roleId;
        reportBean.posttime = data.time;
        reportBean.regtime = data.regTime;
        reportBean.level = data.level;
        reportBean.ext = data.ext;
        reportBean.server_name = data.server_name;
        reportBean.power = data.power;
        reportBean.stage = data.stage;

        // The sign is the MD5 of app id, channel id, level, account, post time and a fixed key,
        // joined in this order with no separators. For example, app id 1, channel 2, level 3,
        // account a and time 100 give 123a100 followed by the key, so reordering or changing any
        // part changes the sign.
        String signSource = new StringBuilder().append(Constants.APP_ID)
            .append(Constants.CHANNEL_ID)
            .append(data.level)
            .append(userInfo == null ? "" : userInfo.account)
            .append(data.time)
            .append("YOUR_SIGN_KEY")
            .toString();
        reportBean.sign = MD5Util.md5Encode(signSource);

        ReportBodyBean bodyBean = new ReportBodyBean();
        bodyBean.type = 202;
        bodyBean.data = FastJsonUtils.toJson(reportBean);

        HttpClient.roleReport(bodyBean);
    }

    /**
     * 存储用户游戏数据
     */
    public static void saveUserGameData(String gameUserInfo) {

        // check if logged in
        if (Kits.Empty.check(SPUtils.getToken())) {
            // A missing token logs the user out through LoginPresent, and no request is made.
            LoginPresent.handleLogout();
            return;
        }

        SocketToHttpInfoBean bodyBean = new SocketToHttpInfoBean();
        SocketToHttpInfoBodyBean dataBean = new SocketToHttpInfoBodyBean();
        dataBean.data = gameUserInfo;
        bodyBean.type = 204;
        bodyBean.data = dataBean;
        HttpClient.saveUserGameData(bodyBean);
    }

    /**
     * 获取用户游戏数据
     */
    public static void getUserGameData() {

        // check if logged in
        if (Kits.Empty.check(SPUtils.getToken())) {
            // Same token rule as saveUserGameData. Here the data bean stays empty and only the
            // type identifies the request.
            LoginPresent.handleLogout();
            return;
        }

        SocketToHttpInfoBean bodyBean = new SocketToHttpInfoBean();
        SocketToHttpInfoBodyBean dataBean = new SocketToHttpInfoBodyBean();
        bodyBean.type = 205;
        bodyBean.data = dataBean;
        HttpClient.getUserGameData(bodyBean);
    }

    /**
     * 保存游戏配置数据
     */
    public static void saveGameConfigData(String key, String gameConfigInfo) {
        SocketToHttpConfigBean bean = new SocketToHttpConfigBean();
        SocketToHttpConfigBodyBean dataBean = new SocketToHttpConfigBodyBean();
        // Unlike the user-data calls, the config calls make no token check. The data field is a
        // JSON string holding the key and the value.
        dataBean.data = new JSONObject().fluentPut("key", key).fluentPut("value", gameConfigInfo).toJSONString();
        bean.type = 206;
        bean.data = dataBean;

        HttpClient.saveGameConfigData(bean);
    }

    /**
     * 获取游戏配置数据
     */
    public static void getGameConfigData(String key) {
        SocketToHttpConfigBean bean = new SocketToHttpConfigBean();
        SocketToHttpConfigBodyBean dataBean = new SocketToHttpConfigBodyBean();
        // Only the key is sent, as a one-field JSON string.
        dataBean.data = new JSONObject().fluentPut("key", key).toJSONString();
        bean.type = 207;
        bean.data = dataBean;

        HttpClient.getGameConfigData(bean);
    }

    /**
     * Only the last of the four bytes is set, to 18. The resulting int depends on the byte order
     * that SocketUtils.byteArrayToInt uses.
     */
    public static int getHeader() {
        byte[] header = new byte[4];
        header[3] = 18;
        return SocketUtils.byteArrayToInt(header);
    }

    /**
     * Synchronized on the class, so calls from several threads pack and write one at a time.
     * Unlike upCallbackMessage, it registers no reply handler.
     */
    public static synchronized void sendMsg(SocketMessageProtocol msg) {
        SocketApi.getInstance().upBytes(msg.pack());
    }

    public static void destroyConnection() {
        // isInitialized stays true after this, so a later init call returns without reconnecting.
        SocketApi.getInstance().destroyConnection();
    }
}

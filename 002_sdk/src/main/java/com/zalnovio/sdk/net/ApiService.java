/*
 * Declares the SDK's HTTP endpoints as a Retrofit interface, turned into working clients by the
 * getters in Api. Every method returns an RxJava Flowable of a response bean, so the request is
 * made when that Flowable is subscribed to. GET methods take a @QueryMap whose entries become
 * query parameters; POST methods send a prepared okhttp RequestBody, and exeCmd sends both a body
 * and query parameters. Paths are relative, so the host a call reaches depends on which Api getter
 * built the instance.
 */
package com.zalnovio.sdk.net;

import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.AdjustReportBean;
import com.zalnovio.sdk.bean.AuditVersionBean;
import com.zalnovio.sdk.bean.BindInfoBean;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.CheckVersionBean;
import com.zalnovio.sdk.bean.ExchangeGamePropBean;
import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.LoginResultListBean;
import com.zalnovio.sdk.bean.NoticeBean;
import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.bean.PrivacyAndRegBean;
import com.zalnovio.sdk.bean.QueryUserInfoBean;
import com.zalnovio.sdk.bean.RollMsgBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpBackBean;
import com.zalnovio.sdk.bean.SubsIndentStatusBean;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The same interface is bound to several base URLs (SDK config, API, pay and socket-to-http), so a
 * method works only through the getter whose host serves its path. getExtraGameConfig's path
 * starts with a slash, and Retrofit resolves such a path against the host root, dropping any path
 * segment of the base URL. channelLogin, getLoginResult and getRegisterResult all call
 * user-center/v1/user/login and differ only in name and in the query map callers pass.
 */
public interface ApiService {
    /**
     * 获取SDK配置
     */
    @GET("app/config")
    Flowable<SdkConfigBean> getSdkConfig(@QueryMap Map<String, Object> params);

    /**
     * 检查游戏版本
     */
    @GET("game_version")
    Flowable<CheckVersionBean> checkVersion(@QueryMap Map<String, Object> params);


    /**
     * 查询游戏订单支付状态(原支付状态)
     */
    @GET("order/game")
    Flowable<IndentStatusBean> queryGameIndent(@QueryMap Map<String, Object> params);

    /**
     * 查询游戏订阅支付状态
     */
    @GET("order_subs/game")
    Flowable<SubsIndentStatusBean> queryGameSubsIndent(@QueryMap Map<String, Object> params);

    /**
     * 账号绑定信息
     * */
    @GET("user-center/v1/user/bind/info")
    Flowable<BindListBean> accountBindInfo(@QueryMap Map<String, Object> params);

    /**
     * 账号注销
     * */
    @GET("user-center/v1/user/delete")
    Flowable<BaseHttpResult> accountLogOff(@QueryMap Map<String, Object> params);


    /**
     * 账号隐私协议显示名
     * */
    @GET("user-center/v1/user/agreement")
    Flowable<PrivacyAndRegBean> getPrivacyAndReg(@QueryMap Map<String, Object> params);

    /**
     * facebook事件上报
     * */
    @POST("h5/gg")
    Flowable<BaseHttpResult> adReport(@Body RequestBody requestBody);


    /**
     * adjust事件上报
     * */
    @GET("device/report")
    Flowable<AdjustReportBean> adjustDataReport(@QueryMap Map<String, Object> params);



    /**
     * push状态变更上报
     * */
    @GET("user-center/v1/user/firebase/notice")
    Flowable<BaseHttpResult> pushNotification(@QueryMap Map<String, Object> params);


    /**
     * facebook deep id上报
     * */
    @GET("Fbid/device")
    Flowable<BaseHttpResult> facebookDeepIdReport(@QueryMap Map<String, Object> params);


    /**
     *  google play商品购买完成后通知cp服务器
     * */
    @GET("callback/google")
    Flowable<BaseHttpResult> googlePayNotifyServer(@QueryMap Map<String, Object> params);


    /**
     * 创建角色上报
     * */
    @POST("h5/user")
    Flowable<BaseHttpResult> createRoleReport(@Body RequestBody requestBody);


    /**
     * 通过 http 执行 socket 命令
     * @param requestBody 请求url 命令字，data 的格式等
     * */
    @POST("sdk-transfer/v1/exec/cmd")
    Flowable<SocketToHttpBackBean> exeCmd(@Body RequestBody requestBody, @QueryMap Map<String, Object> params);



    /**
     * 邮箱登录列表
     * */
    @GET("user/email/list")
    Flowable<LoginResultListBean> emailLoginList(@QueryMap Map<String, Object> params);



    /**
     * 绑定邮箱
     * */
    @GET("user/email/bind")
    Flowable<LoginResultBean> bindEmail(@QueryMap Map<String, Object> params);


    /**
     * 修改密码
     * */
    @GET("User/editPwd")
    Flowable<LoginResultBean> alterPW(@QueryMap Map<String, Object> params);
    /**
     * 其它渠道登录
     * */
    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> channelLogin(@QueryMap Map<String, Object> params);


    /**
     * 邮箱验证码
     * */
    @GET("user-center/v1/user/email/captcha")
    Flowable<FacebookFriendsBean> sendEmailVerifyCode(@QueryMap Map<String, Object> params);


    /**
     * 解绑其它渠道登录
     * */
    @GET("user-center/v1/user/unbind")
    Flowable<BaseHttpResult> unbinding(@QueryMap Map<String, Object> params);


    /**
     * 绑定其它渠道登录
     * */
    @GET("user-center/v1/user/bind")
    Flowable<LoginResultBean> userBind(@QueryMap Map<String, Object> params);


    /**
     * 游客登录 getLoginResult
     * */
    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> getLoginResult(@QueryMap Map<String, Object> params);


    /**
     * 实名上报
     * */
    @GET("user-center/v1/user/save/progress")
    Flowable<LoginResultBean> saveProgress(@QueryMap Map<String, Object> params);


    /**
     * 游客登录 getRegisterResult
     * */
    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> getRegisterResult(@QueryMap Map<String, Object> params);

    /**
     * 获取公告信息
     * */
    @GET("notice/v1/info")
    Flowable<NoticeBean> getNotice(@QueryMap Map<String, Object> params);




    /**
     * 刷新token
     * */
    @GET("user-center/v1/user/refresh")
    Flowable<LoginResultBean> refreshToken(@QueryMap Map<String, Object> params);

    /**
     * 游客登出
     * */
    @GET("user-center/v1/user/logout")
    Flowable<BaseHttpResult> logout(@QueryMap Map<String, Object> params);



    /**
     * 获取渠道支付后的stoken(原getStoken)
     * */
    @GET("order/unified")
    Flowable<PayResultBean> getPayResult(@QueryMap Map<String, Object> params);

    /**
     * 查询上报数据
     * */
    @GET("data/report")
    Flowable<PayReportBean> payReport(@QueryMap Map<String, Object> params);


    /**
     * 查询上报数据(原服务器充值支付状态)
     * */
    @GET("order/query")
    Flowable<IndentStatusBean> querySdkIndent(@QueryMap Map<String, Object> params);




    /**
     * 查询用户信息
     * */
    @GET("my/v19/info")
    Flowable<QueryUserInfoBean> queryUserInfo(@QueryMap Map<String, Object> params);



    /**
     * 兑换游戏道具
     * */
    @POST("h5/props_exchange")
    Flowable<ExchangeGamePropBean> exchangeGameProp(@Body RequestBody requestBody);


    /**
     * 存储当前角色的游戏数据
     * */
    @POST("h5/user_info")
    Flowable<SocketToHttpBackBean> saveUserGameData(@Body RequestBody requestBody);

    /**
     * http 获取角色信息
     * */
    @POST("h5/user_info/have")
    Flowable<SocketToHttpBackBean> getUserGameData(@Body RequestBody requestBody);


    /**
     * 获取某款游戏的通用配置
     * */
    @GET("/app/game_config")
    Flowable<AuditVersionBean> getExtraGameConfig(@QueryMap Map<String, Object> params);


    /**
     * 存储游戏配置信息，游戏需要自定义，所以没有UID
     * */
    @POST("h5/user_custom")
    Flowable<SocketToHttpBackBean> saveGameConfigData(@Body RequestBody requestBody);


    /**
     * 获取游戏配置信息，游戏需要自定义，所以没有UID
     * */
    @POST("h5/user_custom/have")
    Flowable<SocketToHttpBackBean> getGameConfigData(@Body RequestBody requestBody);




    /**
     * 发送找回密码验证码
     * */
    @GET("User/v20/captcha")
    Flowable<NoticeBean> sendVerifyCodeFindPwd(@QueryMap Map<String, Object> params);

    /**
     * 发送绑定手机验证码
     * */
    @GET("User/captcha")
    Flowable<BaseHttpResult> sendVerifyCodeBindPhone(@QueryMap Map<String, Object> params);



    /**
     * 发送手机注册验证码
     * */
    @GET("Publics/captcha")
    Flowable<BaseHttpResult> sendVerifyCodePhoneRegister(@QueryMap Map<String, Object> params);


    /**
     * 绑定手机
     * */
    @GET("User/bindPhone")
    Flowable<BaseHttpResult> bindPhone(@QueryMap Map<String, Object> params);

    /**
     *  忘记密码
     * */
    @GET("User/v20/forgetPwd")
    Flowable<LoginResultBean> forgetPwd(@QueryMap Map<String, Object> params);


    /**
     * facebook好友
     * */
    @GET("FbUser/friends")
    Flowable<FacebookFriendsBean> getFacebookFriends(@QueryMap Map<String, Object> params);


    /**
     * user_id查询推荐码
     * */
    @GET("activity-center/v1/share/bind")
    Flowable<BindInfoBean> inviteBind(@QueryMap Map<String, Object> params);

    /**
     * 邀请分享
     * */
    @GET("activity-center/v1/share/go")
    Flowable<ShareInfoBean> inviteShare(@QueryMap Map<String, Object> params);




    /**
     * 滚动消息
     * */
    @GET("Broadcast/info")
    Flowable<RollMsgBean> getRollMsg(@QueryMap Map<String, Object> params);


    /**
     * 激活请求
     * */
    @GET("user-center/v1/device/activate")
    Flowable<BaseHttpResult> activeReport(@QueryMap Map<String, Object> params);



    /**
     * 设置别名
     * */
    @GET("User/setAlias")
    Flowable<BaseHttpResult> setAlias(@QueryMap Map<String, Object> params);
}

/*
 * Delivers SDK results to the listeners and callbacks held in static fields of AwInSDK, each by
 * posting a task to MainLooper so listener code runs on the main thread. Listeners are read when
 * the task runs, not when a notify method is called. A null listener drops the result; only the
 * login case logs it. notifyDeviceId alone keeps a flag, so it delivers once.
 */
package com.zalnovio.sdk;

import android.util.Log;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;

/**
 * 登录、支付等结果回调
 */
public class AwInSDKNotifier {

    // 隐私协议结果
    // 通知方法确保了一定是在主线程
     public static void notifyAwPrivacy(boolean isAgree){
        LogTool.e(""+isAgree);
        MainLooper.getInstance().post(() -> {
            if(AwInSDK.awPrivacyListener != null){
                if(isAgree){
                    AwInSDK.awPrivacyListener.onAgree();
                }else{
                    AwInSDK.awPrivacyListener.onReject();
                }
            }
        });
    }

    // 登录结果、绑定结果、登退出
    // 通知方法确保了一定是在主线程
    public static void notifyUserInfo(LoginResultBean.DataBean userInfo, int code){
        // The user and code pick the callback: a non-null user with code 2 gives onBindResult, any
        // other code gives onLoginSuccess, and a null user gives onLogout(code). For example,
        // startLogin's cached user with code 0 ends in onLoginSuccess.
        MainLooper.getInstance().post(() -> {
            if(AwInSDK.loginListener != null){
                //登录结果
                if(userInfo != null){
                    //绑定结果
                    if(code == 2){
                        AwInSDK.loginListener.onBindResult(userInfo);
                    }else {
                        AwInSDK.loginListener.onLoginSuccess(userInfo);
                    }
                }else{
                    //退出登录
                    AwInSDK.loginListener.onLogout(code);
                }
            }else{
                LogTool.e("LoginCallback is null !!!");
            }
        });
    }

    //支付结果回调
    public static void notifyPaySuccessListener(String orderNumber, String cpOrderNumber, String amount){
        LogTool.e("notifyPaySuccessListener");
        //切换到主线程
        MainLooper.getInstance().post(() -> {
            // The listener is copied to a local, so the null check and the call use the same
            // reference.
            PayListener payListener = AwInSDK.payListener;
            if( payListener != null ){
                payListener.onPaySuccess(orderNumber,cpOrderNumber,amount);
            }
        });
    }
    //支付异常回调
    public static void notifyPayFailListener(String orderNumber,String cpOrderNumber,String asOrderNumber,String amount){
        LogTool.e("notifyPayFailListener");
        //切换到主线程
        MainLooper.getInstance().post(() -> {
            PayListener payListener = AwInSDK.payListener;
            if( payListener != null ){
                payListener.onPayFail(orderNumber,cpOrderNumber,asOrderNumber,amount);
            }
        });
    }

    //支付结束回调
    public static void notifyPayFinish(){
        LogTool.e("notifyPayFinish");
        //切换到主线程
        MainLooper.getInstance().post(() -> {
            PayFinishListener mPayFinishListener = AwInSDK.mPayFinishListener;
            if( mPayFinishListener != null ){
                mPayFinishListener.onFinish();
            }
        });
    }

    // OAID
    public static boolean FLAG_NOTIFY_DEVICE_ID = false;
    public static void notifyDeviceId(){
        // The check runs on the caller's thread but the flag is set on the main thread, so the
        // posted task checks it again: only the first one delivers the result.
        if(FLAG_NOTIFY_DEVICE_ID){
            return;
        }
        //切换到主线程
        MainLooper.getInstance().post(() -> {
            if( AwInSDK.deviceIdListener != null && !FLAG_NOTIFY_DEVICE_ID ){
                FLAG_NOTIFY_DEVICE_ID = true;
                AwInSDK.deviceIdListener.onResult(Constants.OAID);
                Log.d(LogTool.TAG_PUBLIC, "notifyOAId："+ Constants.OAID);
            }
        });
    }

    public static void notifyGameUserInfo(String data){
        //游戏存储用户信息
        MainLooper.getInstance().post(() -> {
            // The callback is not cleared after use, so it also gets any later results until
            // getUserGameData replaces it.
            if( AwInSDK.gameUserDataCallback != null ){
                AwInSDK.gameUserDataCallback.onSuccess(data);
                Log.d(LogTool.TAG_PUBLIC, "notifyGameUseInfo："+ data);
            }
        });
    }

    public static void notifyGameConfigInfo(String data){
        //游戏配置数据
        MainLooper.getInstance().post(() -> {
            if( AwInSDK.gameConfigDataCallback != null ){
                AwInSDK.gameConfigDataCallback.onSuccess(data);
                Log.d(LogTool.TAG_PUBLIC, "notifyGameConfigInfo："+ data);
            }
        });
    }

    public static void notifyExchangeGameProp(String data){
        //游戏道具兑换
        MainLooper.getInstance().post(() -> {
            if( AwInSDK.exchangeGamePropCallback != null ){
                AwInSDK.exchangeGamePropCallback.onSuccessResult(data);
                Log.d(LogTool.TAG_PUBLIC, "notifyExchangeGameProp："+ data);
            }
        });
    }

}

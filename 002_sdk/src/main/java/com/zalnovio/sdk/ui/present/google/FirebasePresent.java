/*
 * Forwards SDK login, sign-up, payment, ad and custom events to Firebase Analytics, and registers
 * the device's Firebase Cloud Messaging token with the server. Everything depends on the shared
 * static mFirebaseAnalytics. init() creates it only after IS_INIT_FIREBASE has been set to true,
 * and until then every method other than init returns without doing anything. Reports that need a
 * user id read the stored user info through SPUtils and fall back to an empty string.
 */
package com.zalnovio.sdk.ui.present.google;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.math.BigDecimal;
import java.util.Map;

public class FirebasePresent {
  /**
   * Must be set to true by the caller before init(). It also gates the token methods, so clearing
   * it later stops token fetch and delete even when the analytics instance exists.
   */
  public static boolean IS_INIT_FIREBASE = false;
  public static FirebaseAnalytics mFirebaseAnalytics;
  public static String FirebaseToken = "";

  /**
   * Synchronized on the class so concurrent callers run one at a time. An exception from
   * getInstance is only logged and leaves mFirebaseAnalytics null, which quietly disables all
   * reporting.
   */
  public synchronized static void init() {
    if (!IS_INIT_FIREBASE) {return;}

    try {
      mFirebaseAnalytics = FirebaseAnalytics.getInstance(AwInSDK.mApplication);
    } catch (Exception e) {
      LogTool.e(e);
    }
  }

  public static void loginReport(LoginResultBean.DataBean userInfo) {
    if (mFirebaseAnalytics == null) {return;}

    Bundle bundle = new Bundle();
    // userInfo must be non-null here, and only its account is sent, as uid.
    bundle.putString("uid", userInfo.account);
    mFirebaseAnalytics.logEvent("login", bundle);
  }

  /**
   * 注册上报
   */
  public static void registerReport(LoginResultBean.DataBean userInfo) {
    if (mFirebaseAnalytics == null) {return;}

    Bundle bundle = new Bundle();
    bundle.putString("uid", userInfo.account);
    bundle.putString("registerType", userInfo.type);
    mFirebaseAnalytics.logEvent("sign_up", bundle);
  }

  public static void payReport(PayData payData) {
    if (mFirebaseAnalytics == null) {return;}

    Bundle bundle = new Bundle();
    // Reads the stored user, so a payment reported before any login is still logged, with uid as
    // an empty string.
    LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
    String uid = "";
    if (userInfo != null) {
      uid = userInfo.account;
      // The same-day check compares the registration time with now, both in seconds (hence the
      // division by 1000). It only goes to the debug log and does not change the bundle.
      LogTool.d("是否当日:" + Kits.App.isSameDay(userInfo.new_game_user_regtime, System.currentTimeMillis() / 1000));
    }
    bundle.putString("uid", uid);
    bundle.putString("orderId", payData.getSdkOrderId());
    // The value is always tagged USD, so amount_usd must already be in dollars.
    bundle.putDouble("value", payData.amount_usd);
    bundle.putString("currency", "USD");

    //上报订单成功--send
    mFirebaseAnalytics.logEvent(ChannelReportPresent.PAY_OK_REPORT, bundle);


    // The same bundle is logged a second time under add_to_wishlist, so each payment yields two
    // events with identical parameters.
    mFirebaseAnalytics.logEvent("add_to_wishlist", bundle);
  }

  public static void adReport() {
    if (mFirebaseAnalytics == null) {return;}

    Bundle bundle = new Bundle();
    LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
    String uid = "";
    if (userInfo != null) {
      uid = userInfo.account;
    }
    bundle.putString("uid", uid);
    mFirebaseAnalytics.logEvent("ad_impression", bundle);
  }

  public static void eventReport(String eventName, Map<String, Object> bundleParams) {
    if (mFirebaseAnalytics == null) {return;}

    Bundle bundle = new Bundle();
    // When the params are empty per Kits.Empty.check, the event is still logged, just with no
    // parameters.
    if (Kits.Empty.check(bundleParams)) {
      mFirebaseAnalytics.logEvent(eventName, bundle);
      return;
    }

    for (Map.Entry<String, Object> entry : bundleParams.entrySet()) {
      Object value = entry.getValue();
      // Maps each value to the matching typed Bundle setter so Firebase keeps numeric types. A
      // BigDecimal goes through its string form to a double: new BigDecimal("19.90") becomes 19.9.
      // Any other type is sent as its toString() text.
      if (value instanceof Integer) {
        bundle.putInt(entry.getKey(), (Integer) entry.getValue());
      } else if (value instanceof String) {
        bundle.putString(entry.getKey(), (String) entry.getValue());
      } else if (value instanceof Double) {
        bundle.putDouble(entry.getKey(), (Double) entry.getValue());
      } else if (value instanceof Float) {
        bundle.putFloat(entry.getKey(), (Float) entry.getValue());
      } else if (value instanceof Long) {
        bundle.putLong(entry.getKey(), (Long) entry.getValue());
      } else if (value instanceof Boolean) {
        bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
      } else if (entry.getValue() instanceof BigDecimal) {
        Double doubleValue = Double.valueOf(entry.getValue().toString());
        bundle.putDouble(entry.getKey(), doubleValue);
      } else {
        bundle.putString(entry.getKey(), entry.getValue().toString());
      }
    }

    mFirebaseAnalytics.logEvent(eventName, bundle);
  }


  public static void getFireBaseToken() {
    if (mFirebaseAnalytics == null) {return;}
    if (!IS_INIT_FIREBASE) {return;}
    /**
     获取设备推送id
     */
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
      // The token arrives asynchronously in this callback. On failure nothing is stored or sent;
      // only a warning is logged.
      if (!task.isSuccessful()) {
        LogTool.w("Firebase获取token失败 :" + task.getException());
        return;
      }

      // Get new FCM registration token
      String token = task.getResult();
      //更新旧的token
      Constants.FIREBASE_TOKEN = token;
      // Stores the token and sends it through HttpClient with two empty arguments. This runs on
      // every successful fetch, because the token is never compared with the previous one.
      HttpClient.pushNotification(token, "", "");
      LogTool.d("Firebase获取到token ：" + token);
    });
  }

  public static void deleteToken() {
    if (mFirebaseAnalytics == null) {return;}
    if (!IS_INIT_FIREBASE) {return;}

    // The returned task is not observed, so the outcome of the delete is not checked here.
    FirebaseMessaging.getInstance().deleteToken();
  }

  public static void eventMaxAdRevenue(MaxAd ad) {
    if (mFirebaseAnalytics == null) {return;}

    // Revenue is passed through unchanged and labelled USD, together with the network name, format
    // label and unit id as the standard Firebase ad-impression parameters.
    double revenue = ad.getRevenue();
    Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
    params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
    params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
    params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
    params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
    params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
  }
}

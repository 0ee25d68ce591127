/*
 * Handles Firebase Cloud Messaging events for the SDK. onCreate creates a high-importance channel
 * on Android 8.0 and later. onMessageReceived ignores messages without a notification body and
 * AppsFlyer uninstall checks. It posts a local notification only when both the foreground flag and
 * the permission flag are set. sendNotification first passes the message to the host's listener,
 * then shows a notification that reopens the host activity. onNewToken stores each new token in
 * two static fields and registers it with AppsFlyer. It uploads the token only once the SDK
 * reports ready.
 */
package com.zalnovio.sdk.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.R;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.receiver.AWActivityLifecycleCallbacks;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Set in onCreate; sendNotification uses it without a null check.
     */
    public NotificationManager mNotificationManager;
    /**
     * The same id is used to create the channel and to build notifications; on Android 8.0+ a
     * notification posted to a channel that does not exist is not shown.
     */
    public final String PUSH_CHANNEL_ID = "10100";

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        LogTool.d("创建firebase通知渠道");
        // Notification channels exist only from API 26; on older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID, "AW_PUSH", NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages have no notification payload and are dropped here without any
        // callback.
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification().getBody() != null) {
                LogTool.d("firebase推送：" + remoteMessage.getNotification().getTitle() + " " + remoteMessage.getNotification().getBody());

                // AppsFlyer's silent uninstall-tracking push is logged and swallowed, so the user
                // never sees it.
                if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
                    LogTool.d("收到卸载推送");
                    return;
                }

                // If either flag is false, the message is only logged and the host listener is not
                // called.
                if (AWActivityLifecycleCallbacks.isFront && PermissionsUtil.hasPermission) {
                    sendNotification(remoteMessage.getNotification().getBody(), remoteMessage);
                }
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        LogTool.e("token changed -->" + token);
        FirebasePresent.FirebaseToken = token;
        Constants.FIREBASE_TOKEN = token;
        //上传推送token
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        // Before the SDK is ready, the token is kept only in the static fields.
        if (LoginPresent.SDK_IS_READY) {
            HttpClient.pushNotification(Constants.FIREBASE_TOKEN, "", "");
        }
    }

    /**
     * Returns without notifying anything when no host activity is recorded, because the tap intent
     * needs that activity's class.
     */
    public final void sendNotification(String messageBody, RemoteMessage remoteMessage) {
        if (AwInSDK.mActivity == null){
            return;
        }
        MessageReceivedListener listener = AwInSDK.mMessageReceivedListener;
        if (listener != null) {
            //回调风格作处理
            listener.onMessageReceived(remoteMessage);
        }
        // CLEAR_TOP brings an existing instance of the host activity forward instead of stacking a
        // new copy on top of it.
        Intent intent = new Intent(this, AwInSDK.mActivity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // From API 23 the intent is marked immutable; older versions use FLAG_UPDATE_CURRENT
        // instead. Request code 0 is fixed, so every push reuses one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A null title becomes an empty string; the body was already checked non-null by the
        // caller.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, PUSH_CHANNEL_ID)
                        .setSmallIcon(R.drawable.aw_icon_account_visitor_selected)
                        .setContentTitle(Objects.requireNonNull(remoteMessage.getNotification()).getTitle() != null ? remoteMessage.getNotification().getTitle() : "")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent);

        // The fixed id 1000 makes each new push replace the previous notification instead of
        // adding another.
        mNotificationManager.notify(1000, notificationBuilder.build());
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

}

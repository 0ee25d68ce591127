/*
 * Static helpers that report device, SIM and network facts as strings, read through an application
 * context stored by init. Each context-based getter returns "" when init has not run.
 * GetNetworkType, getIccId, getProvidersName and getMac also return "" when the system gives
 * nothing or refuses. getMac needs no context, and the bar-height helpers use the activity they
 * are given, looking up platform dimension resources by name.
 */
package com.zalnovio.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the reports. init(Activity) must run first; before it the getters return "".
 */
public class DeviceUtil {

    /**
     * The application context, not the activity, so this static field does not keep an activity
     * alive.
     */
    private static Context context;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", another mobile subtype name, or "" when offline.
     */
    @SuppressLint("MissingPermission")
    public static String GetNetworkType() {
        if (context == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no active network, which also gives "".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Other connected types, such as ethernet, return the system's type name.
            return info.getTypeName();
        }
        // Mobile subtypes map to a generation; an unlisted subtype returns NetworkInfo's subtype
        // name.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN: case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A: case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA: case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA: case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD: case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            // IWLAN, mobile service carried over Wi-Fi, is counted as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE: case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return info.getSubtypeName();
        }
    }

    /**
     * SIM serial number; "" where the system refuses it (READ_PHONE_STATE, or Android 10+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIccId() {
        try {
            // A missing permission throws SecurityException, and an unset context throws
            // NullPointerException in telephony(); both end in "".
            String iccId = telephony().getSimSerialNumber();
            return iccId == null ? "" : iccId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Name of the SIM's operator (carrier).
     */
    public static String getProvidersName() {
        try {
            // A null name becomes "", and an unset context ends in "" through the catch.
            String name = telephony().getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * MAC of wlan0 as "AA:BB:..."; "" when there is none or the system hides it.
     */
    public static String getMac() {
        try {
            // Only the interface named wlan0, in any case, is read; without one the loop ends and
            // "" is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // The hardware address is null when the system withholds it.
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Masking with 0xff stops sign extension: byte -86 prints as AA, and bytes 2,
                    // -86 give "02:AA".
                    builder.append(String.format("%02X", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            LogTool.e(e);
        }
        return "";
    }

    /**
     * Screen size in pixels as "widthxheight".
     */
    public static String getScreen() {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Values from the current display metrics, so width and height follow the current
        // orientation; e.g. "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getSystemDimen(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimen(activity, "navigation_bar_height");
    }

    private static int getSystemDimen(Activity activity, String name) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when no such platform dimension exists, and the height is then
        // 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static TelephonyManager telephony() {
        // Throws NullPointerException before init; getIccId and getProvidersName catch it.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

/*
 * Static helpers used across the SDK: a signing-key digest logger, thread, network and orientation
 * checks, and input checks that show a localized toast through ToastUtil and ResourceUtil when
 * they fail. Nested Package reads package and manifest data. App works with the clipboard, opens
 * the browser, mail and dialer, and compares dates in the Asia/Shanghai zone. Empty supplies the
 * null-or-empty tests the other helpers call. Several helpers read the static AwInSDK.mApplication
 * or AwInSDK.mActivity, so these must be set before the helpers are called. The browser, mail and
 * dialer launchers each return early when ClickUtils.isFastClick reports a repeated tap.
 */
package com.zalnovio.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.zalnovio.sdk.AwInSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基础工具库
 */
public class Kits {

    /**
     * 获取SHA1签名串
     */
    public static void getKeyHashValue() {
        // Reads AwInSDK.mApplication, so the SDK must have stored the application first. A missing
        // package or digest algorithm is only logged, and the method returns nothing.
        try {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo info = AwInSDK.mApplication.getPackageManager().getPackageInfo(
                    AwInSDK.mApplication.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // One line is logged for each signing certificate reported by GET_SIGNATURES, and a
            // fresh digest is made for each so the results never mix.
            for (Signature signature : info.signatures) {
                // "SHA" is the standard provider alias for SHA-1.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines and ends the text with a newline. The hash is logged
                // at error level, which LogTool writes under TAG_PUBLIC.
                LogTool.e("密钥散列：" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogTool.e(e.toString());
        }
    }

    /**
     * 判断当前是否是主线程
     *
     * @return
     */
    public static boolean isOnMainThread() {
        // Compares against the main looper's thread, so it can be called from any thread, even one
        // with no Looper of its own.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 检测网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // A null active network gives false, and so does a network that exists but is not yet
        // connected.
        return null != networkInfo && networkInfo.isConnected();
    }

    /**
     * 是否横屏
     *
     * @param activity
     * @return
     */
    public static boolean isLandscapeScreen(Activity activity) {
        Configuration conf = activity.getResources().getConfiguration();
        // Only landscape returns true; portrait and undefined orientation both give false.
        return conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 检测邮箱是否为空
     *
     * @param account
     * @return
     */
    public static boolean checkEmail(String account) {
        // Only null or "" fails, so a string of spaces passes as filled in.
        if (Empty.check(account)) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_input_email"));
            return false;
        }
        return true;
    }

    /**
     * 检测密码
     *
     * @param pw
     * @return
     */
    public static boolean checkPW(String pw) {
        // Accepts lengths from 6 to 18 inclusive: "12345" (5 characters) is rejected, while
        // "123456" and an 18-character string pass. The null test runs first, so length is never
        // read from null.
        if (Empty.check(pw) || (pw.length() < 6 || pw.length() > 18)) {
            ToastUtil.toast(ResourceUtil.getString("aw_hint_input_pw"));
            return false;
        }
        return true;
    }


    /**
     * 检测验证码
     *
     * @param code
     * @return
     */
    public static boolean checkVerifyCode(String code) {
        if (Empty.check(code)) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_input_verify"));
            return false;
        }
        return true;
    }

    /**
     * 应用包相关工具
     */
    public static class Package {

        /**
         * 判断App是否安装
         *
         * @param context
         * @return 如果App安装了，返回true，没有安装，返回false。
         */
        public static boolean isApplicationInstall(Activity context, String packageName) {
            // A null or empty name returns false before the package manager is asked.
            if (Empty.check(packageName))
                return false;
            // Scans every package the manager reports, comparing exact names, and returns true on
            // the first match.
            List<PackageInfo> pkgInfo = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < pkgInfo.size(); i++) {
                if (pkgInfo.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        public static String getProcessName(Context context) {
            // Returns null for a null context, or when no running process has this pid.
            if (context == null)
                return null;
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                // Matching on the current pid means each process of a multi-process app gets its
                // own name.
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
            return null;
        }

        /**
         * 获取版本号
         *
         * @return 当前应用的版本号
         */
        public static int getVersionCode() {
            // Uses the stored activity rather than the application. Returns 0 when no activity is
            // stored or the lookup fails, so callers cannot tell an unknown version from a real
            // code of 0.
            Context context = AwInSDK.mActivity;
            if (context == null)
                return 0;
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                return info.versionCode;
            } else {
                return 0;
            }
        }

        /**
         * 获取版本号名称
         *
         * @return 当前应用的版本号名称
         */
        public static String getVersionName() {
            // Same lookup as getVersionCode, with "" as the fallback.
            Context context = AwInSDK.mActivity;
            if (context == null)
                return "";
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                return info.versionName;
            } else {
                return "";
            }
        }


        /**
         * 获取Application Meta
         */
        public static String getAppMetaData(String key) {
            // Reads the meta-data entries declared on the manifest's application element.
            Context context = AwInSDK.mApplication;
            if (context == null || TextUtils.isEmpty(key)) {
                return "";
            }
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = ai.metaData;
                    // Empty.check here resolves to the Object overload, so only a null value is
                    // skipped. A value such as the integer 123 comes back as "123" through
                    // String.valueOf, while a missing key, a null value or a failed lookup all
                    // give "".
                    if (bundle != null && bundle.containsKey(key) && !Empty.check(bundle.get(key))) {
                        return String.valueOf(bundle.get(key));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.e(e);
            }
            return "";
        }
    }

    /**
     * 应用相关工具
     */
    public static class App {

        /**
         * 复制文本到剪贴板
         *
         * @param context
         * @param copyText
         */
        public static void copyClipboard(Activity context, String copyText) {
            // 文本复制
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description; the copied content is copyText.
            ClipData clip = ClipData.newPlainText("Label", copyText);
            clipboard.setPrimaryClip(clip);
        }

        /**
         * 获取剪贴板上的内容
         *
         * @param context
         * @return
         */
        public static String getClipboardContent(Context context) {
            String content = "";
            ClipboardManager clipManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipManager == null)
                return content;
            ClipData clipData = clipManager.getPrimaryClip();
            // Only the first item is read, and coerceToText turns non-text items such as URIs into
            // text. Returns "" when the clipboard is missing or empty, or yields no text.
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence text = item.coerceToText(context);
                    if (text != null) {
                        content = text.toString();
                    }
                }
            }
            return content;
        }

        /**
         * 启动第三方浏览器
         *
         * @param activity
         * @param url
         */
        public static void openBrowser(Activity activity, String url) {

            // Repeated taps inside ClickUtils' window are dropped without any message.
            if (ClickUtils.isFastClick()) {
                return;
            }

            try {
                // 检查浏览器的Intent能否被解析
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // resolveActivity returns null when no installed activity handles ACTION_VIEW for
                // this Uri; that is the no-browser case below.
                ComponentName resolveActivity = browserIntent.resolveActivity(activity.getPackageManager());
                if (resolveActivity != null) {
                    // The launched intent carries the same action and data as the probe intent.
                    Intent intent = new Intent();

                    // 设置intent的Action属性
                    intent.setAction(Intent.ACTION_VIEW);

                    // 设置intent的data属性
                    intent.setData(Uri.parse(url));

                    activity.startActivity(intent);// 启动浏览器
                } else {
                    ToastUtil.toast(ResourceUtil.getString("aw_phone_no_browser"));
                }
            } catch (Exception e) {
                // Any exception, including one from startActivity, shows the open-failed toast
                // instead of propagating.
                ToastUtil.toast(ResourceUtil.getString("aw_open_browser_fail"));
            }
        }

        /**
         * 启动第三方浏览器
         *
         * @param activity
         * @param url
         */
        public static void openBrowserForResult(Activity activity, String url) {

            if (ClickUtils.isFastClick()) {
                return;
            }

            try {
                // 检查浏览器的Intent能否被解析
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Uses the same resolve check and toasts as openBrowser; only the launch differs.
                ComponentName resolveActivity = browserIntent.resolveActivity(activity.getPackageManager());
                if (resolveActivity != null) {
                    Intent intent = new Intent();

                    // 设置intent的Action属性
                    intent.setAction(Intent.ACTION_VIEW);

                    // 设置intent的data属性
                    intent.setData(Uri.parse(url));

                    // The result comes back to this activity's onActivityResult with request code
                    // 0xffff, which the handling code has to match.
                    activity.startActivityForResult(intent, 0xffff);// 启动浏览器
                } else {
                    ToastUtil.toast(ResourceUtil.getString("aw_phone_no_browser"));
                }
            } catch (Exception e) {
                ToastUtil.toast(ResourceUtil.getString("aw_open_browser_fail"));
            }
        }

        /**
         * 打开App
         *
         * @param activity
         * @param packageName
         * @param url
         */
        public static void startApplication(Activity activity, String packageName, String url) {
            // Falls back to opening url in the browser when the package is missing or launching it
            // throws. The fallback is still subject to openBrowser's fast-click guard.
            if (Package.isApplicationInstall(activity, packageName)) {
                try {
                    // getLaunchIntentForPackage can return null for a package that has no launcher
                    // activity.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    openBrowser(activity, url);
                }
            } else {
                openBrowser(activity, url);
            }
        }

        /**
         * 启动系统邮箱
         *
         * @param activity
         */
        public static void startSystemEmail(Activity activity, String email) {

            if (ClickUtils.isFastClick()) {
                return;
            }

            try {
                MailTo mt = MailTo.parse("mailto:" + email);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});// 设置收件人
                intent.putExtra(Intent.EXTRA_TEXT, mt.getBody());// 设置邮件内容
                intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());// 设置邮件主题
                // The cc array always has one element, which is null when the address carries no
                // cc.
                intent.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});// 设置抄送人
                // The message/rfc822 type narrows the handlers to mail apps.
                intent.setType("message/rfc822");// 设置邮件格式
                // NEW_TASK starts the mail app in its own task. A failure such as having no mail
                // app is only logged, never shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                LogTool.e(e);
            }
        }

        /**
         * 打开系统拨号界面
         *
         * @param activity
         * @param phoneNumber
         */
        public static void startSystemTel(Activity activity, String phoneNumber) {

            if (ClickUtils.isFastClick()) {
                return;
            }

            try {
                // ACTION_DIAL only pre-fills the dialer, so no call permission is needed. The
                // number is appended unencoded after "tel:".
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                LogTool.e(e);
            }
        }

        /**
         * 判断两个时间戳是否在同一天
         */
        public static boolean isSameDay(long oldTime, long newTime) {

            // Both timestamps are in seconds, hence the multiplication by 1000. Each is formatted
            // as a yyyy-MM-dd day in Asia/Shanghai whatever the device zone, then the two strings
            // are compared. For example, 23:30 and 00:30 an hour later give different strings and
            // so false, though only 3600 s apart.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String dateTime = formatter.format(new Date((oldTime) * 1000));

            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            formatter2.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String dateTime2 = formatter2.format(new Date((newTime) * 1000));
            LogTool.e("注册时间：" + dateTime + "现在时间:" + dateTime2);
            boolean isSame = dateTime.equals(dateTime2);
            LogTool.e("是否同一天:" + isSame);
            return isSame;
        }

        /**
         * 判断时间与当前时间一天前的比多一天
         */
        public static boolean isNextDay(long registerTime) {

            // Returns true only when registerTime, in seconds, falls on the Shanghai calendar day
            // before today.
            Date date = new Date(System.currentTimeMillis());
            Date datetime = new Date(registerTime * 1000);

            // ------------------按中国时间格式化当前时间与注册时间-----------------------------
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            // Today's date only, as a Shanghai calendar day.
            String dateTime = formatter.format(date);

            SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            timeFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            // The registration instant as a full Shanghai wall-clock time.
            String registerTimeText = timeFormatter.format(datetime);
            LogTool.e("注册时间：" + registerTimeText + "登录时间:" + dateTime);

            Date date1 = null;
            try {
                // Both strings are parsed back without a time zone, so they become instants in the
                // device zone. Comparing them preserves the Shanghai wall-clock gap; for example,
                // today's 00:00 minus yesterday's 23:00 is one hour.
                date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date registerChinaTime = null;
            try {
                registerChinaTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(registerTimeText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            LogTool.e("注册时间中国时间：" + registerChinaTime + "登录时间中国时间:" + date1);

            // -------------登录日期减去注册时间---------------------------
            if (date1 != null) {
                // Only date1 is null-checked here; if parsing the registration string failed,
                // registerChinaTime is null and this line throws. date1 is today's midnight, read
                // back in the device zone.
                long sub_time = date1.getTime() - registerChinaTime.getTime();// 差值大于0且不超过24小时即为第二天
                // The accepted range is (0, 24 h]. A registration at 23:00 yesterday gives 1 h and
                // returns true, and yesterday at 00:00:00 gives exactly 86 400 000 ms, still true.
                // Any time today gives 0 or less, and a time two days ago gives more than 24 h;
                // both return false.
                if (sub_time > 0 && sub_time <= (1000 * 60 * 60 * 24)) {
                    LogTool.e("是第二天");
                    return true;
                } else if (sub_time <= 0) {
                    LogTool.e("不是第二天");
                    return false;
                } else {
                    LogTool.e("不是第二天");
                    return false;
                }

            } else {
                LogTool.e("不是第二天");
                return false;
            }

        }


    }

    /**
     * 是否为空
     */
    public static class Empty {
        /**
         * 判断是否空字符串
         *
         * @param str
         * @return
         */
        public static boolean check(String str) {
            // Strings of only whitespace do not count as empty.
            return str == null || "".equals(str);
        }

        /**
         * 判断是否数字
         *
         * @param str
         * @return
         */
        public static boolean isDigitsOnly(String str) {
            // Rejects null and "" first, because TextUtils.isDigitsOnly returns true for an empty
            // string.
            if (str == null || "".equals(str)) {
                return false;
            }

            // Tests each character with Character.isDigit, so non-ASCII decimal digits also count.
            return TextUtils.isDigitsOnly(str);

        }

        /**
         * Overloads are chosen at compile time by the argument's static type. An Object holding ""
         * lands here and counts as not empty, while a String variable goes to the String overload.
         */
        public static boolean check(Object o) {
            return o == null;
        }

        public static boolean check(Object[] os) {
            return null == os || os.length == 0;
        }

        public static boolean check(List list) {
            return list == null || list.isEmpty();
        }

        public static boolean check(byte[] bs) {
            return bs == null || bs.length == 0;
        }

        public static boolean check(Map map) {
            return map == null || map.isEmpty();
        }

        public static boolean check(Set set) {
            return set == null || set.isEmpty();
        }
    }


    /**
     * Returns oldUrl unchanged when the url or key is null or empty, or when the key is absent,
     * and replaces every matching parameter. For example, "p?x=1&y=2" with key "x" and value "9"
     * gives "p?x=9&y=2", while "p?ax=1" is left untouched.
     */
    public static String changeParamForKey(String oldUrl, String key, String changeData) {
        if (Empty.check(oldUrl) || Empty.check(key)) {
            return oldUrl;
        }
        // key and changeData are taken literally; only a parameter named key (after '?' or '&') is replaced.
        return oldUrl.replaceAll("(?<=[?&])" + Pattern.quote(key) + "=[^&]*", Matcher.quoteReplacement(key + "=" + changeData));
    }

    /**
     * Null or empty input gives null, not an empty map. The result is a new TreeMap, so later
     * changes to oriMap do not show in it.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, Object> sortedMap = new TreeMap<String, Object>(new MapKeyComparator());
        // A null key in oriMap makes putAll throw NullPointerException from the comparator.
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    public static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String s1, String s2) {
            // Compares UTF-16 code units, so uppercase sorts before lowercase: "Z" comes before
            // "a".
            return s1.compareTo(s2);
        }
    }

    public static String createRandom6() {
        // nextInt(900000) yields 0 to 899999, and adding 100000 gives 100000 to 999999, so the
        // text is always six digits with no leading zero.
        return (new Random().nextInt(900000) + 100000) + "";
    }

    public static boolean isLibraryImported(String packageClassName) {
        boolean flag = false;
        try {
            // When the class is found, Class.forName also initializes it and runs its static
            // initializers. Only ClassNotFoundException maps to false; other linkage errors
            // propagate.
            Class.forName(packageClassName);
            flag = true;
        } catch (ClassNotFoundException e) {
            flag = false;
        }
        return flag;
    }
}

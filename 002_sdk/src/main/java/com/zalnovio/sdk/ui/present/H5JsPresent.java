/*
 * Exposes methods to JavaScript in a WebView page through @JavascriptInterface. The page can show
 * toasts, toggle the float ball, queue analytics events, update stored user info, switch accounts,
 * and open the browser, email, phone dialer or another app, using the constructor's Activity as
 * context. Android runs these methods on a WebView background thread. Calls that show dialogs or
 * start activities are posted to MainLooper, while storage updates, binding and float ball calls
 * run directly on that thread.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

public class H5JsPresent {

    public Activity activity;

    public H5JsPresent(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void toast(String info) {
        LogTool.d("aw_h5js", info);
        ToastUtil.toast(info);
    }

    @JavascriptInterface
    public void callBackFloatUrl(String info) {
        LogTool.d("aw_h5js", info);
    }

    @JavascriptInterface
    public void closeFloatBall() {
        LogTool.d("aw_h5js");
        // isClose is set before hiding so the static flag records the page's request;
        // showFloatBall clears it the same way.
        FloatBallHelper.isClose = true;
        FloatBallHelper.get().hideFloatBall();
    }

    @JavascriptInterface
    public void showFloatBall() {
        LogTool.d("aw_h5js");
        FloatBallHelper.isClose = false;
        FloatBallHelper.get().showFloatBall();
    }

    @JavascriptInterface
    public void reportEvent(String reportEventBean) {
        LogTool.d("aw_h5js", reportEventBean);
        EventData.EventsBean eventsBean = null;
        try {
            // Malformed JSON is logged and treated like a null result, so nothing is queued.
            eventsBean = FastJsonUtils.toObj(reportEventBean, EventData.EventsBean.class);
        } catch (Exception e) {
            LogTool.e(e);
        }
        if (eventsBean == null) {
            LogTool.e("eventsBean is null!");
            return;
        }
        SPUtils.saveEventData(eventsBean);
    }

    @JavascriptInterface
    public void changeLogin() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            // Runs on the main thread; when LoginPresent.isNoLogin() is true the request is
            // ignored and no dialog appears.
            if(LoginPresent.isNoLogin())
                return;

            SwitchAccountTipDialog.show();

        });
    }

    @JavascriptInterface
    public void syncPassWord(String pwd) {
        LogTool.d("aw_h5js");
        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        // Without stored user info the password is dropped; otherwise it replaces pwd and the
        // whole record is saved again.
        if (dataBean != null) {
            dataBean.pwd = pwd;
            SPUtils.saveUserInfo(dataBean);
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(() -> Kits.App.openBrowser(activity, url));
    }

    @JavascriptInterface
    public void startApplication(String packageName, String url) {
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(() -> Kits.App.startApplication(activity, packageName, url));
    }

    @JavascriptInterface
    public void sendEmail(String email) {
        LogTool.d("aw_h5js", email);
        MainLooper.getInstance().post(() -> Kits.App.startSystemEmail(activity,email));
    }

    @JavascriptInterface
    public void startTel(String tel) {
        LogTool.d("aw_h5js", tel);
        MainLooper.getInstance().post(() -> Kits.App.startSystemTel(activity,tel));
    }

    @JavascriptInterface
    public void bindPlatform(int type) {
        LogTool.d("aw_h5js", type + "");
        // type is passed through unchecked, and BindPresent decides what each value means.
        BindPresent.bindPlatform(type);
    }

    @JavascriptInterface
    public void unbindPlatform(int type) {
        LogTool.d("aw_h5js", type + "");
        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        if (dataBean != null) {
            // Only the Facebook and Google types clear a flag, and only in the local record. Any
            // other type leaves both flags unchanged but still saves the record again.
            if (type == Constants.LoginTypeApi.FACEBOOK) {
                dataBean.is_bind_facebook = 0;
            } else if (type == Constants.LoginTypeApi.GOOGLE) {
                dataBean.is_bind_google = 0;
            }
            SPUtils.saveUserInfo(dataBean);
        }
    }


    @JavascriptInterface
    public void openFacebookService() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> FacebookLoginPresent.jumpFaceBookService());
    }

    @JavascriptInterface
    public void closeAuthDialog() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> DialogManage.dismissAllDialog());
        // setAuthShow runs at once on the calling thread, before the posted dismissal has run.
        SPUtils.setAuthShow();  //标记认证提示已显示
    }


}

/*
 * Shows a document such as the user agreement, privacy policy or GDPR text from a URL inside a
 * WebView dialog. show() posts the work through MainLooper onto a new instance. exeShow stops if
 * the activity or the application context is destroyed. Otherwise it sizes the dialog from the
 * display and orientation, sets the title from the type code and loads the URL.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.WebViewConfigUtil;

public class AgreementDialog {
    public BaseDialog agreementDialog;

    public static void show(Activity activity, int type, String url) {
        MainLooper.getInstance().post(() -> {
            AgreementDialog dialog = new AgreementDialog();
            dialog.exeShow(activity, type, url);
        });
    }

    public final void exeShow(Activity activity, int type, String url) {
        // This only affects a dialog held by the same instance; show() always builds a new one.
        dismiss();
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        // The application context, not the activity, supplies the WindowManager used to read the
        // display size.
        Context mContext = AwInSDK.mApplication;
        if (ContextUtil.isDestroy(mContext)) {
            return;
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point pt = new Point();
        // getSize fills pt with the app-usable display area in pixels; only its height is used,
        // and only in landscape.
        wm.getDefaultDisplay().getSize(pt);

        int width, height;
        // Landscape leaves an 80dp gap below the display height. For example, if pt.y is 1080 and
        // dp2px(80) returns 240, the height is 840 px. Portrait uses a fixed 320 by 380 dp box
        // instead.
        if (Constants.IS_LANDSCAPE) {
            width = DensityUtil.dp2px(380);
            height = pt.y - DensityUtil.dp2px(80);
        } else {
            width = DensityUtil.dp2px(320);
            height = DensityUtil.dp2px(380);
        }
        int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        agreementDialog = new BaseDialog.Builder(activity, "aw_dialog_agreement", getClass().getName())
                .width(width)
                .height(height)
                .setWindowAnimations(styleId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), (View v) -> dismiss())
                .build();
        agreementDialog.show();
        TextView tvName = agreementDialog.findViewById(ResourceUtil.getId(activity, "tv_name"));
        // 0: user agreement, 2: GDPR, otherwise privacy policy
        tvName.setText(ResourceUtil.getString(type == 0 ? "aw_user_agreement" : "aw_privacy_tactics"));
        // Type 2 first receives the privacy title from the line above, which is then overwritten
        // here.
        if (type == 2) {
            tvName.setText(ResourceUtil.getString("aw_eu_gdpr"));
        }
        WebView mWebView = agreementDialog.findViewById(ResourceUtil.getId(activity, "webView"));
        // The WebView is configured before loadUrl so the settings apply to the first page load.
        WebViewConfigUtil.setWebViewConfig(mWebView);
        mWebView.loadUrl(url);
        LogTool.e("url:" + url);
    }

    public final void dismiss() {
        if (null != agreementDialog) {
            agreementDialog.dismiss();
        }
    }

}

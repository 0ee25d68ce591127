/*
 * Shows a full-screen dialog that loads a fixed web page in a WebView with a JavaScript bridge, a
 * title bar, a progress bar and a refresh button. When the dialog is dismissed, it saves the given
 * SDK config, starts the permission request and reports an agree event. show posts exeShow on a
 * new instance to MainLooper. exeShow returns early if the activity or the application is
 * destroyed, and sizes the dialog to the real display size. The WebView stays invisible, with a
 * global progress dialog open, until loading reaches 100.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.H5JsPresent;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.WebViewConfigUtil;

public class SouthAsiaAuthDialog {

    /**
     * Held so that the close button and dismiss act on the dialog this instance built.
     */
    public BaseDialog southAsiaAuthDialog;
    /**
     * Loaded on the first refresh tap and reused for later taps.
     */
    public Animation refreshAnim;

    public static void show(final Activity activity, SdkConfigBean.DataBean databean) {
        // Each call creates a fresh instance, so the dismiss at the start of exeShow cannot close
        // a dialog from an earlier call.
        MainLooper.getInstance().post(() -> new SouthAsiaAuthDialog().exeShow(activity, databean));
    }

    public final void exeShow(final Activity activity, SdkConfigBean.DataBean databean) {
        dismiss();

        // Both checks return before anything is built, so in that case the dismiss listener, and
        // with it the config save and permission request, never runs.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        if (ContextUtil.isDestroy(AwInSDK.mApplication)) {
            return;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full physical display size, including system bar areas, which
        // the dialog then uses as its width and height.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        int dialogStyleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        southAsiaAuthDialog = new BaseDialog.Builder(activity, "aw_south_asia_auth", getClass().getName())
                .width(width)
                .height(height)
                .setWindowAnimations(dialogStyleId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> dismiss())
                .build();
        southAsiaAuthDialog.show();
        // Returning true for KEYCODE_BACK consumes the back key so it does not close the dialog;
        // other keys are passed on.
        southAsiaAuthDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        WebView webView = southAsiaAuthDialog.findViewById(ResourceUtil.getId(activity, "webView"));
        ImageView refreshIV = southAsiaAuthDialog.findViewById(ResourceUtil.getId(activity, "refresh_view"));
        TextView titleTV = southAsiaAuthDialog.findViewById(ResourceUtil.getId(activity, "title_text"));
        ProgressBar progressBar = southAsiaAuthDialog.findViewById(ResourceUtil.getId(activity, "pb"));

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Kept hidden until progress reaches 100, so a partly loaded page is not shown.
        webView.setVisibility(View.INVISIBLE);

        WebViewConfigUtil.setWebViewConfig(webView);
        // Page scripts can reach H5JsPresent under the name "awsdk".
        webView.addJavascriptInterface(new H5JsPresent(activity), "awsdk");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // At progress 40 the bar shows 40. At 100 the bar is hidden, the WebView is
                    // shown and the global progress dialog opened after loadUrl is closed.
                    progressBar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);

                    progressBar.setProgress(newProgress);

                    if (newProgress == 100) {
                        webView.setVisibility(View.VISIBLE);
                        ProgressDialogUtil.getInstance().close();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title leaves the title text as it was.
                if (!Kits.Empty.check(title)) {
                    titleTV.setText(title);
                }
            }
        });

        refreshIV.setOnClickListener(v -> {

            // The animation starts through a post on the image view, while the reload below runs
            // at once.
            refreshIV.post(() -> {
                if (refreshAnim == null) {
                    refreshAnim = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_anim_refresh"));
                }
                refreshIV.startAnimation(refreshAnim);
            });

            if (webView != null) {
                webView.reload();
            }
        });

        // Runs on every dismissal, including the close button.
        southAsiaAuthDialog.setOnDismissListener(dialog -> {
            SPUtils.saveSdkConfig(databean);
            PermissionsUtil.initPermission(activity);
            DataCenterReportPresent.eventReport("app_notice_agree");
        });

        // The page load starts before the global progress dialog opens; onProgressChanged at 100
        // closes that progress dialog.
        String url = "https://game.studio.example/vncert";
        webView.loadUrl(url);
        ProgressDialogUtil.getInstance().show();
        LogTool.e("url:" + url);
    }

    public void dismiss() {
        if (southAsiaAuthDialog != null) {
            southAsiaAuthDialog.dismiss();
        }
    }

}

/*
 * Drives the floating ball and the web panel it opens over the game activity. init() builds a
 * hidden ball and inflates the panel layout, and showFloatBall() makes the ball visible only after
 * server, login and close checks pass. Tapping the ball calls showWebDialog(), which on first use
 * builds the dialog, wires its WebView and JS bridge and loads the URL with session parameters;
 * later calls re-show the existing panel. Showing the panel hides the ball, and dismissing the
 * panel shows the ball again. finishFloatBall() drops the WebView so that the next open rebuilds
 * the panel.
 */
package com.zalnovio.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.floatball.floatballview.FloatBall;
import com.zalnovio.sdk.ui.present.H5JsPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;
import com.zalnovio.sdk.util.WebViewConfigUtil;

public class FloatBallHelper {

    private FloatBallHelper() {
    }

    private static final FloatBallHelper mFloatBallHelper = new FloatBallHelper();

    public static FloatBallHelper get() {
        return mFloatBallHelper;
    }

    private final Activity activity;

    private FloatBall floatBall;
    private WebView webView;
    private BaseDialog webDialog;
    public static volatile String FLOAT_URL;
    public static volatile String NAME_AUTH_FLOAT_URL;
    //服务端控制悬浮球是否显示
    public static volatile boolean isShowFloat = false;
    /**
     * showFloatBall() does nothing while either isClose or isGameClose is set.
     */
    public static volatile boolean isClose = false;
    public static volatile boolean isGameClose = false;
    /**
     * Panel width in landscape, or height in portrait, in dp when not full-screen; setLayoutFull
     * converts it with DensityUtil.dip2px.
     */
    public static volatile int fixedValue = 465;
    /**
     * The full-screen button is shown, and setLayoutFull acts, only when this is true.
     */
    public static volatile boolean isFullScreen = false;
    /**
     * Set to bottom or left by showDialog(url, activity) and sent as the gravity query parameter
     * in loadUrl.
     */
    public static volatile String gravityUrlParam;

    private int mScreenWidth;
    private int mScreenHeight;

    private RelativeLayout rlStatusBar;
    private ImageView ivRefresh,ivFullScreen;

    /**
     * True when the last URL that loadUrl built was FLOAT_URL; a repeat request for FLOAT_URL then
     * reloads the page instead of building a new URL.
     */
    public static boolean isLastLoadFloatUrl = false;

    private View dialogLayout;

    /**
     * Static and cleared only by loadUrl. Once any URL gets past loadUrl's checks, taps on the
     * ball re-show the existing panel without loading again.
     */
    private static boolean isFirstLoad = true;

    {
        // activity is final, so it stays fixed to the AwInSDK.mActivity value read when the eager
        // singleton is created.
        activity = AwInSDK.mActivity;
    }

    /**
     * Attaches the ball to AwInSDK.parentLayout but leaves it GONE until showFloatBall() runs.
     * Returns early, with floatBall still null, if the server has disabled the ball or the
     * activity is destroyed.
     */
    public void init() {
        if (!isShowFloat) {
            LogTool.e("服务端控制，不显示悬浮球！");
            return;
        }
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        computeScreenSize(activity);
        floatBall = new FloatBall.Builder(activity, AwInSDK.parentLayout)
                .setOnClickListener(view -> {
                    SPUtils.saveEventData("app_click_float_ball");//用户点击游戏悬浮球事件
                    showWebDialog(FLOAT_URL, true);
                })
                .build();
        floatBall.setVisibility(View.GONE);
        initDialogLayout(activity);
    }

    /**
     * Chooses the horizontal layout in landscape and the bottom layout in portrait, and inflates
     * it without a parent view.
     */
    public void initDialogLayout(Activity activity) {
        String layoutName = "aw_floating_view_vertical_bottom";
        if (Constants.IS_LANDSCAPE) {
            layoutName = "aw_floating_view_horizontal";
        }
        dialogLayout = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, layoutName), null);
    }

    /**
     * 显示
     */
    public void showFloatBall() {
        if (!isShowFloat) {
            LogTool.e("服务端控制，不显示悬浮球！");
            return;
        }
        if (Kits.Empty.check(SPUtils.getToken())) {//token不存在时，不允许显示悬浮窗
            return;
        }
        if (!LoginPresent.isLogged) {//用户未登录，不能显示悬浮球
            return;
        }
        if (isClose || isGameClose) {
            return;
        }
        // While the panel is showing or flagged isHint, the ball stays hidden, so the ball and the
        // panel never appear together.
        BaseDialog baseDialog = get().webDialog;
        if (baseDialog != null && (baseDialog.isShowing() || baseDialog.isHint)) {
            return;
        }
        if (floatBall == null) {
            init();//允许显示 && webDialog不显示, 却没有初始化floatBall时，进行初始化
        }
        if (floatBall != null) {
            floatBall.setVisibility(View.VISIBLE);
            floatBall.wakeUp();
        }
    }

    /**
     * 隐藏
     */
    public void hideFloatBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new full-size dialog around dialogLayout, anchored to the bottom with its animation
     * in portrait and to the start edge in landscape, and closed by a tap outside. Tapping
     * float_layout closes the panel and restores the ball. The refresh button is throttled by
     * ClickUtils.isFastClick. The full-screen button toggles its selected state and resizes the
     * WebView. After show(), the views are looked up and the WebView gets its config and the awsdk
     * JS bridge. Dismissing the dialog brings the ball back.
     */
    private void showDialog(String url, Activity activity) {
        int gravity = Gravity.BOTTOM;//纵屏或者横屏使用不同的位置和动画
        int animRes = ResourceUtil.getStyleId(activity, "dialog_anim_bottom");
        gravityUrlParam = "bottom";
        if (Constants.IS_LANDSCAPE) {
            gravity = Gravity.START;
            animRes = ResourceUtil.getStyleId(activity, "dialog_anim_horizontal");
            gravityUrlParam = "left";
        }
        // finishFloatBall() clears dialogLayout, so a rebuilt dialog gets a freshly inflated
        // layout.
        if (dialogLayout == null) {
            initDialogLayout(activity);
        }
        int refreshId = ResourceUtil.getId(activity, "iv_refresh");
        int fullScreenId = ResourceUtil.getId(activity, "iv_full_screen");
        webDialog = new BaseDialog.Builder(activity, dialogLayout, this.getClass().getName())
                .setWindowAnimations(animRes)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .gravity(gravity)
                .cancelTouchOut(true)
                .addViewOnclick(ResourceUtil.getId(activity, "float_layout"), view -> {
                    closeDialog();
                })
                .addViewOnclick(refreshId, view -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    webViewReLoad();
                })
                .addViewOnclick(fullScreenId, view -> {
                    ivFullScreen.setSelected(!ivFullScreen.isSelected());
                    setLayoutFull(ivFullScreen.isSelected());
                })
                .build();
        showDialog();
        ivRefresh = webDialog.findViewById(refreshId);
        rlStatusBar = webDialog.findViewById(ResourceUtil.getId(activity, "rl_status_bar"));
        ivFullScreen = webDialog.findViewById(ResourceUtil.getId(activity, "iv_full_screen"));
        ivFullScreen.setSelected(false);//每次对话框展示时，都是不全屏的状态
        ivFullScreen.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);//只有是显示全屏的规则，才显示可操作按钮
        webView = webDialog.findViewById(ResourceUtil.getId(activity, "web_game_view"));
        WebViewConfigUtil.setWebViewConfig(webView);
        webView.addJavascriptInterface(new H5JsPresent(activity), "awsdk");
        // The listener runs on every dismissal, including a tap outside, not only on
        // closeDialog().
        webDialog.setOnDismissListener(dialog -> showFloatBall());
        loadUrl(url);
    }


    /**
     * Returns without loading when either the WebView or the URL is missing.
     */
    private void loadUrl(String url) {
        if (webView == null) {
            LogTool.e("webView is null !!!");
            return;
        }
        if (Kits.Empty.check(url)) {
            LogTool.e("url is empty !!!");
            return;
        }
        isFirstLoad = false;
        // When FLOAT_URL is requested again after it was the last URL loaded, and the WebView
        // still has a current URL, a plain reload keeps that page with its parameters.
        boolean isLoadFloatUrl = url.equals(FLOAT_URL);
        if (isLoadFloatUrl && isLastLoadFloatUrl) {
            String loadedUrl = webView.getUrl();
            if (!Kits.Empty.check(loadedUrl)) {
                LogTool.e("上次加载的是悬浮球，reload：" + loadedUrl);
                webView.reload();
                return;
            }
        }
        isLastLoadFloatUrl = isLoadFloatUrl;
        // Adds the session parameters with the right separator. page becomes page?token=..., and
        // page?a=1 becomes page?a=1&token=...; a URL that already has ? but no = gets no
        // separator.
        if (!url.contains("?")) {
            url = url + "?";
        }
        if (url.contains("=")) {
            url += "&";
        }
        url = url + "token=" + SPUtils.getToken() + "&gravity=" + gravityUrlParam + "&standard=1&version_name=" + Constants.SDKVersionName.VERSION_NAME + "&lang=" + Constants.LANG;
        webView.loadUrl(url);
        LogTool.e("url:" + url);
        // Hides the navigation bar again on both the game activity and the dialog after each load.
        SystemBarUtil.hideBottomUIMenu(AwInSDK.mActivity);
        SystemBarUtil.hideBottomUIMenu(webDialog);
    }

    public void showWebDialog(String url) {
        showWebDialog(url, false);
    }

    /**
     * If both the dialog and the WebView exist, the panel is reused: it is re-shown if hidden.
     * Ball taps after the first load stop there, so the page keeps its state, while other calls
     * reload the given URL. Otherwise the panel is rebuilt, and showDialog(url, activity) does the
     * loading.
     */
    public void showWebDialog(String url, boolean isClickFloatBall) {
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        if (webDialog != null && webView != null) {
            if (!webDialog.isShowing()) {
                showDialog();
            }
            if (isClickFloatBall && !isFirstLoad) {
                LogTool.w("点击悬浮球 && 非首次加载，不重新加载");
                return;
            }
        } else {
            // Clears any leftover WebView reference before the rebuild assigns the new one.
            webView = null;
            showDialog(url, activity);
            return;
        }
        loadUrl(url);
    }

    /**
     * Posts to the main looper because WebView calls belong on the UI thread. It starts the
     * refresh spin, then reloads the current URL after passing it through Kits.changeParamForKey
     * with key token and the saved token.
     */
    public void webViewReLoad() {
        MainLooper.getInstance().post(() -> {
            if (webView != null) {
                loadRefreshAnim();
                String reloadUrl = Kits.changeParamForKey(webView.getUrl(), "token", SPUtils.getToken());
                LogTool.e("ReLoad url:" + reloadUrl);
                webView.loadUrl(reloadUrl);
            }
        });
    }

    private Animation refreshAnim;

    /**
     * Loads the animation once and caches it in refreshAnim; posting to the view runs it on the UI
     * thread.
     */
    private void loadRefreshAnim() {
        if (ivRefresh != null) {
            ivRefresh.post(() -> {
                if (refreshAnim == null) {
                    refreshAnim = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_anim_refresh"));
                }
                ivRefresh.startAnimation(refreshAnim);
            });

        }
    }

    /**
     * Destroys the WebView, clears the layout, then dismisses the dialog and hides the ball. The
     * next showWebDialog() call finds webView null and builds a new panel.
     */
    public void finishFloatBall() {
        MainLooper.getInstance().post(() -> {
            if (webView != null) {
                webView.destroy();
                webView = null;
                dialogLayout = null;
            }
            closeAllFloat();
        });
    }

    public void closeAllFloat() {
        if (webDialog != null) {
            webDialog.dismiss();
        }
        hideFloatBall();
    }

    /**
     * Showing the panel always hides the ball, so the two stay mutually exclusive.
     */
    private void showDialog() {
        if (webDialog != null)
            webDialog.show();
        hideFloatBall();
    }

    /**
     * Dismisses the panel and asks for the ball again; the ball appears only if the checks in
     * showFloatBall() pass.
     */
    private void closeDialog() {
        if (webDialog != null) {
            webDialog.dismiss();
        }
        showFloatBall();
    }

    /**
     * Adds the navigation bar height minus the status bar height to the long axis: x in landscape,
     * y in portrait. With a 48 px navigation bar and a 24 px status bar, a 1080x2340 portrait size
     * becomes 1080x2364. setLayoutFull uses the stored results.
     */
    public void computeScreenSize(Activity activity) {
        WindowManager windowManager = (WindowManager) (AwInSDK.mApplication != null ? AwInSDK.mApplication : activity.getApplication()).getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        windowManager.getDefaultDisplay().getSize(outSize);
        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
        int statusBarHeight = DeviceUtil.getStatusBarHeight(activity);
        if (Constants.IS_LANDSCAPE) {
            outSize.x += navigationBarHeight - statusBarHeight;
        } else {
            outSize.y += navigationBarHeight - statusBarHeight;
        }
        mScreenWidth = outSize.x;
        mScreenHeight = outSize.y;
    }

    /**
     * 是否全屏展示
     *
     * @param isFull true表示全屏展示，false表示默认大小
     */
    private void setLayoutFull(boolean isFull) {
        if (!isFullScreen) {
            return;
        }
        // Only the long axis changes: width in landscape, height in portrait. Full size is the
        // computeScreenSize value minus the size of rl_status_bar on that axis; otherwise the size
        // is fixedValue dp, 465 dp by default.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (Constants.IS_LANDSCAPE) {
            layoutParams.width = isFull ? mScreenWidth - rlStatusBar.getWidth() : DensityUtil.dip2px(fixedValue);
        } else {
            layoutParams.height = isFull ? mScreenHeight - rlStatusBar.getHeight() : DensityUtil.dip2px(fixedValue);
        }
        webView.setLayoutParams(layoutParams);
    }
}

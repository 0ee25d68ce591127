/*
 * Dialog whose size, gravity, animation and dim are fixed through Builder and applied to the
 * window in onCreate. show and dismiss both wrap the real call in FLAG_NOT_FOCUSABLE, hide the
 * system bars, then clear the flag, and they register or unregister the dialog with DialogManage
 * under className. Both depend on AwInSDK.mActivity: show does nothing while it is destroyed, and
 * dismiss then skips the flag and bar handling.
 */
package com.zalnovio.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SystemBarUtil;

public class BaseDialog extends Dialog {
    public final View view;
    public final boolean cancelTouchOut;
    public final int gravity;
    public final int styleAnimations;
    /**
     * Always true: the constructor assigns true rather than reading the Builder, so the focus and
     * system-bar handling in show and dismiss always runs.
     */
    public final boolean isFullScreen;
    public final int height;
    public final int width;
    /**
     * When true, dismiss leaves the DialogManage entry for className in place instead of deleting
     * it.
     */
    public volatile boolean isRepeatDelete;//是否重复删除弹窗
    public boolean isHint;
    public String className;

    /**
     * Private; instances come only from Builder.build, which supplies the theme.
     */
    private BaseDialog(Builder builder, int themeResId) {
        super(builder.mContext, themeResId);
        this.view = builder.mView;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.height = builder.height;
        this.width = builder.width;
        this.styleAnimations = builder.styleAnimations;
        this.isFullScreen = true;
        this.gravity = builder.gravity;
        this.className = builder.className;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchOut);
        Window window = getWindow();
        if (null != window) {
            // 0 is the Builder default and means no custom animation, so the window keeps its
            // default one.
            if (0 != styleAnimations) {
                window.setWindowAnimations(styleAnimations);
            }
            // Height and width are pixels or a LayoutParams constant such as WRAP_CONTENT;
            // widthDp(300), for example, has already turned 300dp into pixels. FLAG_DIM_BEHIND
            // below is what makes dimAmount take effect.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.3f;// 设置阴影透明度
            layoutParams.gravity = gravity;
            layoutParams.height = height;
            layoutParams.width = width;
            window.setAttributes(layoutParams);
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        // Checks the SDK activity, not this dialog's own context, so even a dialog built on
        // another live context is not shown while AwInSDK.mActivity is destroyed.
        if (ContextUtil.isDestroy(AwInSDK.mActivity)) {
            return;
        }
        Window window = getWindow();
        //显示前暂时不可获取焦点，避免弹窗显示时系统栏出现
        if (isFullScreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // On first show, super.show runs onCreate, so the window attributes are set before the
        // focus flag is cleared below.
        super.show();
        if (isFullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        DialogManage.addDialog(this, className);
    }

    @Override
    public void dismiss() {
        Window window = getWindow();
        if (!ContextUtil.isDestroy(AwInSDK.mActivity)) {
            if (isFullScreen && window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        super.dismiss();
        if (!isRepeatDelete) {
            DialogManage.deleteDialog(className);
        }
        // While the SDK activity is destroyed, only this flag restore and bar hiding are skipped;
        // super.dismiss and the DialogManage removal above still run.
        if (!ContextUtil.isDestroy(AwInSDK.mActivity)) {
            if (isFullScreen && window != null) {
                SystemBarUtil.hideBottomUIMenu(this);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    public static final class Builder {
        public final String className;
        public Context mContext;
        public View mView;
        public boolean cancelTouchOut = false;
        public int styleAnimations;
        public final boolean isFullScreen = true;
        public int gravity = Gravity.CENTER;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        public int width = WindowManager.LayoutParams.WRAP_CONTENT;

        /**
         * If context is destroyed, falls back to AwInSDK.mActivity; if that is destroyed too,
         * returns with mView still null, so addViewOnclick does nothing and the built dialog holds
         * a null view.
         */
        public Builder(Context context, String resLayoutName, String className) {
            this.className = className;
            this.mContext = context;
            if (ContextUtil.isDestroy(context)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(AwInSDK.mActivity)) {
                    return;
                }
                mContext = AwInSDK.mActivity;
            }
            mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, resLayoutName), null);
        }

        /**
         * Same context fallback as above, but the caller's view is kept without inflating; if both
         * contexts are destroyed, view is dropped and mView stays null.
         */
        public Builder(Context context, View view, String className) {
            this.className = className;
            this.mContext = context;
            if (ContextUtil.isDestroy(context)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(AwInSDK.mActivity)) {
                    return;
                }
                mContext = AwInSDK.mActivity;
            }
            this.mView = view;
        }

        public Builder setWindowAnimations(int styleAnimations) {
            this.styleAnimations = styleAnimations;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Takes dp and stores pixels through DensityUtil.dp2px, whereas width stores its argument
         * unchanged.
         */
        public Builder widthDp(int width) {
            this.width = DensityUtil.dp2px(width);
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }


        /**
         * Binds the listener at once on the inflated view; an id not found in it, or a null mView,
         * is skipped silently.
         */
        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            if (mView != null) {
                View view = mView.findViewById(viewId);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
            return this;
        }

        public Builder cancelTouchOut(boolean cancelTouchOut) {
            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        public BaseDialog build() {
            // The theme is looked up by name in mContext, which may be the fallback activity
            // chosen in the constructor.
            return new BaseDialog(this, ResourceUtil.getStyleId(mContext, "aw_DialogAppTheme"));
        }

    }
}

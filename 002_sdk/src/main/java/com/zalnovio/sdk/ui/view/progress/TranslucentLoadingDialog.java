/*
 * A loading dialog showing a spinning progress drawable with an optional message and a second text
 * line. The setters only store values in fields; onCreate reads them when the dialog is first
 * created, so they must be called before the first show and have no effect on views afterwards.
 * cancel also notifies the DismissListener, which a plain dismiss() does not, and stop halts the
 * spinner without closing the dialog.
 */
package com.zalnovio.sdk.ui.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;

public class TranslucentLoadingDialog extends Dialog {

    private ImageView mProgressBar;
    private ProgressDrawable mProgressDrawable;
    private String mMessage;
    private String mNewText;
    /**
     * Integer.MIN_VALUE marks "no colour chosen", so passing that exact value to setTextColor is
     * treated as unset.
     */
    private int color = Integer.MIN_VALUE;
    private boolean newTextGone;

    private ProgressDialogUtil.DismissListener mDismissListener;

    public TranslucentLoadingDialog(Context context) {
        // The default theme is looked up by name at runtime, like every resource in this class.
        this(context, ResourceUtil.getStyleId(context, "aw_DialogAppTheme"));
    }

    public TranslucentLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "aw_loadingdialog_layout"));

        TextView mMsg = findViewById(ResourceUtil.getId(getContext(), "loadingdialog_msg"));
        TextView mNewtext = findViewById(ResourceUtil.getId(getContext(), "aw_tv_loading"));
        mProgressBar = findViewById(ResourceUtil.getId(getContext(), "aw_common_empty_progressbar_iv"));
        mProgressDrawable = new ProgressDrawable();
        // The spinner is tinted with the aw_color_white colour resource.
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(), ResourceUtil.getColorId(getContext(), "aw_color_white")));
        mProgressBar.setImageDrawable(mProgressDrawable);
        if (mProgressDrawable != null) {
            mProgressDrawable.start();
        } else {
            Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                mProgressBar.animate().rotation(36000f).setDuration(100000);
            }
        }
        // Hiding only changes visibility; any text from setNewText is still applied to the hidden
        // view.
        if (newTextGone) {
            mNewtext.setVisibility(View.GONE);
        }
        // A null or empty message hides the message line completely instead of leaving a blank
        // row.
        if (TextUtils.isEmpty(mMessage)) {
            mMsg.setVisibility(View.GONE);
        } else {
            mMsg.setVisibility(View.VISIBLE);
            mMsg.setText(mMessage);
        }
        if (!TextUtils.isEmpty(mNewText)) {
            mNewtext.setText(mNewText);
        }
        // The custom colour applies only to the message line, not to the second text view.
        if (color != Integer.MIN_VALUE) {
            mMsg.setTextColor(color);
        }

    }

    @Override
    public void cancel() {
        // Runs the listener after the superclass cancel, for example on back press; closing with
        // dismiss() skips it.
        super.cancel();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    public void setText(String text) {
        mMessage = text;
    }

    public void setNewText(String text) {
        mNewText = text;
    }

    public void setNewTextGone(boolean gone) {
        newTextGone = gone;
    }

    /**
     * Resolves the string through the dialog's context; an unknown id throws
     * Resources.NotFoundException.
     */
    public void setText(int txtId) {
        setText(getContext().getResources().getString(txtId));
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public void setDismissListener(ProgressDialogUtil.DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * Only stops the animation; the caller still has to dismiss the dialog.
     */
    public void stop() {
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else {
            Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                // 动画
                mProgressBar.animate().rotation(0f).setDuration(300);
            }
        }
    }

}

/*
 * Shows a prompt with an optional error message that the back key cannot close, using the same
 * layout as RegainLoginDialog; its button fetches the SDK config again. The prompt closes only
 * when that request reaches onNext, so after a failure it stays up for another try.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

public class RegainSdkConfigDialog {

    public BaseDialog regainSdkConfigDialog;
    /**
     * Read once when the instance is created, so later changes to AwInSDK.mActivity do not affect
     * this dialog.
     */
    public final Activity activity = AwInSDK.mActivity;

    public static void show(final String errorTip) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RegainSdkConfigDialog dialog = new RegainSdkConfigDialog();
                dialog.exeShow(errorTip);
            }
        });
    }

    public final void exeShow(final String errorTip) {
        dismiss();
        regainSdkConfigDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_sdk_config", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        regainRequest();
                    }
                })
                .build();
        regainSdkConfigDialog.show();
        regainSdkConfigDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        TextView textView = regainSdkConfigDialog.findViewById(ResourceUtil.getId(activity, "error_tip"));
        // A null or empty tip leaves the layout's own text in place.
        if (!Kits.Empty.check(errorTip)) {
            textView.setText(errorTip);
        }
    }

    public final void regainRequest() {
        // Passes true to getSdkConfig and reacts only to onNext; onFail is left to
        // BaseHttpListener, so the prompt stays open after a failed request.
        SDKConfigPresent.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>() {
            @Override
            public void onNext(SdkConfigBean sdkConfigBean) {
                // Qualified with the outer class so the call reaches this dialog's dismiss from
                // inside the anonymous listener.
                RegainSdkConfigDialog.this.dismiss();
            }
        });
    }

    public final void dismiss() {
        if (regainSdkConfigDialog != null) {
            regainSdkConfigDialog.dismiss();
        }
    }


}

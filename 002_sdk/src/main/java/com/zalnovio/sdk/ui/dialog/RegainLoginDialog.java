/*
 * Shows a prompt with an optional error message that the back key cannot close; its button
 * restarts login using the method stored in LoginPresent.jump_login_type. show posts to the main
 * looper and builds a fresh instance each time. Each instance takes its activity from
 * AwInSDK.mActivity when it is constructed.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

public class RegainLoginDialog {

    public BaseDialog regainLoginDialog;
    /**
     * Read once when the instance is created, so later changes to AwInSDK.mActivity do not affect
     * this dialog.
     */
    public final Activity activity = AwInSDK.mActivity;

    public static void show(final String errorTip) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RegainLoginDialog dialog = new RegainLoginDialog();
                dialog.exeShow(errorTip);
            }
        });
    }

    public final void exeShow(final String errorTip) {
        dismiss();
        regainLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_sdk_config", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        regainRequest();
                    }
                })
                .build();
        regainLoginDialog.show();
        // Consuming every back-key event keeps the prompt open until its button is used.
        regainLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        TextView textView = regainLoginDialog.findViewById(ResourceUtil.getId(activity, "error_tip"));
        // A null or empty tip leaves the layout's own text in place.
        if (!Kits.Empty.check(errorTip)) {
            textView.setText(errorTip);
        }
    }

    public final void regainRequest() {
        // The Google Play games type starts Game Center login, and the guest type or an empty
        // value registers a guest and reports a quick login. Any other non-empty type does
        // nothing. The prompt is not dismissed here.
        if (!Kits.Empty.check(LoginPresent.jump_login_type)) {
            if (LoginPresent.jump_login_type.equals("LOGIN_GOOGLE_PLAY")) {//谷歌游戏中心登录
                DataCenterReportPresent.clickReport("app_login_google_play");
                GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 0);
            } else if (LoginPresent.jump_login_type.equals("LOGIN_VISITOR")) {//游客快速登录
                LoginRegisterPresent.register("LOGIN_VISITOR");
                DataCenterReportPresent.eventReport("app_login_quick");
            }
        } else {//jump_login_type不存在则为游客快速登录
            LoginRegisterPresent.register("LOGIN_VISITOR");
            DataCenterReportPresent.eventReport("app_login_quick");
        }
    }

    public final void dismiss() {
        if (regainLoginDialog != null) {
            regainLoginDialog.dismiss();
        }
    }


}

/*
 * Signs in, or saves progress, with an email verification code, using two pages of one dialog:
 * address entry, then code entry. The show overloads post exeShow to the main looper on a new
 * instance and pick one of three outcomes: saving progress (isSave), handing off to
 * SwitchFireAccountTipDialog (switchFireLogin 1), or a plain email login. exeShow shows the new
 * dialog, then dismisses preDialog after a delay of 50. iv_back2 reverses this by showing
 * preDialog and dismissing this dialog after a delay of 100. sendVerify requests the code and can
 * flip pages, and openLog counts taps to toggle debug logging.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class EmailLoginDialog {
    public EditText etEmail;
    public BaseDialog phoneLoginDialog;
    public TextView tvSend, tvPhoneNum;
    public ImageView ivBack;
    public ImageView ivBack2;
    public TextView tvReceiver;
    public PhoneCode phoneVerify;
    public SendVerifyCodeUtil sendVerifyCodeUtil;
    public SendVerifyCodeUtil sendVerifyCodeUtil2;
    public RelativeLayout rlInputNum;
    public RelativeLayout rlInputCode;
    public TextView tvLoginTitle;

    /**
     * Taps counted in the current openLog window; reset to 0 after each toggle.
     */
    public int count = 0;
    /**
     * Time of the window's first tap, or 0 when no window is open.
     */
    public long startMillis = 0L;

    /**
     * True while the address page is shown; refreshLayout flips it.
     */
    public boolean isFirstLayout = true;

    public static void show(Activity activity, Dialog preDialog) {
        // Default form: login mode, no saving and no switch hand-off.
        MainLooper.getInstance().post(() -> new EmailLoginDialog().exeShow(activity, preDialog, false, 0));
    }

    public static void show(Activity activity, Dialog preDialog, boolean isSave) {
        MainLooper.getInstance().post(() -> new EmailLoginDialog().exeShow(activity, preDialog, isSave, 0));
    }

    public static void show(Activity activity, Dialog preDialog, int switchFireLogin) {
        MainLooper.getInstance().post(() -> new EmailLoginDialog().exeShow(activity, preDialog, false, switchFireLogin));
    }

    public void exeShow(Activity activity, Dialog preDialog, boolean isSave, int switchFireLogin) {
        // Closes an earlier dialog of this instance. The static show methods always use a new
        // instance, so this matters only for direct exeShow calls.
        dismiss();

        int anim = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        phoneLoginDialog = new BaseDialog.Builder(activity, "aw_email_login", getClass().getName())
            .widthDp(320)
            .setWindowAnimations(anim)
            .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> refreshLayout(preDialog))
            .addViewOnclick(ResourceUtil.getId(activity, "iv_back2"), view -> {
                if (preDialog != null) {
                    // preDialog is shown first and this dialog is closed after a delay, so one of
                    // the two stays up during the swap.
                    preDialog.show();
                }
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            })
            .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), view -> {
            })
            .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), view -> {
                sendVerify(true, preDialog);
            })
            .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), view -> {
                sendVerify(false, preDialog);
            })
            .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), view -> {
                // tv_log and iv_logo feed the same counter, so taps on either one count toward the
                // five.
                openLog();
            })
            .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), view -> {
                openLog();
            })
            .build();

        phoneLoginDialog.show();

        // preDialog is closed only after this dialog is shown, and after a delay, so the new
        // dialog is already up when the previous one closes.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (preDialog != null) {
                    preDialog.dismiss();
                }

            }
        }, 50);

        etEmail = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        phoneVerify = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_code"));

        TextView tvNext = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvNext);

        rlInputNum = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_num"));
        rlInputCode = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_code"));
        // The address page is forced visible here, while the back arrows follow isFirstLayout just
        // below.
        rlInputNum.setVisibility(View.VISIBLE);
        rlInputCode.setVisibility(View.GONE);

        tvLoginTitle = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_login_title"));

        tvSend = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        sendVerifyCodeUtil2 = new SendVerifyCodeUtil(tvSend);
        tvPhoneNum = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_phone_num"));
        ivBack = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        ivBack2 = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back2"));
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        ivBack2.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        tvReceiver = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_send_receiver"));

        // On a full code with a valid address, a fast repeat is logged and dropped. isSave takes
        // priority over switchFireLogin, and only the plain login branch sends the app_login_email
        // report.
        phoneVerify.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String vCode) {
                String email = etEmail.getText().toString();
                if (!Kits.checkEmail(email)) {
                    return;
                }
                if (Kits.checkVerifyCode(vCode)) {
                    if (ClickUtils.isFastClick()) {
                        LogTool.e("登录防爆点击");
                        return;
                    }
                    if (isSave) {
                        BindPresent.saveProgress(email, vCode, "LOGIN_EMAIL");
                    } else {
                        if (switchFireLogin == 1) {
                            // The hand-off passes the address and code on to the switch dialog
                            // instead of logging in here.
                            MainLooper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SwitchFireAccountTipDialog.show(3, email, vCode, true);
                                }
                            }, 500);

                        } else {
                            DataCenterReportPresent.clickReport("app_login_email");

                            LoginRegisterPresent.login(email, vCode, "LOGIN_EMAIL", false);
                        }
                    }
                }
            }

            @Override
            public void vCodeIncomplete(String vCode) {

            }
        });

        // Consuming KEYCODE_BACK keeps Back from closing the dialog, so the back arrows handle
        // navigation instead.
        phoneLoginDialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    public void openLog() {
        long currentTimeMillis = System.currentTimeMillis();
        // Trace: taps at 0, 0.5, 1, 1.5 and 2 s after the first all fall within 3000 ms of
        // startMillis, so count reaches 5 and logging toggles. A tap at 3.1 s would instead
        // restart the window with count 1. The window is measured from the first tap, not from the
        // previous one.
        if (startMillis == 0 || currentTimeMillis - startMillis > 3 * 1000) { //间隔大于3S 不算有效
            count = 1;
            startMillis = currentTimeMillis;
        } else {
            count++;
        }

        // After a toggle, count and startMillis return to 0, so the next tap opens a fresh window.
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            count = 0;
            startMillis = 0L;
        }
    }

    public void refreshLayout(Dialog preDialog) {
        // The flag flips before the null check, so a call made before the views are bound still
        // changes the page state.
        isFirstLayout = !isFirstLayout;
        if (ivBack == null) return;
        // ivBack returns from the code page and ivBack2 leaves the dialog from the address page;
        // their visibilities are opposite, so exactly one shows.
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);

        ivBack2.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        tvLoginTitle.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);

        if (rlInputCode != null) {
            rlInputCode.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        }
        if (rlInputNum != null) {
            rlInputNum.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        }
        if (tvPhoneNum != null) {
            tvPhoneNum.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
            String emailTo = ResourceUtil.getString("aw_email_send_to");
            // The receiver text is the aw_email_send_to string, a space, then the current address
            // field.
            tvReceiver.setText(emailTo + " " + etEmail.getText().toString());
        }
        // Sets the same Back-consuming listener again on each flip.
        phoneLoginDialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }


    /**
     * 关闭弹框
     */
    public void dismiss() {
        if (phoneLoginDialog != null) {
            phoneLoginDialog.dismiss();
        }
    }

    /**
     * @param type true：下一步，发送后切换布局  false：重新发送
     */
    public final void sendVerify(final boolean type, Dialog preDialog) {
        String email = etEmail.getText().toString();
        if (!Kits.checkEmail(email)) return;
        HttpClient.sendEmailVerifyCode(email, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                // Both helpers start on success whatever type is, so the resend button is started
                // even when the page does not change.
                sendVerifyCodeUtil.send("", ResourceUtil.getString("aw_next"), 61);
                sendVerifyCodeUtil2.send("", ResourceUtil.getString("aw_code_retry"), 61);
                // Unlike EmailBindDialog, the flip follows type rather than the current page, so a
                // true sent from the code page would move back to the address page.
                if (type) {
                    refreshLayout(preDialog);
                }
                ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));
            }
        });
    }
}

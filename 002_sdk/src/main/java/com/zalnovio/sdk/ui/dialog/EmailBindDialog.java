/*
 * Binds an email address to the account using two pages inside one dialog: page one takes the
 * address and page two takes the code. show() posts exeShow to the main looper on a new instance.
 * exeShow builds the dialog and stores its views in fields that refreshLayout and sendVerify read
 * later, so both of those assume exeShow has run. A successful code request starts both button
 * helpers and moves to page two. A complete, valid code with a valid address calls
 * BindPresent.userBind with LOGIN_EMAIL.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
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
import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class EmailBindDialog {
    public BaseDialog mailBoxBindDialog;
    public TextView tvNext, tvSend, tvPhoneNum;
    public TextView tvTitle;
    public ImageView ivBack;
    public TextView tvReceiver;
    public EditText etMailbox;
    public PhoneCode phoneVerify;
    public SendVerifyCodeUtil sendVerifyCodeUtil;
    public SendVerifyCodeUtil sendVerifyCodeUtil2;
    public RelativeLayout rlFirst;
    public RelativeLayout rlSecond;
    /**
     * True while page one (address entry) is shown; refreshLayout flips it, and every page
     * visibility choice reads it.
     */
    public boolean isFirstLayout = true;

    public static void show(Activity activity) {
        // Runs exeShow through MainLooper's queue on a new instance, so each call starts on page
        // one with fresh fields.
        MainLooper.getInstance().post(() -> new EmailBindDialog().exeShow(activity));
    }

    public void exeShow(Activity activity) {
        dismiss();

        int anim = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        mailBoxBindDialog = new BaseDialog.Builder(activity, "aw_dialog_email_bind", getClass().getName())
            .widthDp(320)
            .setWindowAnimations(anim)
            .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> refreshLayout())
            .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), view -> {
                // Both tv_next and tv_send call sendVerify; that method, not the button, decides
                // whether the page changes.
                sendVerify();
            })
            .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), view -> {
                sendVerify();
            })
            .addViewOnclick(ResourceUtil.getId(activity, "iv_back_first"), view -> {
                dismiss();
            })
            .build();

        mailBoxBindDialog.show();

        etMailbox = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "et_email"));
        tvNext = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvNext);
        tvSend = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        sendVerifyCodeUtil2 = new SendVerifyCodeUtil(tvSend);
        tvPhoneNum = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_phone_num"));
        tvTitle = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_email_bind_title"));
        ivBack = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        // Only the back arrow's visibility is set from the flag here; the other page views keep
        // whatever the layout gives them until refreshLayout runs.
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        tvReceiver = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_send_receiver"));
        rlFirst = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "rl_first"));
        rlSecond = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "rl_second"));
        phoneVerify = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "et_code"));


        // At completion the listener reads the address field again. An invalid address or an
        // invalid code does nothing, and a fast repeat is logged and dropped before userBind is
        // called.
        phoneVerify.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String vCode) {
                String email = etMailbox.getText().toString();
                if (!Kits.checkEmail(email)) {
                    return;
                }
                if (Kits.checkVerifyCode(vCode)) {
                    if (ClickUtils.isFastClick()) {
                        LogTool.e("登录防爆点击");
                        return;
                    }
                    BindPresent.userBind(email, vCode, "LOGIN_EMAIL");
                }
            }

            @Override
            public void vCodeIncomplete(String vCode) {

            }
        });
    }

    public void refreshLayout() {
        // The flag flips before the null check, so a call made before exeShow has bound ivBack
        // still changes the page state that exeShow later uses for the back arrow.
        isFirstLayout = !isFirstLayout;
        if (ivBack == null) return;
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        tvTitle.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        if (rlSecond != null) {
            rlSecond.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        }
        if (rlFirst != null) {
            rlFirst.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        }
        if (tvPhoneNum != null) {
            tvPhoneNum.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
            String emailTo = ResourceUtil.getString("aw_email_send_to");
            // Page two's receiver line is rebuilt from the current field each time: the
            // aw_email_send_to string, a space, then the typed address.
            tvReceiver.setText(emailTo + " " + etMailbox.getText().toString());
        }
        // Clears any partly typed code whenever the page changes, in either direction.
        if (null != phoneVerify.editText.getText()) {
            phoneVerify.setText("");
        }
    }

    public final void sendVerify() {
        String email = etMailbox.getText().toString();
        // An address that fails Kits.checkEmail sends no request and gives no feedback here.
        if (!Kits.checkEmail(email)) return;
        HttpClient.sendEmailVerifyCode(email, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                // 验证码倒计时
                sendVerifyCodeUtil.send("", ResourceUtil.getString("aw_next"), 61);
                // Each helper drives one button with 61, so whichever page is visible has its
                // button started.
                sendVerifyCodeUtil2.send("", ResourceUtil.getString("aw_code_retry"), 61);
                // A send from page one flips to page two; a resend from page two stays there.
                if (isFirstLayout) {
                    refreshLayout();
                }
                ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));
            }
        });
    }

    /**
     * 关闭弹框
     */
    public final void dismiss() {
        if (mailBoxBindDialog != null) {
            mailBoxBindDialog.dismiss();
        }
    }
}

/*
 * Runs the email step of unbinding an account. It reads the stored user, builds a dialog for
 * entering a code and mails a verification code to the bound address as soon as the dialog opens.
 * The tv_send button sends the code again. Once all code digits are in, it calls
 * BindPresent.unBind with type 3, the email type that UnbindTipDialog also uses. Views must be
 * looked up before refreshLayout and sendVerify run, because both read the fields set during that
 * lookup.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;
import com.zalnovio.sdk.util.ToastUtil;

/**
 * 功能：解绑验证邮箱
 */
public class UnbindEmailVerifyDialog {

    /**
     * Dialog owned by this instance; show() creates a new instance each time, so each call gets
     * its own dialog and helpers.
     */
    public BaseDialog mailBoxBindDialog;

    /**
     * Wraps the tv_next view; sendVerify hands it the label "aw_next" after a successful send.
     */
    public SendVerifyCodeUtil sendVerifyCodeUtil;
    /**
     * Wraps the tv_send (resend) view; sendVerify hands it the retry label with the same 61
     * argument.
     */
    public SendVerifyCodeUtil sendVerifyCodeUtil2;

    public static void show(final Activity activity){
        // Posted through MainLooper so that callers on any thread can open the dialog.
        MainLooper.getInstance().post(() -> new UnbindEmailVerifyDialog().exeShow(activity));
    }

    public TextView tvNext, tvSend, tvPhoneNum,tvReceiver;
    public ImageView ivBack;

    public boolean isFirstLayout = false;
    public LinearLayout llFirst;
    public RelativeLayout rlSecond;

    public TextView tvTitle;
    public LoginResultBean.DataBean userInfo;

    public PhoneCode phoneVerify;

    public EditText etMailbox;

    public void exeShow(final Activity activity) {
        // Closes any dialog this instance already shows, so a repeat call replaces it instead of
        // stacking a second one.
        dismiss();
        userInfo = SPUtils.getUserInfo();
        // Without a stored user there is no address to verify, so the session is logged out and no
        // dialog is built.
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString( "aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }

        int idStyle = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        mailBoxBindDialog = new BaseDialog.Builder(activity, "aw_dialog_email_add", getClass().getName())
                .widthDp(320)
                .setWindowAnimations(idStyle)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> {
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), view -> {
                    // The resend button goes through the same path as the send made on open,
                    // including the email format check.
                    sendVerify();
                })
                .build();
        mailBoxBindDialog.show();

        etMailbox = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "et_email"));

        tvNext = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvNext);
        tvSend = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        sendVerifyCodeUtil2 = new SendVerifyCodeUtil(tvSend);

        tvPhoneNum = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity,"tv_phone_num"));
        tvTitle = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity,"tv_email_bind_title"));

        ivBack = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        // isFirstLayout is still false here, so the back icon is shown.
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        tvReceiver = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_send_receiver"));

        llFirst = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "ll_first"));
        rlSecond = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "rl_second"));

        phoneVerify = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "et_code"));

        // Must follow the view lookups: refreshLayout returns early while ivBack is null and
        // otherwise dereferences tvTitle, tvReceiver and phoneVerify.
        refreshLayout();
        // A code is requested right away, so opening the dialog sends mail without the user
        // pressing anything.
        sendVerify();

        phoneVerify.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String vCode) {

                // The address is checked again at completion; an invalid stored address makes a
                // full code do nothing.
                if (Kits.checkEmail(userInfo.email.address)){

                    if (Kits.checkVerifyCode(vCode)) {

                        // Ignores repeated completions in quick succession so one code does not
                        // start several unbind requests.
                        if(ClickUtils.isFastClick()){
                            LogTool.e("登录防爆点击");
                            return;
                        }

                        // Type 3 is email, matching the type list in UnbindTipDialog; the address
                        // comes from the stored user, not from the etMailbox field.
                        BindPresent.unBind(3,userInfo.email.address,vCode);
                    }


                }
            }

            @Override
            public void vCodeIncomplete(String vCode) {
            }
        });

    }

    public void refreshLayout() {
        // Forces the second (code entry) layout: rlSecond and tvPhoneNum are shown, llFirst is
        // hidden.
        isFirstLayout = false;
        if(ivBack == null){
            return;
        }

        tvTitle.setVisibility(View.GONE);
            if (rlSecond != null) {
                rlSecond.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
            }
            if (llFirst != null) {
                llFirst.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
            }

            if (tvPhoneNum != null) {
                tvPhoneNum.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
                String tvNoticeStr = ResourceUtil.getString("aw_email_send_to");
                // The receiver text is written only when tvPhoneNum exists, and it uses tvReceiver
                // without a null check.
                tvReceiver.setText(tvNoticeStr + " " + userInfo.email.address );
            }
            // Clears any digits left from an earlier entry so that a stale code cannot complete on
            // its own.
            if(phoneVerify.editText.getText() != null){
                phoneVerify.setText("");
            }


    }

    public final void sendVerify() {

        // No request is made when the stored address fails Kits.checkEmail, and in that case no
        // toast is shown either.
        if (Kits.checkEmail(userInfo.email.address)) {

            HttpClient.sendEmailVerifyCode(userInfo.email.address, new BaseHttpListener<BaseHttpResult>() {
                @Override
                public void onNext(BaseHttpResult result) {
                    super.onNext(result);

                    // Runs only on a successful response; both buttons are updated, and then the
                    // user is told the code was sent.
                    sendVerifyCodeUtil.send("", ResourceUtil.getString("aw_next"), 61);
                    sendVerifyCodeUtil2.send("", ResourceUtil.getString("aw_code_retry"), 61);
                    ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));
                }
            });
        }
    }


    public final void dismiss(){
        // Safe to call before exeShow has built the dialog, which the first line of exeShow relies
        // on.
        if(mailBoxBindDialog != null){
            mailBoxBindDialog.dismiss();
        }
    }
}

/*
 * Shows the first-launch consent dialog for the privacy terms and reports what the user chooses.
 * exeShow builds the dialog on the main thread and reports that it was shown. It then turns three
 * text views into tappable underlined labels and calls getPrivacyAndReg to fetch their addresses.
 * The url, regUrl and gdprUrl fields are shared between that response and the click handlers,
 * which read them only at tap time. Rejecting reports the choice and ends the process two seconds
 * later. Agreeing records that the notice was shown, then either opens SouthAsiaAuthDialog or
 * saves the config, asks for permissions and reports agreement.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.PrivacyAndRegBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

public class FirstStartDialog {
    public TextView tvPrivacy;
    public TextView tvUserAgreement;
    public TextView tvGDPR;
    /**
     * Empty until getPrivacyAndReg's response copies in the url of the entry typed "PRIVACY", so a
     * tap before that passes an empty string to AgreementDialog.
     */
    public String url = "";
    /**
     * Filled from the entry typed "REG"; stays empty if the response has none.
     */
    public String regUrl = "";
    /**
     * Filled from the entry typed "GDPR"; stays empty if the response has none.
     */
    public String gdprUrl = "";
    public BaseDialog dialog;



    /**
     * Posts the work to the main looper so it can be called from any thread, and creates a new
     * instance per call, so each dialog has its own URL fields.
     */
    public static void show(final Activity activity, final SdkConfigBean.DataBean dataBean) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                new FirstStartDialog().exeShow(activity, dataBean);
            }
        });
    }

    public final void exeShow(final Activity activity, final SdkConfigBean.DataBean dataBean) {
        // On a fresh instance dialog is still null and this does nothing; it closes an earlier
        // dialog only when exeShow runs twice on the same object.
        dismiss();
        reportEvent(dataBean, "app_show_agreement_privacy");
        dialog = new BaseDialog.Builder(activity, "aw_dialog_first_start", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_reject"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwInSDKNotifier.notifyAwPrivacy(false);
                        LogTool.isDebug = true;
                        reportEvent(dataBean, "app_agreement_privacy_click_reject");
                        // The process is ended with System.exit(0) 2000 ms after the tap, posted
                        // through the main looper; the dialog is not dismissed first.
                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 2000);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agree"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this dialog before the next step, so it does not stay behind
                        // SouthAsiaAuthDialog.
                        dismiss();
                        SPUtils.setPrivacyShow();
                        // When the flag is set, only SouthAsiaAuthDialog is shown here; the config
                        // save, permission request and agree report in the else branch are skipped
                        // on this path.
                        if (Constants.IS_SHOW_EAST_ASIA_AUTH) {
                            SouthAsiaAuthDialog.show(activity, dataBean);
                        } else {
                            SPUtils.saveSdkConfig(dataBean);
                            PermissionsUtil.initPermission(activity);
                            DataCenterReportPresent.eventReport("app_notice_agree");
                        }
                    }
                })
                .build();
        dialog.show();
        // Returning true for every back-key event, down and up, consumes it, so the back key
        // cannot cancel the dialog and only the two buttons close it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        tvPrivacy = dialog.findViewById(ResourceUtil.getId(activity, "tv_privacy_tactics"));
        tvUserAgreement = dialog.findViewById(ResourceUtil.getId(activity, "tv_user_agreement"));
        tvGDPR = dialog.findViewById(ResourceUtil.getId(activity, "aw_eu_gdpr"));
        String regText = activity.getString(ResourceUtil.getStringId(activity, "aw_user_agreement"));
        String privacyText = activity.getString(ResourceUtil.getStringId(activity, "aw_privacy_tactics"));
        String gdprText = activity.getString(ResourceUtil.getStringId(activity, "aw_eu_gdpr"));

        SpannableString privacy = new SpannableString(privacyText);
        // The span covers the whole string, so any tap on the label opens AgreementDialog with
        // index 1 and whatever url holds at the moment of the tap.
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementDialog.show(activity, 1, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super leaves out the default link color and
                // underline; the UnderlineSpan added below then underlines the text in its normal
                // color.
                ds.setUnderlineText(false);
            }
        }, 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString reg = new SpannableString(regText);
        reg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementDialog.show(activity, 0, regUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, regText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString gdpr = new SpannableString(gdprText);
        gdpr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementDialog.show(activity, 2, gdprUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, gdprText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacy.setSpan(new UnderlineSpan(), 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reg.setSpan(new UnderlineSpan(), 0, regText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gdpr.setSpan(new UnderlineSpan(), 0, gdprText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to its ClickableSpan; without it the spans
        // are drawn but never receive clicks.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(privacy);
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAgreement.setText(reg);
        tvGDPR.setMovementMethod(LinkMovementMethod.getInstance());
        tvGDPR.setText(gdpr);

        // Started after the labels are filled, so the asynchronous response only has to set the
        // URL fields and visibility; handlers pick up the new URLs when tapped.
        getPrivacyAndReg();

        // Each label also gets a plain click listener that opens the same index and URL field as
        // its span.
        tvGDPR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog.show(activity, 2, gdprUrl);
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog.show(activity, 1, url);
            }
        });
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog.show(activity, 0, regUrl);
            }
        });
    }

    /**
     * 获取隐私与协议
     */
    public final void getPrivacyAndReg() {
        HttpClient.getPrivacyAndReg(new BaseHttpListener<PrivacyAndRegBean>() {
            @Override
            public void onNext(PrivacyAndRegBean privacyAndReg) {
                super.onNext(privacyAndReg);
                // A null response hides all three labels. Otherwise each entry's type selects the
                // field its url goes into, types other than the three cases are ignored, and a
                // repeated type keeps the later entry's url.
                if (privacyAndReg != null) {
                    for (PrivacyAndRegBean.DataBean bean : privacyAndReg.data) {
                        switch (bean.type) {
                            case "PRIVACY":
                                url = bean.url;
                                break;
                            case "REG":
                                regUrl = bean.url;
                                break;
                            case "GDPR":
                                gdprUrl = bean.url;
                                break;
                        }
                    }

                    // A non-null response only makes labels visible; a label whose URL stays empty
                    // keeps whatever visibility the layout gave it.
                    if (!Kits.Empty.check(gdprUrl)) {
                        tvGDPR.setVisibility(View.VISIBLE);
                    }
                    if (!Kits.Empty.check(url)) {
                        tvPrivacy.setVisibility(View.VISIBLE);
                    }
                    if (!Kits.Empty.check(regUrl)) {
                        tvUserAgreement.setVisibility(View.VISIBLE);
                    }

                } else {
                    tvGDPR.setVisibility(View.GONE);
                    tvPrivacy.setVisibility(View.GONE);
                    tvUserAgreement.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(NetError error) {
                // A failure goes only to the base listener, so the labels and URL fields keep
                // their current values and taps pass empty strings.
                super.onFail(error);
            }
        });
    }

    /**
     * Stores the event name through SPUtils first, then calls HttpClient.startReport with the
     * config bean; both steps run on every call.
     */
    public final void reportEvent(SdkConfigBean.DataBean dataBean, String event) {
        SPUtils.saveEventData(event);
        HttpClient.startReport(dataBean);
    }

    /**
     * Does nothing while no dialog has been built.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}

/*
 * Sets up AppsFlyer invite links: initAFShare registers the OneLink template and a deep link
 * listener, and createAFShareUrl builds an invite link, shares it through Facebook and logs the
 * invite. The two meet through deep_link_sub2, which createAFShareUrl fills with the inviter's
 * account and the listener saves under aw_sdk_sp_af_invite_id when the link is opened.
 * deferred_deep_link_processed_flag is shared across listener calls: once a link has been handled,
 * the next deferred link is skipped and the flag is reset.
 */
package com.zalnovio.sdk.ui.present.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.ui.present.facebook.FacebookSharePresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerSharePresent {
    /**
     * 初始化分享
     */
    public static void initAFShare(String oneLink) {
        AppsFlyerLib.getInstance().setAppInviteOneLink(oneLink);
        //check  for deferred deeplinking
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                LogTool.d("subscribeForDeepLink");
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                // FOUND continues to processing, NOT_FOUND returns, and any other status is
                // treated as an error and saved as an invite_deeplink_error_af event.
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    LogTool.d("Deep link found");
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    LogTool.d("Deep link not found");
                    return;
                } else {
                    // 分享链接错误
                    DeepLinkResult.Error deepLinkError = deepLinkResult.getError();
                    LogTool.d("There was an error getting Deep Link data: " + deepLinkError.toString());
                    EventData.EventsBean event = new EventData.EventsBean();
                    event.event = "invite_deeplink_error_af";
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("af_failed_eventname", "af getting Deep Link error");
                    // error_code holds the status value rather than a numeric code.
                    paramMap.put("error_code", deepLinkResult.getStatus());
                    paramMap.put("error_info", deepLinkError.toString());
                    event.properties = paramMap;
                    SPUtils.saveEventData(event);
                    return;
                }
                DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                // After any link has been handled the flag is true, so the next deferred link is
                // skipped once and the flag is reset; a direct link never checks the flag.
                if (deepLinkObj.isDeferred()) {
                    LogTool.d("This is a deferred deep link");
                    if (deferred_deep_link_processed_flag) {
                        LogTool.d("Deferred deep link was already processed by GCD. This iteration can be skipped.");
                        deferred_deep_link_processed_flag = false;
                        return;
                    }
                } else {
                    LogTool.d("This is a direct deep link");

                }
                try {
                    LogTool.d("The DeepLink data is: " + deepLinkObj.toString());
                    deepLinkObj.getDeepLinkValue();
                    deepLinkObj.getStringValue("deep_link_sub1");
                    // deep_link_sub2 carries the inviter account that createAFShareUrl adds, and
                    // it is stored only when non-empty.
                    String deep_link_sub2 = deepLinkObj.getStringValue("deep_link_sub2");
                    if (!Kits.Empty.check(deep_link_sub2)) {
                        SPUtils.save("aw_sdk_sp_af_invite_id", deep_link_sub2);
                    }
                    // Set even when no inviter id was present, so it marks that a link was
                    // handled, not that an id was saved.
                    deferred_deep_link_processed_flag = true;
                } catch (Exception e) {
                    LogTool.d("There's been an error: " + e.toString());
                }
            }
        });

    }

    /**
     * Shared between deep link callbacks; true means a link was handled since the last skipped
     * deferred link.
     */
    public static boolean deferred_deep_link_processed_flag = false;

    /**
     * 创建分享链接
     */
    public static void createAFShareUrl(String extraInfo, ShareInfoBean bean) {
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(AwInSDK.mActivity.getApplicationContext());
        //添加深度链接参数
        linkGenerator.addParameter("deep_link_value", "invite");
        linkGenerator.addParameter("deep_link_sub1", extraInfo);
        linkGenerator.addParameter("af_og_image", bean.data.share_img);
        linkGenerator.addParameter("af_og_title", bean.data.share_title);
        linkGenerator.addParameter("af_og_description", bean.data.share_desc);
        if (SPUtils.getUserInfo() != null) {
            linkGenerator.addParameter("deep_link_sub2", SPUtils.getUserInfo().account);// 添加邀请人的账号id
        }
        LogTool.d("Link params:" + linkGenerator.getUserParams().toString());
        // The progress dialog shown here is closed in both the success and the error callbacks.
        ProgressDialogUtil.getInstance().show();
        LinkGenerator.ResponseListener listener = new LinkGenerator.ResponseListener() {
            @Override
            public void onResponse(String link) {
                LogTool.d("Share invite link: " + link);
                ProgressDialogUtil.getInstance().close();
                // The generated link goes to the Facebook share flow first, then the invite is
                // logged with campaign Facebook_Invite; referrerId is left out when no user is
                // stored.
                FacebookSharePresent.startShare(link);
                HashMap<String, String> inviteParams = new HashMap<>();
                if (SPUtils.getUserInfo() != null) {
                    inviteParams.put("referrerId", SPUtils.getUserInfo().account);//邀请人id
                }
                inviteParams.put("extraInfo", extraInfo);
                inviteParams.put("campaign", "Facebook_Invite");
                ShareInviteHelper.logInvite(AwInSDK.mActivity.getApplicationContext(), "Facebook_Invite", inviteParams);

            }

            @Override
            public void onResponseError(String error) {
                LogTool.d("onResponseError called" + error);
                ProgressDialogUtil.getInstance().close();
                // Link errors reach the app only through facebookShareCallback, and only if one is
                // set.
                if (AwInSDK.facebookShareCallback != null) {
                    AwInSDK.facebookShareCallback.onFacebookShareError(error);
                }
            }
        };
        linkGenerator.generateLink(AwInSDK.mActivity.getApplicationContext(), listener);
    }
}

/*
 * Wraps the AIHelp customer-support SDK behind static calls that are gated by two flags.
 * initAIHelp marks the integration invalid when the AIHelp classes are absent or a required key is
 * empty. Otherwise it starts the SDK and lets the asynchronous init callback set IS_INIT_SUCCESS.
 * showAIHelp, both updateUserInfo overloads and fetchUnreadMessageCount only log and return until
 * that callback has reported success, so callers must wait for initialisation before using them.
 */
package com.zalnovio.sdk.ui.present.aihelp;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.callback.AIHelpMessageCount;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.exception.AIHelpInitException;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpPresent {

    /**
     * Set when the integration cannot work; nothing here clears it again, so it stays true for the
     * life of the process.
     */
    public static boolean AIHelp_INVALID = false;
    /**
     * Written from the SDK's init callback, not by initAIHelp itself, so it is still false right
     * after initAIHelp returns.
     */
    public static boolean IS_INIT_SUCCESS = false;

    public static void initAIHelp(final String appId, final String appKey, String domainName, String appSign) {
        boolean isImport = Kits.isLibraryImported("net.aihelp.init.AIHelpSupport");
        LogTool.d("isImport--" + isImport);
        if (!isImport) {
            AIHelp_INVALID = true;
            LogTool.d("未导入Aihelp依赖库");
            return;
        }

        // appSign is not checked, so an empty signature still reaches AIHelpSupport.init.
        if (Kits.Empty.check(appId) || Kits.Empty.check(appKey) || Kits.Empty.check(domainName)) {
            AIHelp_INVALID = true;
            return;
        }

        try {
            // Uses the application context of the SDK's stored activity, so AwInSDK.mActivity must
            // be set before this call.
            AIHelpSupport.init(AwInSDK.mActivity.getApplicationContext(), appId, appKey, domainName, appSign);

            AIHelpSupport.setOnAIHelpInitializedCallback((isSuccess, message) -> {
                LogTool.d("onAIHelpInitialized：isSuccess=" + isSuccess + ";message=" + message);
                if (isSuccess) {
                    IS_INIT_SUCCESS = true;
                }
            });
        } catch (AIHelpInitException e) {
            // The checked init exception is rethrown unchecked, so it propagates to whoever called
            // initAIHelp.
            throw new RuntimeException(e);
        }
    }

    public static void showAIHelp(String entranceId, String welcomeMessage){
        if (AIHelp_INVALID || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }

        ApiConfig apiConfig = new ApiConfig.Builder()
                        .setEntranceId(entranceId)
                        .setWelcomeMessage(welcomeMessage)
                        .build();
        AIHelpSupport.show(apiConfig);
    }

    public static void updateUserInfo(LoginResultBean.DataBean userInfo){
        if (AIHelp_INVALID || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }

        // The login account fills the user id, the name and the tags alike.
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userInfo.account)
                .setUserName(userInfo.account)
                .setUserTags(userInfo.account)
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    public static void updateUserInfo(GameReportData gameReportData) {
        if (AIHelp_INVALID || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }

        // Falls back to an empty id when SPUtils holds no stored login.
        String userId = "";
        if (SPUtils.getUserInfo()!=null){
            userId = SPUtils.getUserInfo().account;
        }
        // The display name joins server, role and nickname with dashes; for example, serverId 3,
        // roleId 88 and nickName Ann give 3-88-Ann.
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userId)
                .setUserName(gameReportData.serverId + "-" + gameReportData.roleId + "-" + gameReportData.nickName)
                .setUserTags(userId)
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    public static void fetchUnreadMessageCount(AIHelpMessageCount aiHelpMessageCount) {
        // When gated, the callback is never invoked, so callers receive no count at all rather
        // than zero.
        if (AIHelp_INVALID || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }

        AIHelpSupport.fetchUnreadMessageCount(new OnMessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int count) {
                aiHelpMessageCount.onMessageCountArrived(count);
            }
        });
    }
}

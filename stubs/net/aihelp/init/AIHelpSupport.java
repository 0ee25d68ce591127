// Stand-in for AIHelp AIHelpSupport: init and show; keeps the app's credentials, the shown entrances and the unread count.
package net.aihelp.init;

import android.content.Context;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.exception.AIHelpInitException;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AIHelpSupport {
    public static boolean initialized;
    public static String appId;
    public static String appKey;
    public static String domainName;
    /** Each support screen opened, in order. */
    public static final List<ApiConfig> shown = Collections.synchronizedList(new ArrayList<>());
    /** Support replies the user has not read yet; opening support reads them. */
    public static volatile int unreadMessageCount;

    private static OnAIHelpInitializedCallback initializedCallback;

    public static void init(Context context, String appId, String appKey, String domainName, String appSign)
            throws AIHelpInitException {
        if (isEmpty(appId) || isEmpty(appKey) || isEmpty(domainName)) {
            throw new AIHelpInitException("Missing app id, app key or domain");
        }
        AIHelpSupport.appId = appId;
        AIHelpSupport.appKey = appKey;
        AIHelpSupport.domainName = domainName;
        initialized = true;
        if (initializedCallback != null) {
            initializedCallback.onAIHelpInitialized(true, "initialized");
        }
    }

    /** Answers at once when init has already completed. */
    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (initialized) {
            callback.onAIHelpInitialized(true, "initialized");
        }
    }

    /**
     * Only records the config; AIHelp opens a support screen here.
     */
    public static void show(ApiConfig apiConfig) {
        shown.add(apiConfig);
        unreadMessageCount = 0;
    }

    /**
     * Does nothing in this stub, unlike AIHelp, which sends the user's details on.
     */
    public static void updateUserInfo(UserConfig config) {
    }

    public static void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        callback.onMessageCountArrived(unreadMessageCount);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import net.aihelp.init.AIHelpSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AIHelpTest extends SdkTestBase {

    @Test
    public void helpOpensWithTheConfigsCredentialsAndCountsUnread() {
        server.config.put("ai_help", JSON.parseObject(
                "{\"app_key\":\"help-key\",\"android_app_id\":\"help-android\",\"h5_app_id\":\"help-h5\",\"domain\":\"help.example\"}"));
        startGameAndAgree();
        assertEquals("help-android", AIHelpSupport.appId);
        assertEquals("help-key", AIHelpSupport.appKey);
        assertEquals("help.example", AIHelpSupport.domainName);

        AwInSDK sdk = AwInSDK.getInstance();
        List<Integer> counts = new ArrayList<>();
        AIHelpSupport.unreadMessageCount = 2;
        sdk.AIHelpFetchUnreadMessageCount(counts::add);
        sdk.showAIHelper("E001");
        sdk.showAIHelper("E002", "Welcome back");
        sdk.AIHelpFetchUnreadMessageCount(counts::add);
        assertEquals(List.of(2, 0), counts);
        assertEquals(2, AIHelpSupport.shown.size());
        assertEquals("E001", AIHelpSupport.shown.get(0).entranceId);
        assertEquals("E002", AIHelpSupport.shown.get(1).entranceId);
        assertEquals("Welcome back", AIHelpSupport.shown.get(1).welcomeMessage);
    }
}

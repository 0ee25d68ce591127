/*
 * Checks per-user and per-key game storage after a guest login. Saved user data and config values
 * come back through Heard callbacks, and a value with quotes and backslashes survives the round
 * trip. The h5/user_info/have command sees the saved user data. Without a login, both user-data
 * calls end in logout code 2 and the login screen, and no callback is answered.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zalnovio.sdk.callback.ExeCmdListener;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameDataTest extends JobTestBase {

    @Test
    public void savedDataComesBackPerUserAndPerKey() {
        List<String> stage = new CopyOnWriteArrayList<>();
        AwInSDK.getInstance().getExtraGameConfig(stage::add); // the game sets it before the SDK starts
        login();
        AwInSDK sdk = AwInSDK.getInstance();
        Heard saved = new Heard();
        Heard got = new Heard();
        sdk.saveUserGameData("{\"level\":7}", saved);
        // Each save is awaited before the next call, so the n-th answer of each Heard belongs to
        // its n-th call.
        saved.answer(1);
        sdk.getUserGameData(got);
        // Answers begin with "ok:", so substring(3) drops that prefix and JSON.parse gives back
        // the stored string.
        assertEquals("{\"level\":7}", JSON.parse(got.answer(1).substring(3)));

        sdk.saveGameConfigData("music", "on", saved);
        saved.answer(2);
        sdk.saveGameConfigData("lang", "fr", saved);
        saved.answer(3);
        sdk.getGameConfigData("music", got);
        // Config values come back as JSON strings, hence the quotes.
        assertEquals("ok:\"on\"", got.answer(2));
        sdk.getGameConfigData("lang", got);
        assertEquals("ok:\"fr\"", got.answer(3));
        sdk.saveGameConfigData("motto", "say \"hi\" \\o/", saved);
        saved.answer(4);
        sdk.getGameConfigData("motto", got);
        assertEquals("say \"hi\" \\o/", JSON.parse(got.answer(4).substring(3)));

        List<String> cmd = new CopyOnWriteArrayList<>();
        sdk.exeCmd("h5/user_info/have", "{}", new ExeCmdListener() {
            @Override
            public void onSuccess(String name, String data) {
                cmd.add(name + " " + JSON.parseObject(data).getString("data"));
            }

            @Override
            public void onFail(String name, int code, String msg) {
                cmd.add(name + " failed " + msg);
            }
        });
        waitFor(() -> cmd.size() == 1);
        assertEquals("h5/user_info/have {\"level\":7}", cmd.get(0));
        // The extra-config callback set before login received one value.
        assertEquals("[\"3\"]", stage.toString());
    }

    @Test
    public void withoutALoginUserDataGoesToTheLoginScreen() {
        startGameAndAgree();
        Heard heard = new Heard();
        AwInSDK.getInstance().saveUserGameData("{\"level\":7}", heard);
        AwInSDK.getInstance().getUserGameData(heard);
        waitFor(() -> said("logout 2"));
        waitForDialog("aw_phone_login_new_vertical");
        assertTrue(heard.all.isEmpty());
    }
}

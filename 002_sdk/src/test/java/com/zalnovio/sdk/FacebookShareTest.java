/*
 * Exercises the Facebook features for a logged-in guest. The support page opens in a browser, and
 * three kinds of share report their results through FacebookShareCallback. The friends request
 * answers with an empty list. An invite goes through ShareInviteHelper carrying its extra info, is
 * shared, and is reported to the server. All outcomes are read back from heard, which the
 * callbacks fill in the order they fire.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.share.ShareInviteHelper;
import com.zalnovio.sdk.callback.FacebookShareCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FacebookShareTest extends SdkTestBase {

    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Test
    public void facebookServiceSharesFriendsAndInvite() throws Exception {
        // The support address under kefu.fb and the af block are put into the server config before
        // login.
        server.config.getJSONObject("kefu").put("fb", "https://facebook.example/support");
        server.config.put("af", JSONObject.parseObject("{\"android_key\":\"af-key\",\"share_template_id\":\"AbCd\"}"));
        loginAsGuest();
        Activity activity = game.get();
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.setFacebookShareCallback(new FacebookShareCallback() {
            @Override
            public void onFacebookShareSuccess() {
                heard.add("shared");
            }

            @Override
            public void onFacebookShareCancel() {
                heard.add("cancelled");
            }

            @Override
            public void onFacebookShareError(String msg) {
                heard.add("error " + msg);
            }
        });
        sdk.setFacebookFriendsCallback(data -> heard.add("friends " + data));
        ShadowActivity shadow = shadowOf(activity);

        // The device has a browser; it opens on a tap more than 500 ms (real time) after the last one.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Registers an activity with an https ACTION_VIEW filter, so the support page's view
        // intent resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, view);
        pause(600);
        sdk.openFacebookService();
        assertEquals("https://facebook.example/support", shadow.getNextStartedActivity().getDataString());

        sdk.shareFacebookUrl("https://game.example/share");
        // Each share starts an activity for result. Feeding RESULT_OK or RESULT_CANCELED back
        // makes the SDK report a share or a cancel, as the list check after the three shares
        // shows.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        sdk.shareFacebookImageUrl("https://game.example/img.png");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A package named com.facebook.katana is installed before the bitmap share.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebookApp);
        sdk.shareFacebookImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(List.of("shared", "cancelled", "shared"), heard);

        sdk.getFacebookFriends();
        // The friends callback receives an empty JSON array here.
        waitFor(() -> heard.contains("friends []"));

        sdk.user_Invite("room-7");
        waitFor(() -> !ShareInviteHelper.invites.isEmpty());
        // The room id given to user_Invite reaches the invite as its extraInfo parameter.
        assertEquals("room-7", ShareInviteHelper.invites.get(0).second.get("extraInfo"));
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals("shared", heard.get(heard.size() - 1));
        // The finished invite share is reported exactly once to the share endpoint.
        assertEquals(1, server.reports("/php/activity-center/v1/share/go").size());
    }
}

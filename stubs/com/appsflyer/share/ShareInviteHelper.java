// Stand-in for AppsFlyer ShareInviteHelper: invite links use the app's OneLink id; keeps each logged invite (channel and params).
package com.appsflyer.share;

import android.content.Context;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShareInviteHelper {
    public static final List<Pair<String, Map<String, String>>> invites = Collections.synchronizedList(new ArrayList<>());

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.appInviteOneLink);
    }

    public static void logInvite(Context context, String channel, Map<String, String> params) {
        invites.add(new Pair<>(channel, params));
    }
}

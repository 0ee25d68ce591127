// Stand-in for AppsFlyer LinkGenerator: builds an invite link from the OneLink id and the parameters it is given.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
    private final String oneLinkId;
    private final Map<String, String> params = new LinkedHashMap<>();

    LinkGenerator(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public LinkGenerator addParameter(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getUserParams() {
        return params;
    }

    public void generateLink(Context context, ResponseListener listener) {
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("No OneLink id set");
            return;
        }
        // Builds the link locally and answers synchronously, unlike the SDK, which asks
        // AppsFlyer's servers to make the link.
        Uri.Builder link = Uri.parse("https://app.onelink.me/" + oneLinkId).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                link.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        listener.onResponse(link.build().toString());
    }

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}

package com.zalnovio.sdk.util;

import com.zalnovio.sdk.Constants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class HttpUtil {

    private static final int TIMEOUT = 15000;

    /**
     * Parameters that every SDK request carries: app, channel, device, SDK/app version, OS,
     * language and time zone. Callers add their own and then the sign.
     */
    public static HashMap<String, Object> getBaseParamsMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", Constants.APP_ID);
        params.put("channel_id", Constants.CHANNEL_ID);
        params.put("device_id", Constants.OAID);
        params.put("app_ver", Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME);
        params.put("os", "android");
        params.put("lang", Constants.LANG == null ? "" : Constants.LANG);
        params.put("timezone", TimeZone.getDefault().getID());
        return params;
    }

    /**
     * Joins the entries as "k1=v1&k2=v2" in the map's order (callers pass the key-sorted map),
     * values unencoded. The request sign is md5Encode(getParamStr(sorted) + APP_KEY).
     */
    public static String getParamStr(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * POSTs json to the data centre with the signature sign in the "h" header; blocking, so call it
     * off the main thread. Returns the HTTP status code as text, or "-1" when the request fails.
     */
    public static String sendPost(String url, String sign, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("h", sign);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return String.valueOf(connection.getResponseCode());
        } catch (Exception e) {
            LogTool.e("sendPost " + url, e);
            return "-1";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

package com.zalnovio.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK settings from assets/aw_settings.properties.
 */
public class AssetsUtil {

    private static final String SETTINGS_FILE = "aw_settings.properties";

    /**
     * Returns "" when the key or the file is missing.
     */
    public static String getValue(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            LogTool.e(e);
        }
        return properties.getProperty(key, "");
    }
}

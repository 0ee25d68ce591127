package com.zalnovio.sdk.util.xxeta;

import org.xxtea.XXTEA;

/**
 * XXTEA (UTF-8 text, key cut or zero-padded to 16 bytes) with standard Base64, through the served xxtea-java.
 */
public class XXTeaUtil {

    /**
     * Decrypts Base64 data with key; null when data is not valid for that key.
     */
    public static String decryptBase64StringToString(String data, String key) {
        return XXTEA.decryptBase64StringToString(data, key);
    }

    /**
     * Inverse of decryptBase64StringToString.
     */
    public static String encryptToBase64String(String data, String key) {
        return XXTEA.encryptToBase64String(data, key);
    }
}

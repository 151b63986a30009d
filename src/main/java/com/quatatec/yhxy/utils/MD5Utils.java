/*
 * Produces the sign value for request parameters over the raw values, not the URL-encoded ones
 * that go in the body.
 */
package com.quatatec.yhxy.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters.
 */
public class MD5Utils {

    /**
     * Lower-case MD5 hex of the UTF-8 text "k1=v1&k2=v2...", keys in the map's sorted order.
     */
    public static String sign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Example: {b="x y", a="1"} gives the text a=1&b=x y with the space kept; a null value
            // would appear as the word null.
            text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // %02x gives two digits for every byte, negative ones included, so the result is
                // always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Gathers the device and install facts that requests report. Each method falls back to an empty
 * string when its fact is unavailable, except the install id, which is made and stored on first
 * use.
 */
package com.quatatec.yhxy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device and host app facts.
 */
public class MyUtil {
    private static final String PREFS = "yhxy_sdk";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * A random id made at the first call and kept for this install.
     */
    public static synchronized String getUniqueId(Context context) {
        // synchronized, so two threads calling at once on a first run cannot each make and store a
        // different id. apply writes to disk later but updates the in-memory preferences at once,
        // so the next call already sees the id.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    /**
     * The host app's market channel, from the meta-data "CHANNEL" of its manifest, or "".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null when CHANNEL is absent or is not a string, such as a
            // number in the manifest.
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The phone's IMEI, or "" without the READ_PHONE_STATE permission or a phone.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission getImei throws SecurityException, which the catch below turns
            // into an empty string.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}

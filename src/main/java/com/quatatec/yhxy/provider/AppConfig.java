/*
 * Holds the SDK-wide settings in static fields that the request code reads on every call, so init
 * must run before any request; until then the key and server address are null. The version name is
 * read once at init, and any failure while reading it leaves it null.
 */
package com.quatatec.yhxy.provider;

import android.content.Context;

/**
 * The SDK's settings, which the host app sets once at its start with init.
 */
public class AppConfig {
    private static String appKey;
    private static String serverUrl;
    private static String versionName;

    /**
     * @param serverUrl the server's base address, such as http://127.0.0.1:8080, without a
     *                  trailing slash
     */
    public static void init(Context context, String appKey, String serverUrl) {
        AppConfig.appKey = appKey;
        AppConfig.serverUrl = serverUrl;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = null;
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /** The host app's label. */
    public static String getAppName(Context context) {
        // Read afresh on each call rather than stored at init, unlike the version name.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The host app's version name, as read at init. */
    public static String getVersionName() {
        return versionName;
    }
}

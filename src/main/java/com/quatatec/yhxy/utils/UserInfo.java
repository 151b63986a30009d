/*
 * Reads the user id and session id from their own preferences file. Nothing in this class writes
 * them, and each call reads the preferences again.
 */
package com.quatatec.yhxy.utils;

import android.content.Context;

/**
 * The signed-in user as the SDK keeps it, in the "user_info" preferences.
 */
public class UserInfo {
    private static final String PREFS = "user_info";

    /** null when nobody is signed in */
    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("userId", null);
    }

    /** null when nobody is signed in */
    public static String getSessionId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("sessionId", null);
    }
}

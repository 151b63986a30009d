package com.reyun.tracking.common;

import android.content.Context;

/**
 * Stand-in for the third-party ad-tracking SDK's id call, which no registry serves. It tracks
 * nothing and knows no id: it answers "".
 */
public class a_2 {

    public static String b(Context context) {
        return "";
    }
}

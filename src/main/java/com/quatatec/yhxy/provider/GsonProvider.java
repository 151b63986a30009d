/*
 * Shares one Gson with every caller; a Gson instance keeps no per-call state and can be used from
 * several threads.
 */
package com.quatatec.yhxy.provider;

import com.google.gson.Gson;

/**
 * The one Gson that decodes replies.
 */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();
    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}

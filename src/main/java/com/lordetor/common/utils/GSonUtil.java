package com.lordetor.common.utils;

import com.google.gson.Gson;

/**
 * One shared Gson, set up as the API calls' own.
 */
public class GSonUtil {

    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGSon() {
        return GSON;
    }
}

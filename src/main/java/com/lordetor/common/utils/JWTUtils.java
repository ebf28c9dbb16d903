package com.lordetor.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads a JWT without checking its signature.
 */
public class JWTUtils {

    /**
     * @return the payload (the claims) as a JSON string
     */
    public static String decoded(String jwt) {
        String[] parts = jwt.split("\\.");
        // JWT parts are base64url without padding. A token with no dot throws
        // ArrayIndexOutOfBoundsException.
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(payload, StandardCharsets.UTF_8);
    }
}

package com.lordetor.buildcorp.utils;

import com.lordetor.common.utils.JWTUtils;

import org.json.JSONObject;

/**
 * Reads the claims of the stored login token.
 */
public class TokenUtil {

    /**
     * @return the claim's value, or "" when there is no token or no such claim
     */
    public static String getKey(String key) {
        // With no token, getToken() is null and throws here. That, and a malformed JWT or JSON,
        // all end in the catch. optString gives "" for a missing claim.
        try {
            String claims = JWTUtils.decoded(SpUtil.getInstance().getToken().getToken());
            return new JSONObject(claims).optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}

package com.lordetor.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Encodes a URL query value as JavaScript's encodeURIComponent does (UTF-8; spaces as %20;
     * letters, digits and - _ . ! ~ * ' ( ) kept).
     */
    public static String encodeURIComponent(String s) {
        // URLEncoder already keeps letters, digits and . - * _, and turns a literal '+' into %2B,
        // so only spaces become '+' and are replaced.
        try {
            return URLEncoder.encode(s, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

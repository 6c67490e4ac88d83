/*
 * Form-encodes text as UTF-8 for query strings, so spaces become "+"; null gives an empty string.
 */
package com.pelnemex.common.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {

    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

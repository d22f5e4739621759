/*
 * Builds a URL by appending UTF-8 form-encoded key=value pairs to a base URL that is made to end
 * in '?'. Every pair ends with '&', so base "x" plus add("a","b c") yields "x?a=b+c&".
 */
package de.fenrivio.clixMobile.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class QueryBuilder {
    private final StringBuilder out = new StringBuilder(20);

    public QueryBuilder(String baseUrl) {
        out.append(baseUrl);
        if (!baseUrl.endsWith("?")) out.append('?');
    }

    /**
     * On an encoding failure the stack trace is printed and nothing is appended.
     */
    private StringBuilder encodeAndAppend(String value) {
        try {
            out.append(URLEncoder.encode(value, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return out;
    }

    public QueryBuilder add(String key, String value) {
        encodeAndAppend(key).append('=');
        encodeAndAppend(value).append('&');

        return this;
    }

    public QueryBuilder addAll(String... pairs) {
        // Keys sit at even indexes and values at odd ones, so the array length must be even; a
        // pair with a null or empty value is skipped.
        for (int i = 0, len = pairs.length; i < len; i += 2) {
            String key = pairs[i];
            String value = pairs[i + 1];

            if (value != null && !value.isEmpty()) {
                add(key, value);
            }
        }

        return this;
    }

    @Override
    public String toString() {
        return out.toString();
    }
}

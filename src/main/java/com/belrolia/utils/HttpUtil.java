/*
 * Thin static wrapper that sends GET and POST requests through one shared AsyncHttpClient. Each
 * relative url is prefixed with the value of the belrolia.server system property, or with BASE_URL
 * when that property is unset.
 */
package com.belrolia.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtil {

    private static final String BASE_URL = "https://www.social.example";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        client.get(getAbsoluteUrl(url), params, responseHandler);

    }

    private static String getAbsoluteUrl(String relativeUrl) {

        // The relative url is appended as-is with no separator. With the default base, relativeUrl
        // should therefore begin with '/'.
        return System.getProperty("belrolia.server", BASE_URL) + relativeUrl;

    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        client.post(getAbsoluteUrl(url), params, responseHandler);

    }

}

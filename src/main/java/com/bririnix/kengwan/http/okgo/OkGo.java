/*
 * Shares one OkHttpClient for all calls and starts each POST as a PostRequest on the given URL.
 */
package com.bririnix.kengwan.http.okgo;

import com.bririnix.kengwan.http.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    public static final OkHttpClient client = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}

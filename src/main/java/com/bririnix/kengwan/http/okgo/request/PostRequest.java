/*
 * Builds a form POST. tag and params chain by returning this, and execute sends the form through
 * OkGo's shared client, with JsonCallback handling the reply.
 */
package com.bririnix.kengwan.http.okgo.request;

import com.bririnix.kengwan.db.DBUser;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.http.okgo.JsonCallback;
import com.bririnix.kengwan.http.okgo.OkGo;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {

    private final String url;
    private Object tag;
    private final FormBody.Builder params = new FormBody.Builder();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.add(key, value);
        return this;
    }

    // Every request carries the logged-in user's token.
    public void execute(JsonCallback<T> callback) {
        DBUser user = SQLiteDbHelper.getUser();
        if (user != null) {
            // Looked up in the database on the calling thread at send time. With no saved user,
            // the form goes out without a token.
            params.add("token", user.token);
        }
        OkGo.client.newCall(new Request.Builder().url(url).tag(tag).post(params.build()).build()).enqueue(callback);
    }
}

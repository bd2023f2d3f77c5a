/*
 * Acts as the OkHttp callback that PostRequest.execute enqueues. A network failure, a non-2xx
 * status, a parse error or a backend error code each becomes a Response carrying an exception, and
 * a good reply becomes one carrying the body. deliver then runs exactly one of onSuccess and
 * onError.
 */
package com.bririnix.kengwan.http.okgo;

import android.os.Handler;
import android.os.Looper;

import com.bririnix.kengwan.http.okgo.model.Response;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Parses the reply into T, the subclass's type argument, and reports it on the main thread. A
 * McResponse whose code is not OK reaches onError with its msg.
 */
public abstract class JsonCallback<T> implements Callback {

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Response<T> response);

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(new Response<>(null, e));
    }

    @Override
    public void onResponse(Call call, okhttp3.Response raw) {
        try {
            if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
            // Reads T from the direct superclass of the concrete subclass, such as new
            // JsonCallback<McResponse<UserInfoBean>>() {}. Without a concrete type argument the
            // cast fails, and onError receives the exception.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            T body = new Gson().fromJson(raw.body().string(), type);
            if (body instanceof McResponse && ((McResponse<?>) body).code != McResponse.OK)
                throw new IOException(((McResponse<?>) body).msg);
            deliver(new Response<>(body, null));
        } catch (Exception e) {
            deliver(new Response<>(null, e));
        } finally {
            // Closes the raw response on every path, after its body has been read.
            raw.close();
        }
    }

    private void deliver(Response<T> response) {
        // Runs on the main thread, so callbacks may touch views.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.getException() == null) onSuccess(response);
            else onError(response);
        });
    }
}

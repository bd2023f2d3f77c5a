/*
 * Holds one shared Glide RequestOptions that centre-crops, so image loads reuse the same options
 * object.
 */
package com.bririnix.kengwan.tools;

import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    private static final GlideUtils instance = new GlideUtils();
    private final RequestOptions apply = new RequestOptions().centerCrop();

    public static GlideUtils getInstance() {
        return instance;
    }

    public RequestOptions getApply() {
        return apply;
    }
}

/*
 * Glide request listener whose two callbacks both return false, so Glide always goes on with its
 * default handling of both failures and loaded resources.
 */
package com.obtetix.lib.nxn.utils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MNXNGlideImageResultListener<R, T> implements RequestListener<R, T> {
    @Override
    public boolean onException(Exception e, R model, Target<T> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, R model, Target<T> target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        return false;
    }
}

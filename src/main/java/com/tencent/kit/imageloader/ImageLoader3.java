package com.tencent.kit.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images through Glide into views or bitmap targets. A placeholder resource, when given,
 * also shows for a failed load or a missing or empty URL. Requests for a closing activity are dropped.
 */
public class ImageLoader3 {

    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, 0);
    }

    public static void load(Context context, String url, ImageView view, int placeholderRes) {
        if (view == null || ImageUrlUtils.isContextInvalid(context)) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(TextUtils.isEmpty(url) ? null : ImageUrlUtils.prepareUrl(url));
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes);
        }
        request.into(view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        if (view == null || ImageUrlUtils.isContextInvalid(context)) {
            return;
        }
        Glide.with(context).load(resId).into(view);
    }

    /** The target receives the loaded Bitmap. */
    @SuppressWarnings("unchecked")
    public static void loadBitmap(Context context, String url, CustomTarget<? super Bitmap> target) {
        if (target == null || ImageUrlUtils.isContextInvalid(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(ImageUrlUtils.prepareUrl(url)).into((Target<Bitmap>) (Target<?>) target);
    }
}

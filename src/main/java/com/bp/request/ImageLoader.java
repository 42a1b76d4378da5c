package com.bp.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Image loading through Glide. */
public class ImageLoader {
    public interface ImageLoadCallback {
        void onImageDownload(Bitmap image);
    }

    /** Loads the image as a bitmap; the callback is called on the main thread, only on success. */
    public static void load(Context context, String url, final ImageLoadCallback callback) {
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onImageDownload(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}

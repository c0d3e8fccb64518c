/*
 * Loads images from a path string into an ImageView through Glide, in plain, rounded-corner,
 * radius-transformed and circular forms. Every method reads the context from the view, so the view
 * must be non-null. When the path is null or empty it does nothing, and the view keeps whatever
 * image it already shows. Most methods bind the request to the application context;
 * loadCircleImage uses the view's own context instead.
 */
package com.torrivel.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageHelper {


    public static void loadImage(ImageView view, String path) {
        // Passes 0 as the placeholder resource, which is used for both the placeholder and the
        // error image.
        loadImage(view, 0, path);
    }

    public static void loadImage(ImageView view, int placeHolder, String path) {
        Context context = view.getContext();
        if (!TextUtils.isEmpty(path) && context != null) {
            // centerCrop scales the image to fill the view and crops the overflow; the same
            // resource is shown while loading and on failure.
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .crossFade()
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .centerCrop()
                    .into(view);
        }
    }

    public static void loadRoundCornerImage(ImageView view, int radius, int placeholder, String path) {
        Context context = view.getContext();
        if (!TextUtils.isEmpty(path) && context != null) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .transform(new GlideRoundTransform(context, radius))
                    .crossFade()
                    .placeholder(placeholder)
                    .into(view);
        }
    }

    public static void loadRadiusImage(ImageView view, final int cornerRadius, double offsetRatio, String path) {
        Context context = view.getContext();
        if (!TextUtils.isEmpty(path) && context != null) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .transform(new GlideRadiusTransform(context, cornerRadius, offsetRatio))
                    .crossFade()
                    .into(view);
        }
    }

    public static void loadCircleImage(final ImageView view, final int placeholder, String path) {

        final Context context = view.getContext();

        if (!TextUtils.isEmpty(path) && context != null) {
            // asBitmap makes Glide hand a decoded Bitmap to the target. setResource wraps it in a
            // circular RoundedBitmapDrawable instead of setting it directly.
            Glide.with(context)
                    .load(path)
                    .asBitmap()
                    .placeholder(placeholder)
                    .into(new BitmapImageViewTarget(view) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            view.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }
}

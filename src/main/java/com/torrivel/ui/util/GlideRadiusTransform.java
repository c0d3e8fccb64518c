/*
 * Crops a bitmap to a fixed width-to-height ratio, measured against the source rather than the
 * requested size, then rounds its corners through GlideRoundTransform.roundCrop. Radius and ratio
 * are fixed at construction, and getId uses both.
 */
package com.torrivel.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation: centre crop to the aspect ratio width / height = offsetRatio, then round
 * the corners by a radius in dp.
 */
public class GlideRadiusTransform extends BitmapTransformation {

    private final float radius;
    private final double offsetRatio;

    public GlideRadiusTransform(Context context, int cornerRadiusDp, double offsetRatio) {
        super(context);
        // Uses the system display density, not the passed context; at density 2.0, 8 dp gives 16
        // px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * cornerRadiusDp;
        this.offsetRatio = offsetRatio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = (int) Math.round(width / offsetRatio);
        // If the full width would need more height than the source has, the height is fitted
        // instead: a 1000x600 source at ratio 1.5 first gives height 667, which is too tall, so
        // the crop becomes 900x600. outWidth and outHeight are ignored.
        if (height > toTransform.getHeight()) {
            height = toTransform.getHeight();
            width = (int) Math.round(height * offsetRatio);
        }
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(width, height, Bitmap.Config.ARGB_8888),
                toTransform, width, height);
        return GlideRoundTransform.roundCrop(pool, cropped, radius);
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius) + "_" + offsetRatio;
    }
}

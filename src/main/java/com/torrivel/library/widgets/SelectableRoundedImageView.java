/*
 * Clips an ImageView's drawing to a rounded rectangle that covers the whole view.
 */
package com.torrivel.library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image with rounded corners (4dp).
 */
public class SelectableRoundedImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 4 dp converted to pixels on each draw; at density 3 it is 12 px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        // The rectangle is the view's full bounds, so any padding lies inside the rounded area.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // The save and restore pair undoes the clip once the image is drawn.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

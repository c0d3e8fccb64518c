/*
 * Reads a ratio attribute from layout XML and, when it is positive, derives the measured height
 * from the measured width.
 */
package com.torrivel.library.widgets.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrivel.library.R;

/**
 * ImageView whose height is its width times the ratio attribute (height / width); with no ratio it
 * measures as a plain ImageView.
 */
public class RatioImageView extends ImageView {

    private float mRatio;

    public RatioImageView(Context context) {
        // Created from code, the view keeps a ratio of 0 and so measures as a plain ImageView.
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // The ratio is 0 when the attribute is absent.
        mRatio = a.getFloat(R.styleable.RatioImageView_ratio, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            // The cast truncates: width 300 and ratio 0.75 give 225, while ratio 0.333 gives 99.9,
            // cut to 99. The height spec has no effect here.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * mRatio));
        }
    }
}

package com.torrivel.library.widgets.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * Like (heart) button: a tap toggles its checked state unless the listener returns true, which
 * swallows the tap. The checked state is a drawable state, so a selector src shows it.
 */
public class LikeButtonView extends ImageView implements Checkable, View.OnClickListener {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean mChecked;
    private OnLikeButtonClicklistener mListener;

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnLikeButtonClicklistener(OnLikeButtonClicklistener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null && mListener.onClick(this)) {
            return;
        }
        toggle();
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    public interface OnLikeButtonClicklistener {
        /**
         * @return true to swallow the tap (the state is not toggled)
         */
        boolean onClick(View view);
    }
}

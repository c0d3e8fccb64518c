package com.torrivel.library.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one Pullable child. Dragging it down at its top (or up at its bottom) moves it with the
 * finger at half speed; let go past 60dp it stays open with a hint showing and the listener's
 * onPullDown (onPullUp) runs, until pullDownFinish (pullUpFinish) closes it. A shorter pull springs
 * back and asks nothing.
 */
public class PullableLayout extends FrameLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final float mThreshold;
    private OnPullListener mOnPullListener;
    private View mContent;
    private TextView mHeader;
    private TextView mFooter;
    private int mState = IDLE;
    private float mLastY;
    /** How far the content is moved: positive pulled down, negative pulled up. */
    private float mOffset;

    public PullableLayout(Context context) {
        this(context, null);
    }

    public PullableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        mOnPullListener = onPullListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && mContent == null; i++) {
            if (getChildAt(i) instanceof Pullable) {
                mContent = getChildAt(i);
            }
        }
        mHeader = addHint(Gravity.TOP);
        mFooter = addHint(Gravity.BOTTOM);
    }

    private TextView addHint(int gravity) {
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setVisibility(INVISIBLE);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mThreshold, gravity));
        return hint;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContent == null || mState != IDLE) {
            return super.dispatchTouchEvent(ev);
        }
        Pullable pullable = (Pullable) mContent;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mLastY) / 2;
                mLastY = ev.getY();
                if (mOffset > 0 || (mOffset == 0 && dy > 0 && pullable.canPullDown())) {
                    moveTo(Math.max(0, mOffset + dy));
                } else if (mOffset < 0 || (mOffset == 0 && dy < 0 && pullable.canPullUp())) {
                    moveTo(Math.min(0, mOffset + dy));
                }
                if (mOffset != 0) {
                    cancelChild(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOffset != 0) {
                    release();
                    cancelChild(ev);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A pull is no tap or scroll of the child. */
    private void cancelChild(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void release() {
        if (mOffset >= mThreshold) {
            mState = REFRESHING;
            moveTo(mThreshold);
            mHeader.setText("正在刷新...");
            if (mOnPullListener != null) {
                mOnPullListener.onPullDown(this);
            }
        } else if (mOffset <= -mThreshold) {
            mState = LOADING;
            moveTo(-mThreshold);
            mFooter.setText("正在加载...");
            if (mOnPullListener != null) {
                mOnPullListener.onPullUp(this);
            }
        } else {
            moveTo(0);
        }
    }

    private void moveTo(float offset) {
        mOffset = offset;
        mContent.setTranslationY(offset);
        mHeader.setTranslationY(offset - mThreshold);
        mFooter.setTranslationY(offset + mThreshold);
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (mState == IDLE) {
            mHeader.setText(offset >= mThreshold ? "释放立即刷新" : "下拉刷新");
            mFooter.setText(offset <= -mThreshold ? "释放立即加载" : "上拉加载更多");
        }
    }

    /**
     * Ends a pull-down refresh and closes the layout; result 0 is success, others failure (both
     * close the same way).
     */
    public void pullDownFinish(int result) {
        finish();
    }

    /**
     * Ends a pull-up load and closes the layout; result as in pullDownFinish.
     */
    public void pullUpFinish(int result) {
        finish();
    }

    private void finish() {
        mState = IDLE;
        if (mContent != null) {
            moveTo(0);
        }
    }

    public interface OnPullListener {
        void onPullDown(PullableLayout pullableLayout);

        void onPullUp(PullableLayout pullableLayout);
    }
}

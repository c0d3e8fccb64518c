package com.torrivel.library.widgets.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text that counts down to zero as "d天 HH:mm:ss" (days only when there are any), e.g. 90061000 ms
 * shows "1天 01:01:01"; a part second counts as a whole one, so zero shows only at the end.
 * start() with zero or less shows zeros and never ends.
 */
public class CountdownView extends TextView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndTime;
    private long mInterval;
    private long mLastIntervalTime;
    private OnCountdownEndListener mOnCountdownEndListener;
    private OnCountdownIntervalListener mOnCountdownIntervalListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down from millisecond; a running countdown is replaced.
     */
    public void start(long millisecond) {
        mHandler.removeCallbacks(mTick);
        if (millisecond <= 0) {
            mEndTime = 0;
            setText(format(0));
            return;
        }
        long now = SystemClock.elapsedRealtime();
        mEndTime = now + millisecond;
        mLastIntervalTime = now;
        show(millisecond);
    }

    private void tick() {
        long now = SystemClock.elapsedRealtime();
        long remain = mEndTime - now;
        if (remain <= 0) {
            mEndTime = 0;
            setText(format(0));
            if (mOnCountdownEndListener != null) {
                mOnCountdownEndListener.onEnd(this);
            }
            return;
        }
        if (mOnCountdownIntervalListener != null && now - mLastIntervalTime >= mInterval) {
            mLastIntervalTime = now;
            mOnCountdownIntervalListener.onInterval(this, remain);
        }
        show(remain);
    }

    /** Shows remain and ticks again when the shown second changes. */
    private void show(long remain) {
        setText(format(remain));
        long delay = remain % 1000 == 0 ? 1000 : remain % 1000;
        mHandler.postDelayed(mTick, Math.min(delay, remain));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mTick);
        if (mEndTime != 0) {
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    static String format(long millisecond) {
        long seconds = (millisecond + 999) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天 " + time : time;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    /**
     * listener is told the remaining time about every interval ms while the countdown runs.
     */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        mInterval = interval;
        mOnCountdownIntervalListener = listener;
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }
}

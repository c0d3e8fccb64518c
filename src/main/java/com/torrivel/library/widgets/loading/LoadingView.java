/*
 * Shows a popup that fills the window, inflated from the loading layout, over an activity's decor
 * view, and can dismiss itself after a delay. The constructor builds the popup, a Handler and a
 * Runnable that calls dismiss(). show(int) posts that Runnable with a delay. close() removes any
 * pending post before dismissing, so a manual close stops a later auto-dismiss from firing.
 */
package com.torrivel.library.widgets.loading;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.torrivel.library.R;

public class LoadingView extends PopupWindow {

    private Handler autoDismissHandler;
    private Runnable runnable;
    /**
     * Kept so each show call can anchor the popup to this activity's decor view.
     */
    private Activity activity;

    public LoadingView(Activity activity) {
        this.activity = activity;
        initView(activity);

        // A no-argument Handler binds to the constructing thread's Looper, so this object must be
        // built on a thread that has one, normally the main thread.
        autoDismissHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
    }

    private void initView(Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.pop_loading, null);
        setContentView(rootView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
    }

    public void show(int length) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // length is a delay in milliseconds. Calling this twice posts the Runnable twice, and
        // close() removes both posts.
        autoDismissHandler.postDelayed(runnable, length);
    }

    /**
     * No dismissal is posted, so this popup stays up until close() is called.
     */
    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void close() {
        // Removing first keeps a pending post from calling dismiss() again after the popup has
        // closed.
        autoDismissHandler.removeCallbacks(runnable);
        dismiss();
    }
}

/*
 * Base Activity that implements BaseView by placing a touch-blocking loading overlay on top of the
 * content_root_view FrameLayout and by showing toasts. showLoading adds the overlay only when it
 * is not already the top child, and with autoHide it schedules hideLoading after LOADING_TIME.
 * onPause and the back key remove the overlay, and onPause also cancels the pending timer. The
 * class also reports resume and pause to MobclickAgent and offers a network-error retry through
 * the inherited viewHelperController.
 */
package com.torrivel.library.base;

import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torrivel.library.Constants;
import com.torrivel.library.R;
import com.torrivel.library.network.NetworkUtils;
import com.torrivel.library.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
* 封装了所有Activity的通用方法
*
*/
public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView {

    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();

    private FrameLayout mContentRootView;
    private View mLoadingView;
    private Handler handler;
    private Runnable autoHideRunner;

    @Override
    protected boolean isReadyForInitViews() {
        return true;
    }

    @Override
    protected void getUriData(Uri uri) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
        if (handler != null && autoHideRunner != null) {
            handler.removeCallbacks(autoHideRunner);
        }

        MobclickAgent.onPause(this);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The overlay is removed but the key is still passed on, so default back handling
            // proceeds.
            hideLoading();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String msg, boolean autoHide) {

        // A repeated call while the overlay is still the top child does nothing, so it neither
        // stacks a second overlay nor restarts the timer.
        if (mContentRootView == null || mLoadingView == null || mContentRootView.getChildAt(mContentRootView.getChildCount() - 1) != mLoadingView) {
            mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.pop_loading, null);

            mLoadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch keeps the views beneath the overlay from reacting
                    // while it is shown.
                    return true;
                }
            });

            // The layout must contain a FrameLayout with id content_root_view; otherwise this
            // assignment or addView fails.
            mContentRootView = ButterKnife.findById(this, R.id.content_root_view);

            mContentRootView.addView(mLoadingView);
            // Cancelling the earlier timer first stops it from removing this new overlay too
            // early.
            if (handler != null && autoHideRunner != null) {
                handler.removeCallbacks(autoHideRunner);
            }
            if (autoHide) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                handler = new Handler();
                autoHideRunner = new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                };
                handler.postDelayed(autoHideRunner, Constants.LOADING_TIME);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    @Override
    public void hideLoading() {
        if (mContentRootView != null && mLoadingView != null) {
            mContentRootView.removeView(mLoadingView);
        }
    }

    @Override
    public void showNetError() {
        if (viewHelperController != null) {
            viewHelperController.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry click restores the view and reruns initViewsAndEvents only when
                    // the network is back; otherwise it does nothing.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        viewHelperController.restore();
                        initViewsAndEvents();
                    }
                }
            });
        }
    }

    @Override
    protected void onNetworkConnected() {
    }

    @Override
    public void showToast(String msg) {
        // Unlike showError, empty messages are dropped here.
        if (!StringUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

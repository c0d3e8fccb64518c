/*
 * Gives every screen the same lifecycle bookkeeping and layout wrapping. onCreate registers the
 * activity with BaseAppManager and, when the subclass asks, with EventBus; onDestroy undoes both.
 * setContentView either wraps the layout in a shared toolbar layout or uses the layout's own
 * toolbar, then wires the back arrow to onNavigationClick. The other helpers start screens, show
 * toasts and add or remove a full-screen loading view on top of the content.
 */
package com.torrivel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivel.library.base.BaseAppManager;

import de.greenrobot.event.EventBus;

/**
 * Activity base of the module screens: puts a toolbar with a centred title over the layout
 * (unless the layout brings its own {@code toolbar}), and offers navigation, toasts and a loading
 * cover.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds used by finishDelay.
     */
    private static final long FINISH_DELAY = 500;

    /**
     * The loading view currently attached, or null. It makes a second showLoading a no-op and lets
     * hideLoading find what to remove.
     */
    private View loadingView;

    /**
     * True to register this activity with EventBus while it exists.
     */
    protected abstract boolean isBindEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the manager lists only activities not yet
        // destroyed.
        BaseAppManager.getInstance().addActivity(this);
        if (isBindEvents()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isBindEvents is asked again here, so it must return the same answer as in onCreate, or
        // register and unregister fall out of step.
        if (isBindEvents()) {
            EventBus.getDefault().unregister(this);
        }
        BaseAppManager.getInstance().removeActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout's root layout_ attributes are not applied; the
        // wrapping frame below gives it match_parent in both directions instead.
        View content = getLayoutInflater().inflate(layoutResID, null, false);
        Toolbar toolbar = (Toolbar) content.findViewById(R.id.toolbar);
        if (toolbar == null) {
            // The layout has no view with id toolbar, so it goes inside the shared layout's
            // content_root_view frame and the shared nav_bar becomes the toolbar.
            ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.base_toolbar_layout, null, false);
            ((FrameLayout) root.findViewById(R.id.content_root_view)).addView(content,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            toolbar = (Toolbar) root.findViewById(R.id.nav_bar);
            content = root;
        }
        super.setContentView(content);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar's own title is hidden; the visible title is the toolbar_title text set by
        // setCenterTitle.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Replaces the default up indicator, and the click listener below routes the arrow to
        // onNavigationClick, which subclasses can override instead of finish.
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });
    }

    /**
     * The toolbar's back arrow: closes the screen.
     */
    protected void onNavigationClick() {
        finish();
    }

    /**
     * Does nothing when the layout has no toolbar_title view, for example a layout that supplies
     * its own toolbar without one.
     */
    public void setCenterTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void go(Class<?> clazz) {
        go(clazz, null);
    }

    protected void go(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void goForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The next screen is started before this one finishes, so the new activity opens on top of
     * this one as it closes.
     */
    protected void goAndFinish(Class<?> clazz, Bundle bundle) {
        go(clazz, bundle);
        finish();
    }

    /**
     * Opens the screen that handles the link, e.g. yipai://com.torrivel.yipai/login.
     */
    protected void openWithUri(Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Closes the screen after a short pause, leaving time for a toast to be read.
     */
    protected void finishDelay() {
        // The Handler is bound to the calling thread's looper, so this must be called from a
        // thread with a looper, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, FINISH_DELAY);
    }

    public void showToast(String msg) {
        // A null or empty message shows nothing.
        if (msg != null && msg.length() > 0) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Covers the screen with a spinner that takes all touches until {@link #hideLoading()}.
     */
    public void showLoading() {
        if (loadingView != null) {
            return;
        }
        // The view is added last to the activity's content frame, so it draws over the layout and
        // receives touches first.
        FrameLayout root = (FrameLayout) findViewById(android.R.id.content);
        loadingView = getLayoutInflater().inflate(R.layout.pop_loading, root, false);
        root.addView(loadingView);
    }

    public void hideLoading() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }
}

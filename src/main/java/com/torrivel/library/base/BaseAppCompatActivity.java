/*
 * Gives every screen the same onCreate order. It registers in the BaseAppManager stack and
 * optionally on EventBus, and measures the screen width. It then sets the layout, passes the
 * intent extras and then the data Uri to the subclass, listens for network changes, and calls
 * initViewsAndEvents if the subclass says it is ready. onDestroy undoes the registrations, and the
 * go helpers start activities with explicit intents and optional extras.
 */
package com.torrivel.library.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.torrivel.library.helper.VaryViewHelperController;
import com.torrivel.library.network.ConnectionObserver;
import com.torrivel.library.network.NetworkStateReceiver;

import de.greenrobot.event.EventBus;

/**
 * Activity base: sets the layout, hands on the extras and deep-link data, then lets the subclass
 * init its views; keeps the activity stack, EventBus and network callbacks.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Context mContext;
    protected int mScreenWidth;
    protected VaryViewHelperController viewHelperController;

    /**
     * Kept in a field so the same instance registered in onCreate is removed in onDestroy; it
     * forwards to the two abstract network hooks.
     */
    private final ConnectionObserver connectionObserver = new ConnectionObserver() {
        @Override
        public void onNetConnected() {
            onNetworkConnected();
        }

        @Override
        public void onNetDisconnect() {
            onNetworkDisconnect();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BaseAppManager.getInstance().addActivity(this);
        // isBindEventBusHere is read again in onDestroy, so it must give the same answer both
        // times for register and unregister to pair up.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;

        // The layout comes first: several subclasses fill views from their extras.
        setContentView(getContentViewLayoutID());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        Uri data = getIntent().getData();
        if (data != null) {
            getUriData(data);
        }
        NetworkStateReceiver.registerObserver(connectionObserver);
        // Called after setContentView, so it can look up views; when it returns null no controller
        // is made and viewHelperController stays null.
        if (getLoadingTargetView() != null) {
            viewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        // Runs last, after extras, Uri data and the loading controller are in place; when this
        // returns false the base does not initialise the views.
        if (isReadyForInitViews()) {
            initViewsAndEvents();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer here stops network callbacks from reaching a destroyed activity.
        NetworkStateReceiver.removeObserver(connectionObserver);
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        // The activity leaves the stack only at destroy, so finishing screens stay in it until
        // then.
        BaseAppManager.getInstance().removeActivity(this);
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    /**
     * The view that loading, empty and network-error states replace; null for none.
     */
    protected abstract View getLoadingTargetView();

    /**
     * Asked once in onCreate, after everything else is set up.
     */
    protected abstract boolean isReadyForInitViews();

    /**
     * Called with the data Uri of a deep link, after {@link #getBundleExtras}.
     */
    protected abstract void getUriData(Uri uri);

    protected abstract void onNetworkConnected();

    protected abstract void onNetworkDisconnect();

    /**
     * Called with the intent extras, when there are any.
     */
    protected void getBundleExtras(Bundle extras) {
    }

    protected boolean isBindEventBusHere() {
        return false;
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

    protected void goAndFinish(Class<?> clazz) {
        goAndFinish(clazz, null);
    }

    protected void goAndFinish(Class<?> clazz, Bundle bundle) {
        // finish runs right after startActivity, so this screen closes as the new one opens.
        go(clazz, bundle);
        finish();
    }

    protected void goForResult(Class<?> clazz, int requestCode) {
        goForResult(clazz, null, requestCode);
    }

    protected void goForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult with requestCode.
        startActivityForResult(intent, requestCode);
    }
}

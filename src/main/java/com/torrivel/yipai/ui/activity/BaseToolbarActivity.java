/*
 * Base for screens that use the shared toolbar. setContentView wraps the subclass layout inside a
 * common frame, binds fields, and sets up the toolbar with a back icon and a centered title view.
 * Subclasses answer two abstract questions about the home button. They may also override
 * onNavigateClick, and reloadPage, which runs whenever the network comes back. Each screen listens
 * for a forced logout event and, if it is the front screen, shows a modal prompt that sends the
 * user back to login. JPush is notified of every resume and pause.
 */
package com.torrivel.yipai.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.torrivel.library.base.BaseActivity;
import com.torrivel.library.base.BaseAppManager;
import com.torrivel.yipai.R;
import com.torrivel.yipai.event.ForceLogoutEvent;

public abstract class BaseToolbarActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected View contentView;
    protected RelativeLayout rootView;
    protected FrameLayout mContentRootView;
    protected TextView text_top_tips;
    /**
     * Set on every instance that receives the logout event, whether or not it is the front screen.
     */
    protected boolean forceLogout = false;

    @Override
    public void setContentView(int layoutResID) {
        rootView = (RelativeLayout)getLayoutInflater().inflate(R.layout.base_toolbar_layout,null, false);
        mContentRootView = ((FrameLayout) ButterKnife.findById(rootView,R.id.content_root_view));
        // With a null parent the attach flag has no effect. The layout comes back unattached
        // without its root's layout params, so the explicit MATCH_PARENT params below make it fill
        // the frame.
        contentView = getLayoutInflater().inflate(layoutResID, null, true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (contentView != null) {
            mContentRootView.addView(contentView, params);
        }
        // This calls the View overload, not this method, so there is no recursion.
        // ButterKnife.bind must come after it because the views have to be in the window first.
        setContentView(rootView);
        ButterKnife.bind(this);

        // Lookup goes through the window, so a layout without nav_bar leaves mToolbar null and
        // skips all toolbar setup.
        mToolbar = ((Toolbar) ButterKnife.findById(this, R.id.nav_bar));
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(homeButtonEnabled());
                actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled());
            }
            mToolbar.setNavigationIcon(R.drawable.icon_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigateClick();
                }
            });

            // 自定义标题
            TextView titleView = (TextView) ButterKnife.findById(this, R.id.toolbar_title);
            if (titleView != null) {
                // getTitle here gives the activity's label. onStart later clears the activity
                // title, so only this view shows text.
                titleView.setText(getTitle());
            }
        }
    }

    public void setCenterTitle(CharSequence title) {
        // Does nothing when the layout has no toolbar or no centered title view.
        if (mToolbar != null) {
            TextView titleView = (TextView) ButterKnife.findById(this, R.id.toolbar_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    protected abstract boolean displayHomeAsUpEnabled();

    protected abstract boolean homeButtonEnabled();

    /**
     * toolbar导航点击事件
     */
    protected void onNavigateClick(){
        // Hides any loading overlay before finishing.
        hideLoading();
        finish();
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading overlays cover only the subclass layout, so the toolbar stays usable while
        // content loads.
        return contentView;
    }

    protected boolean justBack() {
        return true;
    }

    /** Every screen hears the forced logout (onEvent below). */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the activity title on every start, so the toolbar's own title area shows nothing
        // beside the centered title view.
        setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush gets a resume call here and a matching pause call in onPause for every screen.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onNetworkDisconnect() {
    }

    @Override protected void onNetworkConnected() {
        super.onNetworkConnected();
        // reloadPage is empty here. Subclasses override it to refetch once the connection returns.
        reloadPage();
    }

    protected void reloadPage() {
    }

    public void onEvent(ForceLogoutEvent event) {
        forceLogout = true;
        // Only the front screen shows the prompt, and only if it is not already finishing, so a
        // stack of open screens produces one dialog.
        if (BaseAppManager.getInstance().getFrontActivity() == BaseToolbarActivity.this && !isFinishing()) {
            // Waits 800 ms before building the dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog cannot be dismissed. Its single button opens login with
                    // KEY_LOGOUT set to 2 and CANCELABLE set to false, then finishes this screen.
                    new AlertDialog.Builder(BaseToolbarActivity.this).setMessage("您的账号已在异地登录，请重新登录!")
                        .setTitle("提示")
                        .setCancelable(false)
                        .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("KEY_LOGOUT", 2);
                                bundle.putBoolean("CANCELABLE", false);
                                goAndFinish(LoginActivity.class, bundle);
                            }
                        }).create().show();
                }
            }, 800);
        }
    }
}

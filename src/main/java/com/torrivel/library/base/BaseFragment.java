/*
 * Gives fragments one lifecycle. In onCreate the arguments go to getExtraArgments and EventBus is
 * registered, and onCreateView inflates the layout. onViewCreated binds views with ButterKnife,
 * builds a VaryViewHelperController over the loading target, then calls initViewsAndEvents.
 * setUserVisibleHint records visibility and calls onVisible or onInvisible. The loading, empty and
 * network-error methods show nothing when the subclass gave no loading target, and errors become
 * toasts.
 */
package com.torrivel.library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torrivel.library.Constants;
import com.torrivel.library.R;
import com.torrivel.library.helper.VaryViewHelperController;
import com.torrivel.library.network.NetworkUtils;
import com.torrivel.library.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * Fragment base: inflates and binds the layout, hands on the arguments, tracks visibility for lazy
 * loading, and shows loading/empty/network-error states over {@link #getLoadingTargetView()}.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected Context mContext;
    protected View rootView;
    protected int mScreenWidth;
    /**
     * The user-visible hint last given to this fragment (true when never given).
     */
    protected boolean isVisible = true;

    private VaryViewHelperController viewHelperController;
    /**
     * Created on the thread that constructs the fragment, normally the main thread, so the
     * auto-hide runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Posted by showLoading with autoHide, so a loading view that is never hidden by hand still
     * goes away after Constants.LOADING_TIME.
     */
    private final Runnable autoHideRunner = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so getExtraArgments can store values but cannot touch views
        // yet.
        if (getArguments() != null) {
            getExtraArgments(getArguments());
        }
        if (isBindEventBusHere()) {
            // The same isBindEventBusHere check in onDestroy must match this one for unregister to
            // pair with register.
            EventBus.getDefault().register(this);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before getLoadingTargetView and initViewsAndEvents, so both can use bound
        // fields.
        ButterKnife.bind(this, view);
        View target = getLoadingTargetView();
        viewHelperController = target != null ? new VaryViewHelperController(target) : null;
        initViewsAndEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending auto-hide so it does not run against a controller whose view is gone.
        handler.removeCallbacks(autoHideRunner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible stays true until a hint arrives, so a fragment shown outside a pager counts as
        // visible.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected abstract int getContentViewLayout();

    protected abstract void initViewsAndEvents();

    protected abstract View getLoadingTargetView();

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected void getExtraArgments(Bundle arguments) {
    }

    protected void lazyLoad() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * Reloads the page; the network-error retry calls it.
     */
    protected void reloadPage() {
    }

    protected void go(Class<?> clazz) {
        go(clazz, null);
    }

    protected void go(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void goForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showNone() {
        // The default message is the no-data text, shown with the standard empty image.
        showNone("暂无数据");
    }

    protected void showNone(String msg) {
        showNone(R.drawable.img_empty_holder, msg);
    }

    protected void showNone(int drawable, String msg) {
        // Without a loading target, none of the showNone variants show anything.
        if (viewHelperController != null) {
            viewHelperController.showCustomEmpty(drawable, msg, null);
        }
    }

    protected void hideNone() {
        restore();
    }

    protected void restore() {
        if (viewHelperController != null) {
            viewHelperController.restore();
        }
    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    @Override
    public void showLoading(String msg, boolean autoHide) {
        // Without a loading target nothing is shown and no timer starts.
        if (viewHelperController == null) {
            return;
        }
        viewHelperController.showLoading();
        // Cancelling first means only the latest call's timer counts. Example: showLoading()
        // passes autoHide true, so the loading view hides after Constants.LOADING_TIME unless
        // hideLoading or another showLoading comes first.
        handler.removeCallbacks(autoHideRunner);
        if (autoHide) {
            handler.postDelayed(autoHideRunner, Constants.LOADING_TIME);
        }
    }

    @Override
    public void hideLoading() {
        // Cancels the timer so a manual hide leaves no pending auto-hide that could hide a later
        // loading state early.
        handler.removeCallbacks(autoHideRunner);
        if (viewHelperController != null) {
            viewHelperController.hideLoading();
        }
    }

    @Override
    public void showNetError() {
        if (viewHelperController != null) {
            viewHelperController.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry does nothing until the network is available again.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        // restore runs before reloadPage, so the error view is gone and the reload
                        // can show its own loading state over the page.
                        restore();
                        reloadPage();
                    }
                }
            });
        }
    }

    @Override
    public void showToast(String msg) {
        // mContext is set in onAttach, so a message given before then, or an empty one, shows no
        // toast.
        if (!StringUtils.isEmpty(msg) && mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

package com.torrivel.library.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.library.Constants;
import com.torrivel.library.R;

/**
 * Shows loading, empty and network-error states in place of a page's target view.
 */
public class VaryViewHelperController {

    private final IVaryViewHelper helper;
    private View loadingView;

    public VaryViewHelperController(View view) {
        this.helper = new VaryViewHelper(view);
    }

    public void showNetworkError(View.OnClickListener onClickListener) {
        showCustomEmpty(0, Constants.NO_NETWORK, onClickListener);
    }

    /**
     * @param drawable image above the message, 0 for none
     */
    public void showCustomEmpty(int drawable, String msg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.vary_message);
        ImageView image = (ImageView) layout.findViewById(R.id.vary_image);
        if (drawable != 0) {
            image.setImageResource(drawable);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) layout.findViewById(R.id.vary_text)).setText(msg);
        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    public void showLoading() {
        loadingView = helper.inflate(R.layout.pop_loading);
        helper.showLayout(loadingView);
    }

    /**
     * Restores the target view only while the loading state is the one shown.
     */
    public void hideLoading() {
        if (loadingView != null && helper.getCurrentLayout() == loadingView) {
            restore();
        }
        loadingView = null;
    }

    public void restore() {
        helper.restoreView();
    }
}

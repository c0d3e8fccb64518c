/*
 * Shows a full-screen, focusable popup whose content is inflated from a layout id during
 * construction, so every helper can reach children through mPopView right away. Callers wire
 * clicks, set text and fetch child views by id, then show it at the bottom center of the window
 * that holds the given anchor view.
 */
package com.torrivel.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrivel.ui.R;

public class BasePopupWindow extends PopupWindow {

    protected View mPopView;
    protected Context mContext;

    protected int mLayoutId;

    public BasePopupWindow(Context context, int layoutId) {
        this.mLayoutId = layoutId;
        this.mContext = context;
        init();
    }

    private void init() {

        // Inflating with a null parent drops the root's own layout params. The popup's size comes
        // from the MATCH_PARENT width and height set next.
        mPopView = LayoutInflater.from(mContext).inflate(mLayoutId, null);

        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(false);

        setAnimationStyle(R.style.popup_anim_style);
    }

    /**
     * Ids not found in the popup view are skipped without error.
     */
    public void bindClickEvent(int viewId, View.OnClickListener listener) {
        View view = mPopView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setText(int viewId, String text) {
        View view = mPopView.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }


    /**
     * The cast is unchecked: a wrong T fails with ClassCastException where the result is assigned,
     * and an unknown id gives null.
     */
    public <T extends View> T getSubView(int viewId) {
        return (T) mPopView.findViewById(viewId);
    }

    public void showBottom(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}

/*
 * The target view's parent, index and layout params are captured lazily by init, on the first
 * showLayout after the view is attached. Any given layout is then put into that slot, and
 * restoreView puts the original view back the same way. getCurrentLayout reports what was last
 * shown, and inflate builds unattached layouts from the view's context for callers to show.
 */
package com.torrivel.library.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a target view for another view in the same place of its parent, and back.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private final View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    /**
     * Must run after the view has a parent. The captured index and params are reused for every
     * later swap, so a replacement takes the original's exact position and size.
     */
    private void init() {
        params = view.getLayoutParams();
        parentView = (ViewGroup) view.getParent();
        viewIndex = parentView.indexOfChild(view);
        currentView = view;
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public void showLayout(View layout) {
        // While the view has no parent nothing can be swapped, so the call is ignored and init is
        // tried again on the next call.
        if (parentView == null) {
            if (view.getParent() == null) {
                return;
            }
            init();
        }
        currentView = layout;
        // The swap is skipped when the layout already fills the slot. A layout held by another
        // parent is detached first, because a view can have only one parent.
        if (parentView.getChildAt(viewIndex) != layout) {
            ViewGroup oldParent = (ViewGroup) layout.getParent();
            if (oldParent != null) {
                oldParent.removeView(layout);
            }
            parentView.removeViewAt(viewIndex);
            parentView.addView(layout, viewIndex, params);
        }
    }

    @Override
    public View inflate(int layoutId) {
        // With a null root the layout's own root layout params are not applied; showLayout
        // supplies the target's params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}

/*
 * Lets row code set text, colours, visibility, images, tags and clicks on child views by id, each
 * setter returning the holder for chaining. Each id is looked up once through getView and cached
 * per holder. Images go through ImageHelper, except that an empty url sets the placeholder
 * resource directly. The child-click overload ties a BaseQuickAdapter listener to this holder so
 * the adapter can report the row's position.
 */
package com.torrivel.ui.recycler.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.ui.util.ImageHelper;

/**
 * Holder of a {@link BaseQuickAdapter} row: caches sub views; the setters can be chained.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views keyed by id, filled lazily by getView and kept for the holder's life.
     */
    private final SparseArray<View> views = new SparseArray<>();
    protected final Context context;

    public BaseViewHolder(Context context, View view) {
        super(view);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the row stores null, so it is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned, not here.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a resource id, resolved to a colour value through the context.
        view.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views are GONE rather than INVISIBLE, so they take no space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String url) {
        // Uses placeholder 0, so an empty url sets resource 0 on the view.
        return setImageUrl(viewId, 0, url);
    }

    /**
     * Loads url, showing placeholder while loading, on failure and when url is empty.
     */
    public BaseViewHolder setImageUrl(int viewId, int placeholder, String url) {
        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            ImageHelper.loadImage(view, placeholder, url);
        }
        return this;
    }

    /**
     * Same empty-url rule as setImageUrl, but loads the image as a circle.
     */
    public BaseViewHolder setCircleImage(int viewId, int placeholder, String url) {
        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            ImageHelper.loadCircleImage(view, placeholder, url);
        }
        return this;
    }

    public BaseViewHolder setCornerImageUrl(int viewId, int radius, int placeholder, String url) {
        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            ImageHelper.loadRoundCornerImage(view, radius, placeholder, url);
        }
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * The click reaches the adapter's OnRecyclerViewItemChildClickListener with this row's
     * position.
     */
    public BaseViewHolder setOnClickListener(int viewId, BaseQuickAdapter.OnItemChildClickListener listener) {
        // The listener keeps only this last holder, so each row needs its own listener instance; a
        // shared one would report the position of whichever holder set it last.
        listener.holder = this;
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

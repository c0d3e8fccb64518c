/*
 * Wraps one inflated list row. get either reuses the holder stored in a recycled row's tag or
 * inflates a new row and tags it. The setters find sub views by id, cache them, and return this so
 * calls can be chained. Image setters set the placeholder resource directly for an empty url and
 * otherwise hand loading to ImageHelper or Glide. A holder is tied to one layout id, so a row of
 * another layout is never reused for it.
 */
package com.torrivel.library.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrivel.ui.util.ImageHelper;

/**
 * Row holder for list adapters: caches the row's sub views and binds text and images to them.
 */
public class ViewHolder {

    /**
     * Caches findViewById results by id; an id missing from the row is stored as null and so is
     * looked up again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;
    /**
     * Overwritten in get on reuse, so it follows the position the row currently shows.
     */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what get later reads to recognise this row and reuse it.
        this.convertView.setTag(this);
    }

    /**
     * The holder of convertView when it was made from the same layout, else a new row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row without a ViewHolder tag, or one from another layout, falls through and a fresh
        // row is inflated instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder.layoutId == layoutId) {
                holder.position = position;
                return holder;
            }
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getSubView(int viewId) {
        // Example: the first call for an id on a row runs findViewById and stores the view; later
        // calls for the same id on that row return the cached view.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getSubView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * @param colorRes a colour resource id
     */
    public ViewHolder setTextColor(int viewId, int colorRes) {
        TextView view = getSubView(viewId);
        // colorRes is resolved through ContextCompat, so a raw colour value instead of a resource
        // id fails as a missing resource.
        view.setTextColor(ContextCompat.getColor(convertView.getContext(), colorRes));
        return this;
    }

    public ViewHolder setTextDrawbleLeft(int viewId, int drawableRes) {
        TextView view = getSubView(viewId);
        // The drawable goes on the left at its own size; passing 0 removes any left drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }

    public ViewHolder setImage(int viewId, String url) {
        // With placeholder 0, an empty url clears the image, since setImageResource(0) shows
        // nothing.
        return setImage(viewId, 0, url);
    }

    /**
     * Loads url, showing placeholder while loading, on failure and when url is empty.
     */
    public ViewHolder setImage(int viewId, int placeholder, String url) {
        ImageView view = getSubView(viewId);
        // Empty covers both null and "": nothing is loaded, and the placeholder replaces whatever
        // the recycled row showed before.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            ImageHelper.loadImage(view, placeholder, url);
        }
        return this;
    }

    public ViewHolder setCircleImage(int viewId, int placeholder, String url) {
        ImageView view = getSubView(viewId);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            ImageHelper.loadCircleImage(view, placeholder, url);
        }
        return this;
    }

    public ViewHolder setImageAutofit(int viewId, String url) {
        return setImageAutofit(viewId, 0, url);
    }

    /**
     * Shows the whole image, the view's height following the image's proportions.
     */
    public ViewHolder setImageAutofit(int viewId, int placeholder, String url) {
        ImageView view = getSubView(viewId);
        // Lets the view take the loaded image's aspect ratio, so fitCenter shows the whole
        // picture.
        view.setAdjustViewBounds(true);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            // The application context keeps this Glide request from following the activity's
            // lifecycle.
            Glide.with(convertView.getContext().getApplicationContext()).load(url)
                    .placeholder(placeholder).error(placeholder).fitCenter().into(view);
        }
        return this;
    }

    public ViewHolder setImageFitCenter(int viewId, String url) {
        ImageView view = getSubView(viewId);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(convertView.getContext().getApplicationContext()).load(url).fitCenter().into(view);
        } else {
            // Loading null still goes through Glide, which clears the view, so a recycled row does
            // not keep the previous item's image.
            Glide.with(convertView.getContext().getApplicationContext()).load((String) null).fitCenter().into(view);
        }
        return this;
    }

    public ViewHolder setImageResources(int viewId, int drawableRes) {
        ImageView view = getSubView(viewId);
        view.setImageResource(drawableRes);
        return this;
    }

    public ViewHolder setBackgroundImage(int viewId, int drawableRes) {
        getSubView(viewId).setBackgroundResource(drawableRes);
        return this;
    }

    public ViewHolder gone(int viewId) {
        // A recycled row keeps this visibility until visible is called for the same id.
        getSubView(viewId).setVisibility(View.GONE);
        return this;
    }

    public ViewHolder visible(int viewId) {
        getSubView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder onClick(int viewId, View.OnClickListener listener) {
        getSubView(viewId).setOnClickListener(listener);
        return this;
    }
}

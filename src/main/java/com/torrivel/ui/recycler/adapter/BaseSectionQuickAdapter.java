/*
 * Adapts section entities for a RecyclerView, giving header entries their own layout and binding
 * while other entries go through the base adapter. Each entity's isHeader flag sets its position's
 * view type. The view type picks the holder class, and the holder class routes binding to
 * convertHead. Subclasses implement convert for items and convertHead for headers.
 */
package com.torrivel.ui.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.torrivel.ui.recycler.adapter.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity> extends BaseQuickAdapter {

    protected static final int SECTION_HEADER_VIEW = 0x0444;

    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(Context context, int layoutResId, int sectionHeadResId, List<T> data) {
        super(context, layoutResId, data);
        // Stores a copy, so later edits to the caller's list are not seen; a null list becomes an
        // empty one.
        this.mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        mContext = context;
        this.mLayoutResId = layoutResId;
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = (T) mData.get(position);
        if (item.isHeader) {
            // Must differ from 0, the type returned for every other entry.
            return SECTION_HEADER_VIEW;
        }
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return new SectionHeadViewHolder(getItemView(mSectionHeadResId, parent));
        } else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    protected void onBindDefViewHolder(BaseViewHolder holder, Object item) {
        if (holder instanceof SectionHeadViewHolder) {
            convertHead(holder, (T) item);

            // In a staggered grid the header spans all columns.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Bridges the base class's Object signature to the typed convert below.
        convert(helper, (T) item);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    protected abstract void convertHead(BaseViewHolder helper, T item);

    public static class SectionHeadViewHolder extends BaseViewHolder {

        public SectionHeadViewHolder(View itemView) {
            super(itemView.getContext(),itemView);
        }
    }
}

/*
 * Maps a list of items onto RecyclerView positions, with two extra kinds of row. When an empty
 * view is set and the list is empty, the whole adapter is that one row. Otherwise the positions
 * are the items, followed by one load-more row when paging is on and the list holds at least a
 * page. Binding the load-more row asks the listener for the next page, and
 * notifyDataChangedAfterLoadMore closes that round. Subclasses fill normal rows in convert, and
 * can add row types through getDefItemViewType, onCreateDefViewHolder and onBindDefViewHolder.
 */
package com.torrivel.ui.recycler.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torrivel.ui.recycler.adapter.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a data list with one row layout, an optional empty view shown while
 * the list is empty, a load-more row at the end, and row and child click listeners.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The only value openLoadAnimation acts on.
     */
    public static final int SLIDEIN_BOTTOM = 0x00000003;

    /**
     * View types of the load-more and empty rows; getDefItemViewType must not return these, and
     * its type 0 is the one bound through convert.
     */
    protected static final int LOADING_VIEW = 0x00000222;
    protected static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    /**
     * -1 until openLoadMore is called; while it is -1 the load-more row never shows.
     */
    private int pageSize = -1;
    private boolean mNextLoadEnable;
    /**
     * True while a page request is outstanding. It is set when the load-more row is bound and
     * cleared by notifyDataChangedAfterLoadMore, so the listener is asked once per round.
     */
    private boolean mLoadingMoreEnable;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemChildClickListener mChildClickListener;
    private View mEmptyView;
    private BaseAnimation mSelectAnimation;
    /**
     * Highest layout position animated so far. Only rows beyond it animate, so scrolling back up
     * does not replay the animation.
     */
    private int mLastPosition = -1;

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        // A non-null list is kept as given, so later changes to it by the caller show only after a
        // notify call.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutResId = layoutResId;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void remove(int position) {
        // The count includes the extra rows, so removing an item can change it by more than one.
        // Example: pageSize 10 with 10 items and the load-more row gives 11; after removal 9 items
        // fail the page test, the count drops to 9, and a full refresh is used.
        int oldCount = getItemCount();
        mData.remove(position);
        if (getItemCount() == oldCount - 1) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addAfterClear(List<T> data) {
        // The existing list object is emptied and refilled, not replaced.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Turns the load-more row on or off; it shows only once the list holds a full page.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.mNextLoadEnable = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /**
     * Ends a load-more round; isNextLoad false means there is nothing more to load.
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        // With isNextLoad false, isLoadMore stays false and the load-more row disappears at the
        // refresh below.
        mNextLoadEnable = isNextLoad;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int animationType) {
        // Any other value leaves the current animation unchanged.
        if (animationType == SLIDEIN_BOTTOM) {
            mSelectAnimation = new BaseAnimation() {
                @Override
                public Animator[] getAnimators(View view) {
                    // The row starts one own height below its place and slides up to it.
                    return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
                }
            };
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener childClickListener) {
        this.mChildClickListener = childClickListener;
    }

    private boolean isLoadMore() {
        // All four must hold. Example: pageSize 20 with 15 items gives no load-more row, while 20
        // or more items give one.
        return mNextLoadEnable && pageSize != -1 && mRequestLoadMoreListener != null && mData.size() >= pageSize;
    }

    private boolean isShowEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // The empty row replaces everything, the load-more row included.
        if (isShowEmpty()) {
            return 1;
        }
        return mData.size() + (isLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowEmpty()) {
            return EMPTY_VIEW;
        }
        // Reached only when the empty row is not showing; position equal to the item count can
        // only be the extra load-more row.
        if (position == mData.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_VIEW:
                // The same empty view instance is reused by each new holder, and a view can have
                // only one parent, so it is detached from the old one first.
                if (mEmptyView.getParent() != null) {
                    ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                }
                return new BaseViewHolder(mContext, mEmptyView);
            case LOADING_VIEW:
                // The load-more row is a bare ProgressBar with no layout of its own.
                return new BaseViewHolder(mContext, new ProgressBar(mContext));
            default:
                final BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewItemClickListener != null) {
                            // The position is read at click time, so it reflects moves and
                            // removals since binding.
                            onRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition());
                        }
                    }
                });
                return holder;
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mContext, getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                // The load-more row coming into view asks for the next page, once per round.
                if (isLoadMore() && !mLoadingMoreEnable) {
                    mLoadingMoreEnable = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            // Type 0 goes to convert and every other non-special type to onBindDefViewHolder,
            // which does nothing unless overridden.
            case 0:
                convert(holder, mData.get(position));
                break;
            default:
                onBindDefViewHolder(holder, mData.get(position));
                break;
        }
    }

    protected void onBindDefViewHolder(BaseViewHolder holder, T item) {
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // The empty and load-more rows never animate.
        if (mSelectAnimation != null && type != EMPTY_VIEW && type != LOADING_VIEW
                && holder.getLayoutPosition() > mLastPosition) {
            for (Animator anim : mSelectAnimation.getAnimators(holder.itemView)) {
                // Every animator gets the same 300 ms duration.
                anim.setDuration(300).start();
            }
            mLastPosition = holder.getLayoutPosition();
        }
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Click listener for a row's child view, set through
     * {@link BaseViewHolder#setOnClickListener(int, OnItemChildClickListener)}.
     */
    public class OnItemChildClickListener implements View.OnClickListener {

        /**
         * Set by BaseViewHolder.setOnClickListener before the view can be clicked; the position is
         * read from this holder at click time.
         */
        BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            if (mChildClickListener != null) {
                mChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
            }
        }
    }
}

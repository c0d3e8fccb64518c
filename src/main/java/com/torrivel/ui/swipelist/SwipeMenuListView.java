/*
 * Wraps the given adapter so every row is a SwipeRow holding the adapter's view plus a strip of
 * buttons built by the menu creator. Touch handling tracks the row under the finger from the down
 * event; once a drag is sideways beyond the touch slop, the list intercepts it, cancels its own
 * scrolling and moves the row instead. On release the row snaps open or shut, and an opened row is
 * remembered in mOpenRow. A down on another row closes it, and so do disabling swipes and
 * recycling the row to a new position.
 */
package com.torrivel.ui.swipelist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide left under a sideways drag to show the buttons the menu creator gave
 * them. A row let go more than half open opens fully; one row is open at a time, and a tap on a
 * button tells the listener (row position, menu, button index) and closes the row.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Movement in pixels a drag must pass before it counts as a swipe.
     */
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mEnableSwipe = true;
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's scroll at the down event, so a drag on an already open row continues from
     * its open offset.
     */
    private int mStartScroll;
    /**
     * True once the current gesture has been taken over as a swipe.
     */
    private boolean mSwiping;
    /**
     * Row under the finger at the down event, or null when it has no buttons or no row is there.
     */
    private SwipeRow mTouchRow;
    /**
     * The row left fully open, or null.
     */
    private SwipeRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setEnableSwipe(boolean enableSwipe) {
        mEnableSwipe = enableSwipe;
        // Besides stopping new swipes, disabling shuts any row left open.
        closeOpenRow();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            // Jumps closed with no animation.
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Horizontal movement must beat both the slop and the vertical movement. Example with slop
        // 16: dx 20, dy 10 is sideways; dx 20, dy 25 is not.
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mEnableSwipe) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // Outside any row pointToPosition gives -1, the index falls out of range and
                // getChildAt returns null, leaving no touch row.
                View v = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                // A row whose menu width is 0 is never swipeable.
                mTouchRow = v instanceof SwipeRow && ((SwipeRow) v).mMenuWidth > 0 ? (SwipeRow) v : null;
                // A down on the open row leaves it open so it can be dragged shut; a down anywhere
                // else closes it.
                if (mOpenRow != mTouchRow) {
                    closeOpenRow();
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchRow != null && isSideways(ev)) {
                // Taking the gesture here keeps row children from handling a sideways drag once it
                // starts.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mEnableSwipe && mTouchRow != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!mSwiping && isSideways(ev)) {
                        mSwiping = true;
                        // A copy of the event marked as cancel ends the list's own press and
                        // scroll handling for this gesture, so the list does not scroll vertically
                        // while the row moves.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (mSwiping) {
                        // Dragging left raises the scroll. Example: start 0, down at x 300, now at
                        // 180 gives 120; clamped to 0 through the menu width, so with a 200 px
                        // menu the row sits at 120.
                        int x = mStartScroll - (int) (ev.getX() - mDownX);
                        mTouchRow.scrollTo(Math.max(0, Math.min(x, mTouchRow.mMenuWidth)), 0);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mSwiping) {
                        mSwiping = false;
                        // Example with a 200 px menu: let go at 120 opens fully, at 90 shuts.
                        if (mTouchRow.getScrollX() > mTouchRow.mMenuWidth / 2) {
                            mTouchRow.scrollTo(mTouchRow.mMenuWidth, 0);
                            mOpenRow = mTouchRow;
                        } else {
                            mTouchRow.scrollTo(0, 0);
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view at full width with the menu buttons to its right. */
    private class SwipeRow extends ViewGroup {

        final View mContent;
        final SwipeMenu mMenu = new SwipeMenu();
        final LinearLayout mMenuView;
        int mMenuWidth;
        /**
         * Set by MenuAdapter on every bind and passed to the listener when a button is tapped.
         */
        int mPosition;

        SwipeRow(Context context, View content) {
            super(context);
            mContent = content;
            addView(content);
            mMenuView = new LinearLayout(context);
            // The creator fills this row's own menu once, when the row is built; rebinding the row
            // to other positions keeps the same buttons, and a creator set later reaches only rows
            // built after it.
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                SwipeMenuItem item = mMenu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                // Copied into a final local so each button's listener reports its own index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                        // Clears mOpenRow if set; the scrollTo then shuts this row even when it is
                        // not the one recorded as open.
                        closeOpenRow();
                        scrollTo(0, 0);
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                // The menu width is the sum of the item widths and is also the clamp limit for
                // swiping.
                mMenuWidth += item.getWidth();
            }
            addView(mMenuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row takes the content's height, and the menu is forced to exactly its summed
            // width and that same height.
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Only the given width is reported, so the menu lies outside the row's bounds until
            // the row is scrolled.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            mContent.layout(0, 0, width, mContent.getMeasuredHeight());
            // The menu sits just past the right edge; scrolling the row by the menu width brings
            // it fully into view.
            mMenuView.layout(width, 0, width + mMenuWidth, b - t);
        }
    }

    /** Hands out the wrapped adapter's rows inside SwipeRows. */
    private class MenuAdapter implements ListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // For a recycled SwipeRow the wrapped adapter receives only its inner content as the
            // convert view.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            // When the wrapped adapter returns a different view, a new row is built around it,
            // which also rebuilds the menu.
            if (row == null || row.mContent != content) {
                row = new SwipeRow(getContext(), content);
            }
            // A row recycled to a different position loses its open state.
            if (row == mOpenRow && row.mPosition != position) {
                mOpenRow = null;
            }
            // Every row other than the open one is shown shut, so recycled rows never appear half
            // open.
            if (row != mOpenRow) {
                row.scrollTo(0, 0);
            }
            row.mPosition = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Types are forwarded unchanged, so the list recycles a SwipeRow only into positions
            // of the same wrapped type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}

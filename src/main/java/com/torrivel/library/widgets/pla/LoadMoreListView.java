package com.torrivel.library.widgets.pla;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List that loads the next page on reaching its end; the same as PLALoadMoreListView.
 */
public class LoadMoreListView extends PLALoadMoreListView {

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

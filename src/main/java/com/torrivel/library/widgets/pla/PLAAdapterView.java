package com.torrivel.library.widgets.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Base of the PLA lists: a ListView whose item clicks go to a listener that receives this view.
 */
public abstract class PLAAdapterView<T extends ListAdapter> extends ListView {

    public PLAAdapterView(Context context) {
        super(context);
    }

    public PLAAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLAAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            setOnItemClickListener((AdapterView.OnItemClickListener) null);
            return;
        }
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PLAAdapterView.this, view, position, id);
            }
        });
    }

    public interface OnItemClickListener {
        /**
         * @param position the row's position counting header rows, as in ListView
         */
        void onItemClick(PLAAdapterView<?> parent, View view, int position, long id);
    }
}

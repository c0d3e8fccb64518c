/*
 * Exercises BaseQuickAdapter's row counting and click reporting under Robolectric without a
 * RecyclerView. setUp builds a String adapter whose convert fills text1 and wires it for child
 * clicks, and counts every load-more request. bind() creates and binds a holder for one position
 * directly, the way a RecyclerView would. A test changes getData() and then reads getItemCount(),
 * which counts data rows, the empty view and the load-more row together.
 */
package com.torrivel.ui.recycler.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    private Context context;
    private FrameLayout parent;
    private BaseQuickAdapter<String> adapter;
    private int loadMoreCalls;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(context);
        // Null data is passed, yet the tests add to getData() directly, so they rely on the
        // adapter holding a modifiable list of its own.
        adapter = new BaseQuickAdapter<String>(context, android.R.layout.simple_list_item_2, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Registering text1 with OnItemChildClickListener is what routes its click to the
                // child-click listener set in clicksReportTheRowPosition.
                helper.setText(android.R.id.text1, item).setOnClickListener(android.R.id.text1, new OnItemChildClickListener());
            }
        };
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreCalls++;
            }
        });
    }

    private BaseViewHolder bind(int position) {
        // Binding the load-more position is what fires onLoadMoreRequested, so the view type must
        // come from that same position.
        BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void emptyViewAndLoadMoreRowFollowTheData() {
        adapter.setEmptyView(new View(context));
        adapter.openLoadMore(2, true);
        // With no data the empty view is the one row; with one item, below the page size of 2,
        // only that row counts and no load-more row is added.
        assertEquals(1, adapter.getItemCount());
        adapter.getData().add("a");
        assertEquals(1, adapter.getItemCount());
        adapter.getData().add("b");
        // A full page: the rows plus the load-more row, which asks for the next page once.
        assertEquals(3, adapter.getItemCount());
        bind(2);
        // The second bind of the load-more row asks for nothing while the first request is still
        // pending.
        bind(2);
        assertEquals(1, loadMoreCalls);
        adapter.getData().add("c");
        // Passing true ends the pending load and keeps load-more on, so binding the new last
        // position 3 asks again.
        adapter.notifyDataChangedAfterLoadMore(true);
        bind(3);
        assertEquals(2, loadMoreCalls);
        // Passing false turns load-more off: the count falls back to the three data rows.
        adapter.notifyDataChangedAfterLoadMore(false);
        assertEquals(3, adapter.getItemCount());
        adapter.remove(0);
        assertEquals(Arrays.asList("b", "c"), adapter.getData());
        adapter.addAfterClear(new ArrayList<>(Arrays.asList("x")));
        assertEquals("x", adapter.getItem(0));
    }

    @Test
    public void clicksReportTheRowPosition() {
        adapter.getData().addAll(Arrays.asList("a", "b", "c"));
        final List<Integer> clicks = new ArrayList<>();
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicks.add(position);
            }
        });
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Adding 100 keeps child clicks apart from row clicks, so the expected [2, 102]
                // means the row click came first, then text1's click, both at position 2.
                clicks.add(100 + position);
            }
        });
        BaseViewHolder holder = bind(2);
        holder.itemView.performClick();
        holder.getView(android.R.id.text1).performClick();
        assertEquals(Arrays.asList(2, 102), clicks);
    }
}

/*
 * Shows a pull-to-refresh, load-more list of posts. initViewsAndEvents points the swipe layout,
 * list scrolling and item clicks at this activity, creates a PostListPresenter with the activity
 * as its paged view, starts the first load and then attaches the adapter. The presenter answers
 * through firstPage, nextPage and noMore, which replace, extend or just close the adapter's list.
 * Swiping down calls initLoad again and reaching the list end calls nextPage. Updated posts
 * arriving as events replace the matching entry in place.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.PostEntity;
import com.torrivel.yipai.presenter.PostListPresenter;
import com.torrivel.yipai.ui.adapter.PostAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostListActivity extends BaseToolbarActivity implements SimplePagedView<PostEntity>, SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.list_view_post)
    PLALoadMoreListView listViewPost;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    PostListPresenter presenter;

    private PostAdapter postAdapter;
    Handler handler = new Handler();

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_post_list;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("艺趣");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        listViewPost.setOnLoadMoreListener(this);
        listViewPost.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
                onPostClick(position);
            }
        });
        // The presenter gets this activity twice: once as its context and once as the
        // SimplePagedView that receives the pages it loads.
        presenter = new PostListPresenter(this, this);
        presenter.initLoad();
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.gplus_color_1),
                ContextCompat.getColor(this, R.color.gplus_color_2),
                ContextCompat.getColor(this, R.color.gplus_color_3),
                ContextCompat.getColor(this, R.color.gplus_color_4));
        postAdapter = new PostAdapter(this);
        listViewPost.setAdapter(postAdapter);
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.content_root_view);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void firstPage(ArrayList<PostEntity> data) {
        // A first page answers both the initial load and a pull-to-refresh, so the spinner is
        // stopped and the old rows are replaced rather than kept.
        mSwipeRefreshLayout.setRefreshing(false);
        postAdapter.getDataList().clear();
        postAdapter.getDataList().addAll(data);
        postAdapter.notifyDataSetChanged();
    }

    @Override
    public void nextPage(ArrayList<PostEntity> data) {
        // Closes the load-more state before appending, so that scrolling to the new end can
        // request the following page.
        listViewPost.onLoadMoreComplete();
        postAdapter.getDataList().addAll(data);
        postAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        // With nothing left to load, the footer is closed 600 ms later on this activity's handler
        // rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listViewPost.onLoadMoreComplete();
            }
        }, 600);
    }

    void onPostClick(int position) {
        // Only official posts open a detail screen; clicks on any other post do nothing. The
        // entity itself is passed on, serialized under KEY_POST_INFO.
        if (postAdapter.getItem(position).isOfficial()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_POST_INFO", postAdapter.getItem(position));
            go(PostDetailActivity.class, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // postAdapter is set only once initViewsAndEvents has run. Redrawing here shows entries
        // that onEvent replaced, because onEvent itself does not notify the adapter.
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives PostEntity events, since event-bus binding is switched on above. It swaps the entry
     * with the same _id for the new object at the same index and stops at the first match. An
     * unknown id leaves the list unchanged.
     */
    public void onEvent(PostEntity postEntity) {
        if (postAdapter != null) {
            List<PostEntity> dataList = postAdapter.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                PostEntity p = dataList.get(i);
                if (p.get_id().equals(postEntity.get_id())) {
                    dataList.remove(i);
                    dataList.add(i, postEntity);
                    return;
                }
            }
        }

    }

    @Override
    public void onLoadMore() {
        presenter.nextPage();
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from the first page; its result arrives in firstPage and replaces
        // the whole list.
        presenter.initLoad();
    }
}

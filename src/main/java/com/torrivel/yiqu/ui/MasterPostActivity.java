/*
 * Lists the posts of the user given by KEY_MASTER_ID, with pull-to-refresh and load-more, fed by
 * PublishPostPresenter through the PagedView callbacks firstPage, nextPage and noMore. Setup runs
 * once from onCreate and starts the first load right away with the refresh spinner shown. A posted
 * PostResp event reloads from the first page, and a MaskMgrEvent shows or hides the mask view.
 * Callbacks that arrive while the activity is finishing are ignored.
 */
package com.torrivel.yiqu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.adapter.PostAdapter;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yiqu.event.MaskMgrEvent;
import com.torrivel.yiqu.presenter.PublishPostPresenter;
import com.torrivel.yiqu.view.PagedView;

import java.util.ArrayList;

public class MasterPostActivity extends BaseActivity implements PagedView<PostResp>, SwipeRefreshLayout.OnRefreshListener
        , PLALoadMoreListView.OnLoadMoreListener {

    PLALoadMoreListView publishPostList;
    XSwipeRefreshLayout swipeRefreshLayout;
    FrameLayout maskView;
    LinearLayout noneViewPost;

    private int userId;
    private PublishPostPresenter presenter;
    private PostAdapter postAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_post);
        publishPostList = (PLALoadMoreListView) findViewById(R.id.publish_post_list);
        swipeRefreshLayout = (XSwipeRefreshLayout) findViewById(R.id.master_post_refresh_layout);
        maskView = (FrameLayout) findViewById(R.id.mask_view);
        noneViewPost = (LinearLayout) findViewById(R.id.none_view_post);
        initViewsAndEvents();
    }

    Handler handler = new Handler();

    protected void initViewsAndEvents() {
        // Bundle.getInt gives 0 when KEY_MASTER_ID is absent; the extras bundle itself must be
        // present.
        userId = getIntent().getExtras().getInt("KEY_MASTER_ID");
        setCenterTitle("大师艺趣");
        presenter = new PublishPostPresenter(this, this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.yiqu_red));
        publishPostList.setOnLoadMoreListener(this);
        postAdapter = new PostAdapter(this);
        // The author line is hidden on each item; the item menu is enabled further down.
        postAdapter.setShowAuthor(false);
        publishPostList.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_POST_INFO", postAdapter.getItem(position));
                // Only official posts open PostDetailActivity2; other taps do nothing.
                if (postAdapter.getItem(position).isOfficial()) {
                    go(PostDetailActivity2.class, bundle);
                }
            }
        });
        postAdapter.setShowMenu(true);
        publishPostList.setAdapter(postAdapter);
        // The spinner is shown by hand for the first load; firstPage turns it off.
        swipeRefreshLayout.setRefreshing(true);
        presenter.initLoad(userId);

    }

    /**
     * The onEvent handlers below depend on this returning true.
     */
    @Override
    protected boolean isBindEvents() {
        return true;
    }

    public void onEvent(MaskMgrEvent event) {
        if (event.action == MaskMgrEvent.ACTION_SHOW) {
            ButterKnife.findById(this, R.id.mask_view).setVisibility(View.VISIBLE);
        } else {
            ButterKnife.findById(this, R.id.mask_view).setVisibility(View.GONE);
        }
    }

    public void onEvent(PostResp post) {
        // Ignores events that arrive before initViewsAndEvents has built the adapter.
        if (postAdapter == null) return;
        swipeRefreshLayout.setRefreshing(true);
        presenter.initLoad(userId);
    }

    @Override
    public void onLoadMore() {
        presenter.nextPage(userId);
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page; firstPage then replaces the adapter's items.
        presenter.initLoad(userId);
    }

    @Override
    public void firstPage(ArrayList<PostResp> data) {
        // No view updates once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (data == null || data.size() == 0) {
            // An empty first page hides the list; a later non-empty refresh fills the adapter and
            // shows the list again.
            swipeRefreshLayout.setVisibility(View.GONE);
            noneViewPost.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            noneViewPost.setVisibility(View.GONE);
            postAdapter.getDataList().clear();
            postAdapter.getDataList().addAll(data);
            postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nextPage(ArrayList<PostResp> data) {
        if (isFinishing()) {
            return;
        }
        hideLoading();
        publishPostList.onLoadMoreComplete();
        // Appends the next page after the current items.
        postAdapter.getDataList().addAll(data);
        postAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        if (isFinishing()) return;
        // Waits 1000 ms before ending the load-more state; finishing is checked again when the
        // delay ends because the activity may have started finishing meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                publishPostList.onLoadMoreComplete();
            }
        }, 1000);
    }
}

/*
 * Shows the current user's favourited posts in a paged list with pull-to-refresh and load-more,
 * fed by CollectPostPresenter through the SimplePagedView callbacks firstPage, nextPage and
 * noMore. Loading is lazy: the first page is requested only once the views are set up and the
 * fragment is visible, and again each time it becomes visible. Event handlers reload the list when
 * a PostResp is posted, drop a post when its favourite is cancelled, and toggle a shared mask
 * view.
 */
package com.torrivel.yiqu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.YiquExpose;
import com.torrivel.yiqu.adapter.PostAdapter;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yiqu.event.CancelFavorEvent;
import com.torrivel.yiqu.event.MaskMgrEvent;
import com.torrivel.yiqu.presenter.CollectPostPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CollectPostFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CollectPostFragment extends BaseFragment implements SimplePagedView<PostResp>, SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener {

    /**
     * Read back from the USER_ID argument; 0 means no user was signed in when the fragment was
     * created.
     */
    private int userId;
    private CollectPostPresenter collectPostPresenter;
    PLALoadMoreListView collectPostList;
    XSwipeRefreshLayout swipeRefreshLayout;
    private PostAdapter postAdapter;
    Handler handler = new Handler();

    public static CollectPostFragment newInstance() {
        CollectPostFragment fragment = new CollectPostFragment();
        Bundle args = new Bundle();
        UserResp user = YiquExpose.getCurrentUser();
        // With no current user the id is 0, which makes initViewsAndEvents stop before creating
        // the presenter or adapter.
        args.putInt("USER_ID", user == null ? 0 : user.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getExtraArgments(Bundle arguments) {
        userId = arguments.getInt("USER_ID");
    }

    /**
     * Set only after the views, presenter and adapter exist; lazyLoad checks it so an early
     * onVisible does not load into missing views.
     */
    private boolean isPrepared = false;

    @Override
    protected void initViewsAndEvents() {
        if (userId == 0)
            return;
        // The list and refresh layout are looked up in the host activity's view tree, not in
        // rootView; if either is absent, setup stops and the fragment never loads.
        collectPostList = ButterKnife.findById(getActivity(), R.id.collect_post_list);
        swipeRefreshLayout = ButterKnife.findById(getActivity(), R.id.collect_post_refresh_layout);
        if (swipeRefreshLayout == null || collectPostList == null)
            return;
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.yiqu_red));
        collectPostList.setOnLoadMoreListener(this);
        collectPostPresenter = new CollectPostPresenter(mContext, this);
        postAdapter = new PostAdapter(getActivity());
        // Each item shows a cancel-favourite control; removal from this list happens in the
        // CancelFavorEvent handler.
        postAdapter.setShowCancelFavor(true);
        collectPostList.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_POST_INFO", postAdapter.getItem(position));
                // Only official posts open PostDetailActivity2; a tap on any other post does
                // nothing.
                if (postAdapter.getItem(position).isOfficial()) {
                    go(PostDetailActivity2.class, bundle);
                }
            }
        });
        collectPostList.setAdapter(postAdapter);
        isPrepared = true;
        // Either this call or the one in onVisible does the first load, whichever comes once both
        // flags hold.
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!isVisible || !isPrepared)
            return;
        collectPostPresenter.initLoad(userId);
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView, R.id.collect_post_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_collect_post;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    public void onEvent(PostResp post) {
        collectPostPresenter.initLoad(userId);
    }

    @Override
    public void onLoadMore() {
        collectPostPresenter.nextPage(userId);
    }

    @Override
    public void onRefresh() {
        collectPostPresenter.initLoad(userId);
    }

    @Override
    public void firstPage(ArrayList<PostResp> data) {
        // Results arriving while the fragment is hidden or detached are dropped.
        if (!isVisible || isDetached()) {
            return;
        }
        hideLoading();
        hideNone();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // On an empty page only the placeholder is shown; the adapter's list is not touched.
        if (data == null || data.size() == 0) {
            showNone(R.drawable.img__collection_empty, "您还没收藏任何艺趣哦！");
        } else {
            postAdapter.getDataList().clear();
            postAdapter.getDataList().addAll(data);
            postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nextPage(ArrayList<PostResp> data) {
        if (!isVisible || isDetached()) {
            return;
        }
        hideLoading();
        collectPostList.onLoadMoreComplete();
        // Appends to the items already shown, keeping pages in the order they arrive.
        postAdapter.getDataList().addAll(data);
        postAdapter.notifyDataSetChanged();
    }


    public void onEvent(MaskMgrEvent event) {
        if (event.action == MaskMgrEvent.ACTION_SHOW) {
            ButterKnife.findById(getActivity(), R.id.mask_view).setVisibility(View.VISIBLE);
        } else {
            ButterKnife.findById(getActivity(), R.id.mask_view).setVisibility(View.GONE);
        }
    }

    public void onEvent(CancelFavorEvent event) {
        if (postAdapter == null) return;
        List<PostResp> dataList = postAdapter.getDataList();
        // Removes only the first post whose id equals the event's id and then returns, so the loop
        // never continues over shifted indexes.
        for (int i = 0; i < dataList.size(); i++) {
            PostResp p = dataList.get(i);
            if (p.getId().equals(event.getPostId())) {
                dataList.remove(i);
                postAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void noMore() {
        // Waits 1000 ms before ending the load-more state, and does so only if the fragment is
        // still visible then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    collectPostList.onLoadMoreComplete();
                }
            }
        }, 1000);
    }
}

/*
 * Shows a paged list of master entries with pull-to-refresh and load-more, acting as the view that
 * MasterListPresenter reports back to. initViewsAndEvents builds the adapter and listeners and
 * asks the presenter for the first page, and results come back through firstPage, nextPage, noMore
 * or showNetError. A refresh reloads page one and turns load-more back on, and reaching the end of
 * the list asks for the next page. isPrepared and hasData gate lazyLoad so that page one is
 * requested again only until one has arrived. A Handler delays ending load-more after noMore, and
 * its pending callbacks are dropped in onDestroyView.
 */
package com.torrivel.yipai.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.MasterListItem;
import com.torrivel.yipai.presenter.MasterListPresenter;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;

import java.util.ArrayList;

public class MasterFragment extends BaseFragment
        implements SimplePagedView<MasterListItem>, SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.master_list_view) PLALoadMoreListView listViewMaster;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in initViewsAndEvents, so callbacks that use it must not run before the views are
     * set up.
     */
    private MasterListPresenter presenter;
    private BasicAdapter<MasterListItem> masterAdapter;

    /**
     * Bound to the looper of the thread that constructs the fragment. It carries only the delayed
     * runnable from noMore.
     */
    Handler handler = new Handler();
    /**
     * isPrepared becomes true once the views and presenter exist. hasData becomes true only when
     * firstPage accepts a result.
     */
    private boolean isPrepared = false;
    private boolean hasData = false;

    public static MasterFragment newInstance() {
        MasterFragment fragment = new MasterFragment();
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Dropping pending callbacks here keeps the delayed load-more completion from outliving
        // the view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void initViewsAndEvents() {
        presenter = new MasterListPresenter(getContext(), this);
        masterAdapter = new BasicAdapter<MasterListItem>(getContext(), R.layout.item_master_list) {
            @Override
            protected void render(ViewHolder holder, MasterListItem item, int position) {
                holder.setImageAutofit(R.id.master_img, item.imgUrl);
                holder.setImage(R.id.master_logo, R.drawable.img_head, item.logo);
                // The drawable is decoded again on every row render.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaofuhao);
                ImageSpan imgSpan = new ImageSpan(context, bitmap);
                holder.setText(R.id.master_subTitle, item.slogan);
                // The image span covers the whole slogan text, so the appended copy appears as the
                // image rather than as text. A null slogan appends nothing.
                if (item.slogan != null) {
                    SpannableString spanString = new SpannableString(item.slogan);
                    spanString.setSpan(imgSpan, 0, item.slogan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) holder.getSubView(R.id.master_subTitle)).append(spanString);
                }
                holder.setText(R.id.master_name, StringUtils.avoidNull(item.nickname));
                // Both branches set visibility explicitly, so a row's tag state never depends on
                // what it showed before.
                if (StringUtils.isEmpty(item.tag)) {
                    holder.gone(R.id.tag_icon);
                    holder.gone(R.id.master_tag);
                } else {
                    holder.visible(R.id.tag_icon);
                    holder.visible(R.id.master_tag);
                    holder.setText(R.id.master_tag, StringUtils.avoidNull(item.tag));
                }
            }
        };
        listViewMaster.setAdapter(masterAdapter);
        //单击事件
        listViewMaster.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
                // The click position is passed as is and used as an index into the adapter's data.
                goDetail(position);
            }
        });
        //设置下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        //设置加载更多
        listViewMaster.setOnLoadMoreListener(this);
        // Both flags are set before the first load, so a later lazyLoad can pass its guard until
        // firstPage sets hasData.
        isVisible = true;
        isPrepared = true;
        presenter.initLoad();
    }

    @Override
    public void showNetError() {
        super.showNetError();
        // Either view may already be unbound when the error arrives, so each is checked before its
        // spinner is stopped.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        if (listViewMaster != null) listViewMaster.onLoadMoreComplete();
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView, R.id.content_root_view);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_master_list;
    }

    void goDetail(int position) {
        // A null item means nothing is opened. Otherwise the entry's id goes under KEY_USER_ID.
        MasterListItem item = masterAdapter.getItem(position);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_USER_ID", item.id);
            go(MasterDetailActivityV2.class, bundle);
        }
    }



    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A load runs only when the fragment is visible, its views exist and no first page has
        // been accepted. For example, once hasData is true, becoming visible again does nothing.
        if (!isVisible || !isPrepared || hasData) return;
        presenter.initLoad();
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    @Override
    public void firstPage(ArrayList<MasterListItem> data) {
        // Loading is hidden before the checks, so it goes away even when the result is dropped.
        hideLoading();
        // A result that arrives after the views are unbound is dropped, and hasData stays false,
        // so the next load runs again.
        if (data == null || mSwipeRefreshLayout == null) return;
        hasData = true;
        mSwipeRefreshLayout.setRefreshing(false);
        // Clearing before adding makes page one replace the list instead of extending it.
        masterAdapter.getDataList().clear();
        masterAdapter.getDataList().addAll(data);
        masterAdapter.notifyDataSetChanged();
    }

    @Override
    public void nextPage(ArrayList<MasterListItem> data) {
        if (listViewMaster == null) return;
        // The load-more footer is ended before rows are added, whether or not the page is empty.
        listViewMaster.onLoadMoreComplete();
        masterAdapter.getDataList().addAll(data);
        masterAdapter.notifyDataSetChanged();
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        // Retrying after an error restarts from page one.
        presenter.initLoad();
    }

    /**
     * 没有更多
     */
    @Override
    public void noMore() {
        // The load-more footer ends one second later instead of at once. The runnable checks the
        // list because it can run after unbinding.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listViewMaster != null) listViewMaster.onLoadMoreComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        presenter.nextPage();
    }

    @Override
    public void onRefresh() {
        presenter.initLoad();
        // Refreshing turns load-more back on, since the first page starts a fresh sequence.
        listViewMaster.setCanLoadMore(true);
    }


}

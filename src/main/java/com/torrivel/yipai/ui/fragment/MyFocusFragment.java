/*
 * Shows a paged list of users, taken from each entry's targetId, with pull-to-refresh, load-more
 * and keyword search. It is built like MyFensFragment, but over AttentionV2 entries and a
 * PLALoadMoreListView. The presenter receives this fragment as both its MyAttentionView and its
 * SimplePagedView, and their callbacks fill or redraw the adapter. A row's action only cancels:
 * the clicked entry is kept in pendingCancel, the presenter is asked to cancel, and resultStatus
 * removes that entry once the request succeeds. searchStr switches refresh and load-more between
 * search mode and normal paging.
 */
package com.torrivel.yipai.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AttentionV2;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.SearchAttentionEvent;
import com.torrivel.yipai.presenter.MyAttentionPresenter;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;
import com.torrivel.yipai.ui.activity.PersonalProfileActiviry;
import com.torrivel.yipai.view.MyAttentionView;

import java.util.ArrayList;

public class MyFocusFragment extends BaseFragment implements MyAttentionView, SimplePagedView<AttentionV2>, SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.my_focus_list)
    PLALoadMoreListView myFocusList;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout pullableLayoutFocus;

    private MyAttentionPresenter myAttentionPresenter;
    private BasicAdapter<AttentionV2> myFocusAdapter;
    /**
     * Last keyword from a SearchAttentionEvent with isFocusOrFens true; an empty value means
     * normal paging.
     */
    private String searchStr;
    private UserResp currentUser;
    /**
     * The entry whose cancel request is in flight. Only one is held, so it is always the most
     * recently clicked row.
     */
    private AttentionV2 pendingCancel;

    public static MyFocusFragment newInstance() {
        MyFocusFragment fragment = new MyFocusFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The loading view stays over the swipe layout until a result callback calls hideLoading.
        showLoading();
        currentUser = App.getCurrentUser(getActivity());
        // This fragment fills both view parameters, since it implements MyAttentionView and
        // SimplePagedView.
        myAttentionPresenter = new MyAttentionPresenter(mContext, this, this);

        pullableLayoutFocus.setOnRefreshListener(this);
        pullableLayoutFocus.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.v3_red));
        myFocusList.setOnLoadMoreListener(this);
        myFocusAdapter = new BasicAdapter<AttentionV2>(mContext, R.layout.item_fens) {

            @Override
            protected void render(final ViewHolder holder, final AttentionV2 item, int position) {

                // If the targetId user has no logo, the row shows img_head; otherwise the logo is
                // set as a circular image, with img_head also passed.
                if (!StringUtils.isEmpty(item.getTargetId().getLogo())) {
                    holder.setCircleImage(R.id.user_logo, R.drawable.img_head, item.getTargetId().getLogo());
                } else {
                    holder.setImageResources(R.id.user_logo, R.drawable.img_head);
                }
                holder.setText(R.id.user_name, item.getTargetId().getNickname());

                // An isloved value of 2 shows the contact icon and any other value shows the check
                // icon. This fragment only reads the flag and never changes it.
                if (item.getIsloved() == 2) {
                    ((ImageView) holder.getSubView(R.id.attention_icon)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_personcontact));
                } else {
                    ((ImageView) holder.getSubView(R.id.attention_icon)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_personcheck));
                }

                // Opens the target user's page with KEY_USER_ID set to targetId's id. A roomid of
                // 0 goes to PersonalProfileActiviry; any other roomid goes to
                // MasterDetailActivityV2.
                holder.getSubView(R.id.attention_user_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_USER_ID", item.getTargetId().getId());
                        if (item.getTargetId().getRoomid() == 0) {
                            go(PersonalProfileActiviry.class, bundle);
                        } else {
                            go(MasterDetailActivityV2.class, bundle);
                        }
                    }
                });

                // The loop sends a cancel only when an entry with the clicked item's id is still
                // in the adapter's list. The request passes the targetId user's id, not the
                // entry's own id.
                holder.getSubView(R.id.attention_option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This matches on the attention id, not on position. Ids are expected to
                        // be unique here.
                        for (int i = 0; i < myFocusAdapter.getDataList().size(); i++) {
                            if (myFocusAdapter.getDataList().get(i).getId() == item.getId()) {
                                // The row is removed and the list redrawn only when resultStatus
                                // succeeds.
                                pendingCancel = item;
                                myAttentionPresenter.cancelFocus(item.getTargetId().getId());
                            }
                        }
                    }
                });
            }
        };
        myFocusList.setAdapter(myFocusAdapter);
        myAttentionPresenter.initLoad();
    }

    @Override
    protected View getLoadingTargetView() {
        // The base class places its loading view over the swipe layout found in rootView.
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected void reloadPage() {
        // Runs the base reload first, then asks the presenter for the first page again.
        super.reloadPage();
        myAttentionPresenter.initLoad();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_my_focus;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true opts this fragment into the base class's event-bus binding, which onEvent
        // relies on.
        return true;
    }

    public void onEvent(SearchAttentionEvent event) {
        // Only events with isFocusOrFens true are handled here. An empty keyword reloads the first
        // page and sets the refresh listener again; any other keyword runs searchFocus.
        if (event.isFocusOrFens()) {
            searchStr = event.getKeyword();
            if (StringUtils.isEmpty(searchStr)) {
                myAttentionPresenter.initLoad();
                pullableLayoutFocus.setOnRefreshListener(this);
            } else {
                myAttentionPresenter.searchFocus(searchStr);
            }
        }
    }

    @Override
    public void render(ArrayList<AttentionV2> attentions) {

        // Results that arrive while isVisible is false are dropped, leaving the loading view and
        // the rows unchanged.
        if (!isVisible) {
            return;
        }

        hideLoading();
        pullableLayoutFocus.setRefreshing(false);
        hideNone();
        // Null or empty results show the empty-state picture and message, then return without
        // touching the adapter.
        if (attentions == null || attentions.size() == 0) {
            showNone(R.drawable.img_nofriends, "还没有符合条件的人哦");
            return;
        }
        restore();

        // The adapter's rows are replaced rather than appended.
        myFocusAdapter.getDataList().clear();
        myFocusAdapter.getDataList().addAll(attentions);
        myFocusAdapter.notifyDataSetChanged();

    }

    @Override
    public void resultStatus(boolean result) {
        // On success the pending entry is removed, pendingCancel is cleared and the list is
        // redrawn. On failure the entry stays in the list and pendingCancel keeps its value.
        if (result) {
            showToast("取消关注成功！");
            myFocusAdapter.getDataList().remove(pendingCancel);
            pendingCancel = null;
            myFocusAdapter.notifyDataSetChanged();
        } else {
            showToast("请检查网络设置！");
        }
    }

    @Override
    public void firstPage(ArrayList<AttentionV2> data) {
        // Unlike MyFensFragment, this gate checks only isDetached and not visibility, so a first
        // page can be applied while the fragment is hidden.
        if(!isDetached()) {
            hideLoading();
            hideNone();
            pullableLayoutFocus.setRefreshing(false);
            // The layout is made visible again on every first page, because an earlier empty page
            // may have hidden it.
            pullableLayoutFocus.setVisibility(View.VISIBLE);
            if (data == null || data.size() == 0) {
                // An empty first page hides the whole swipe layout before the empty state is
                // shown.
                pullableLayoutFocus.setVisibility(View.GONE);
                showNone(R.drawable.img_nofriends, "还没有关注的人哦");
                return;
            }
            restore();
            myFocusAdapter.getDataList().clear();
            myFocusAdapter.getDataList().addAll(data);
            myFocusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nextPage(ArrayList<AttentionV2> data) {
        // Appends after the current rows, unlike firstPage, and ends the list's load-more state.
        hideLoading();
        myFocusList.onLoadMoreComplete();
        myFocusAdapter.getDataList().addAll(data);
        myFocusAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        // Ends the load-more state 1000 ms later, posted through handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myFocusList.onLoadMoreComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // While a search keyword is set, no further page is requested, and both indicators stop at
        // once.
        if (!StringUtils.isEmpty(searchStr)) {
            pullableLayoutFocus.setRefreshing(false);
            myFocusList.onLoadMoreComplete();
        } else {
            myAttentionPresenter.nextPage();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current search, or reloads the first page when no keyword is
        // set.
        if (!StringUtils.isEmpty(searchStr)) {
            myAttentionPresenter.searchFocus(searchStr);
        } else {
            myAttentionPresenter.initLoad();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment,
     * where noMore's Runnable then runs.
     */
    Handler handler = new Handler();

}

/*
 * Shows a paged list of users, taken from each entry's fromId, with a follow toggle on each row,
 * pull-to-refresh, load-more and keyword search. initViewsAndEvents wires the listeners, builds
 * the row adapter and asks the presenter for the first page. The presenter receives this fragment
 * as both its MyFensView and its SimplePagedView, and the callbacks of those interfaces fill or
 * redraw the adapter. searchStr is the shared switch: while it holds a keyword, refresh repeats
 * the search and load-more ends without a request. When it is empty, both go back to normal
 * paging.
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
import com.torrivel.library.widgets.pla.LoadMoreListView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.FensEntityV2;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.SearchAttentionEvent;
import com.torrivel.yipai.presenter.MyFensPresenter;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;
import com.torrivel.yipai.ui.activity.PersonalProfileActiviry;
import com.torrivel.yipai.view.MyFensView;

import java.util.ArrayList;

public class MyFensFragment extends BaseFragment implements MyFensView, SimplePagedView<FensEntityV2>, SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.my_fens_list)
    LoadMoreListView myFensList;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout pullableLayoutFens;

    private MyFensPresenter myFensPresenter;
    private BasicAdapter<FensEntityV2> myFensAdapter;
    /**
     * Last keyword taken from a SearchAttentionEvent this fragment handled; an empty value means
     * normal paging mode.
     */
    private String searchStr;
    private UserResp currentUser;

    public static MyFensFragment newInstance() {
        MyFensFragment fragment = new MyFensFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The loading view covers the swipe layout (see getLoadingTargetView) until a result
        // callback calls hideLoading.
        showLoading();
        currentUser = App.getCurrentUser(getActivity());

        // This fragment fills both view parameters, since it implements MyFensView and
        // SimplePagedView.
        myFensPresenter = new MyFensPresenter(mContext, this, this);

        pullableLayoutFens.setOnRefreshListener(this);
        pullableLayoutFens.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.v3_red));
        myFensList.setOnLoadMoreListener(this);
        myFensAdapter = new BasicAdapter<FensEntityV2>(mContext, R.layout.item_fens) {

            @Override
            protected void render(final ViewHolder holder, final FensEntityV2 item, int position) {

                // If the fromId user has no logo, the row shows the bundled img_head; otherwise
                // the logo is set as a circular image, with img_head also passed.
                if (!StringUtils.isEmpty(item.getFromId().getLogo())) {
                    holder.setCircleImage(R.id.user_logo, R.drawable.img_head, item.getFromId().getLogo());
                } else {
                    holder.setImageResources(R.id.user_logo, R.drawable.img_head);
                }
                holder.setText(R.id.user_name, item.getFromId().getNickname());

                // An isloved value of 2 shows the contact icon and any other value shows the add
                // icon; the same flag decides what a click on attention_option does.
                if (item.getIsloved() == 2) {
                    ((ImageView) holder.getSubView(R.id.attention_icon)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_personcontact));
                } else {
                    ((ImageView) holder.getSubView(R.id.attention_icon)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_personadd));
                }

                // Opens the user's page with KEY_USER_ID set to the fromId user's id. A roomid of
                // 0 goes to PersonalProfileActiviry; any other roomid goes to
                // MasterDetailActivityV2.
                holder.onClick(R.id.attention_user_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_USER_ID", item.getFromId().getId());
                        if (item.getFromId().getRoomid() == 0) {
                            go(PersonalProfileActiviry.class, bundle);
                        } else {
                            go(MasterDetailActivityV2.class, bundle);
                        }
                    }
                });
                holder.onClick(R.id.attention_option, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag flips as soon as the request is sent, before resultStatus
                        // reports. For example, a row with isloved 2 calls cancelEachFocus and
                        // becomes 0, and the next redraw shows the add icon.
                        if (item.getIsloved() == 2) {
                            myFensPresenter.cancelEachFocus(item.getFromId().getId());
                            item.setIsloved(0);
                        } else {
                            myFensPresenter.addFocus(item.getFromId().getId());
                            item.setIsloved(2);
                        }
                    }
                });
            }
        };
        myFensList.setAdapter(myFensAdapter);
        myFensPresenter.initLoad();
    }

    @Override
    protected View getLoadingTargetView() {
        // The base class places its loading view over the swipe layout found in rootView.
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_my_fens;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true opts this fragment into the base class's event-bus binding, which onEvent
        // relies on.
        return true;
    }

    public void onEvent(SearchAttentionEvent event) {
        // Only events with isFocusOrFens false belong to this list; MyFocusFragment takes the ones
        // that are true. An empty keyword reloads the first page and sets the refresh listener
        // again; any other keyword runs searchFocus.
        if (!event.isFocusOrFens()) {
            searchStr = event.getKeyword();
            if (StringUtils.isEmpty(searchStr)) {
                myFensPresenter.initLoad();
                pullableLayoutFens.setOnRefreshListener(this);
            } else {
                myFensPresenter.searchFocus(searchStr);
            }
        }
    }

    @Override
    public void render(ArrayList<FensEntityV2> attentions) {

        // Results that arrive while isVisible is false are dropped, so the loading view and the
        // adapter stay as they were.
        if (!isVisible) {
            return;
        }

        hideLoading();
        pullableLayoutFens.setRefreshing(false);

        hideNone();
        // Null or empty results show the empty-state picture and message, then return without
        // touching the adapter.
        if (attentions == null || attentions.size() == 0) {
            showNone(R.drawable.img_nofriends, "他还没有粉丝哦，快关注他吧");
            return;
        }
        restore();
        // The adapter's rows are replaced, not appended: the list is cleared, refilled and
        // redrawn.
        myFensAdapter.getDataList().clear();
        myFensAdapter.getDataList().addAll(attentions);
        myFensAdapter.notifyDataSetChanged();
    }

    @Override
    public void resultStatus(boolean result) {
        // On success this only redraws the rows, because the click handler has already changed
        // isloved. On failure it shows a network toast.
        if (result) {
            showToast("操作成功！");
            myFensAdapter.notifyDataSetChanged();
        } else {
            showToast("请检查网络设置！");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before initViewsAndEvents has created the presenter, which then makes the
        // first load itself.
        if(isVisibleToUser && myFensPresenter != null){
            myFensPresenter.initLoad();
        }
    }
    @Override
    public void firstPage(ArrayList<FensEntityV2> data) {
        // The page is applied only while the fragment is visible to the user. Otherwise it is
        // dropped, and setUserVisibleHint loads it again once the fragment becomes visible.
        if (getUserVisibleHint()) {
            hideLoading();
            hideNone();
            pullableLayoutFens.setRefreshing(false);
            pullableLayoutFens.setVisibility(View.VISIBLE);
            if (data == null || data.size() == 0) {
                showNone(R.drawable.img_nofriends, "还没有粉丝哦");
                return;
            }
            restore();
            myFensAdapter.getDataList().clear();
            myFensAdapter.getDataList().addAll(data);
            myFensAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nextPage(ArrayList<FensEntityV2> data) {
        // Appends after the current rows, unlike firstPage, and ends the list's load-more state.
        hideLoading();
        myFensList.onLoadMoreComplete();
        myFensAdapter.getDataList().addAll(data);
        myFensAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        // Ends the load-more state 1000 ms later, posted through handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myFensList.onLoadMoreComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // While a search keyword is set, no further page is requested, and both the refresh and
        // the load-more indicators stop at once.
        if (!StringUtils.isEmpty(searchStr)) {
            pullableLayoutFens.setRefreshing(false);
            myFensList.onLoadMoreComplete();
        } else {
            myFensPresenter.nextPage();
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current search, or reloads the first page when no keyword is
        // set.
        if (!StringUtils.isEmpty(searchStr)) {
            myFensPresenter.searchFocus(searchStr);
        } else {
            myFensPresenter.initLoad();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * noMore's Runnable runs there.
     */
    Handler handler = new Handler();
}

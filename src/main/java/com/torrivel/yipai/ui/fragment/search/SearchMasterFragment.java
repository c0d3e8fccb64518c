/*
 * Shows a paged list of master search results for one keyword, and reloads it when the tab becomes
 * visible or resumes, on pull-to-refresh, and on a SearchEvent. initViewsAndEvents builds the
 * adapter, wires the refresh and load-more listeners and only then sets isPrepared, so lazyLoad
 * and onVisible fetch nothing before the views exist. Every load goes through getSearchList, which
 * posts keyword, OFFSET and MAX. OFFSET is the paging cursor shared by all these entry points: it
 * is reset to 0 for a fresh list and moved by MAX per page. The response callback replaces the
 * list on page 0, appends on later pages, or shows the empty image.
 */
package com.torrivel.yipai.ui.fragment.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.MasterListItem;
import com.torrivel.yipai.event.SearchEvent;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SearchMasterFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Search term sent with every request; it is read from the arguments bundle and then replaced
     * by each SearchEvent.
     */
    private String keyword;

    @Bind(R.id.master_list)
    RecyclerView masterList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_text)
    ImageView emptyText;

    /**
     * Its data list is edited in place by the response callback, which then notifies the adapter
     * itself.
     */
    private BaseQuickAdapter<MasterListItem> masterAdapter;

    /**
     * Offset of the first row to request next, and always a multiple of MAX here; for example, the
     * third page is requested with offset 20 and max 10.
     */
    private int OFFSET = 0;
    // 分页数量
    private int MAX = 10;
    /**
     * Set to true only as the last step of initViewsAndEvents, so that lazyLoad and onVisible
     * never reach the adapter or views before they are built.
     */
    private boolean isPrepared;
/**
 * Stores the keyword under the same key that getExtraArgments reads back into keyword.
 */
public static SearchMasterFragment newInstance(String word){
    SearchMasterFragment fragment = new SearchMasterFragment();
    Bundle bundle = new Bundle();
    bundle.putString("SEARCH_KEYWPRD", word);
    fragment.setArguments(bundle);
    return fragment;
}
    @Override
    protected void getExtraArgments(Bundle bundle) {
        keyword = bundle.getString("SEARCH_KEYWPRD");
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.v3_red));
        // The adapter starts with no data, and rows arrive only through getSearchList responses.
        masterAdapter = new BaseQuickAdapter<MasterListItem>(getActivity(), R.layout.item_master_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, final MasterListItem item) {
                helper.setImageUrl(R.id.master_img, item.imgUrl);
                helper.setImageUrl(R.id.master_logo, R.drawable.img_head, item.logo);

                // The ImageSpan spans the whole slogan, so the slogan's characters are drawn as
                // this bitmap and not as text. The bitmap is decoded again for every bound row.
                Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.xiaofuhao);
                ImageSpan imgSpan = new ImageSpan(getActivity(), b);
                // The slogan is appended only when present. A null slogan leaves the title alone.
                helper.setText(R.id.master_subTitle, item.title);
                if (item.slogan != null) {
                    SpannableString spanString = new SpannableString(item.slogan);
                    spanString.setSpan(imgSpan, 0, item.slogan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) helper.getView(R.id.master_subTitle)).append(spanString);
                }
                helper.setText(R.id.master_name, StringUtils.avoidNull(item.nickname));
                helper.setText(R.id.master_tag, StringUtils.avoidNull(item.tag));

            }
        };
        masterAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row's id is passed to the detail screen under KEY_USER_ID.
                MasterListItem item = masterAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_USER_ID", item.id);
                go(MasterDetailActivityV2.class, bundle);
            }
        });
        masterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is given MAX, the same value that each request sends as max.
        masterAdapter.openLoadMore(MAX, true);
        masterAdapter.setOnLoadMoreListener(this);
        masterAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        masterList.addItemDecoration(new SpaceItemDecoration(0));
        masterList.setAdapter(masterAdapter);
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // isVisible comes from BaseFragment. Both flags must hold, so a hidden tab or one whose
        // views are not built does not fetch.
        if (isVisible && isPrepared) {
            OFFSET = 0;
            getSearchList();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the tab becomes visible, the list is reloaded from the first page.
        if (isPrepared) {
            reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the load entirely while UiHelper.isBusy() returns true.
        if (!UiHelper.isBusy()) {
            lazyLoad();
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        restore();
        // Skips the request when the views are no longer bound, because unbind sets
        // swipeRefreshLayout to null.
        if (swipeRefreshLayout != null) {
            OFFSET = 0;
            getSearchList();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_search_master;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    /**
     * A new search keyword replaces the old one. OFFSET is reset, so the request restarts from the
     * first page.
     */
    public void onEvent(SearchEvent event) {
        keyword = event.getKeyword();
        OFFSET = 0;
        getSearchList();
    }

    /**
     * Builds the form from the current keyword and paging fields; OFFSET 10 with MAX 10 sends
     * offset "10" and max "10". The callbacks run later and read OFFSET again, so they see any
     * change made after this call.
     */
    public void getSearchList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> data = new HashMap<>();
        data.put("act", "search_getList");

        // The preference tab uses SEARCH_PREPRENCE with the same action.
        data.put("type", String.valueOf(Constants.SearchType.SEARCH_MASTER));

        data.put("keyword", keyword);
        data.put("offset", OFFSET + "");
        data.put("max", MAX + "");

        entity.setData(data);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<MasterListItem>>>() {
            @Override
            protected void onFail(Request req, Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                if (OFFSET > 0) {
                    OFFSET -= MAX;
                }
                masterAdapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(DataResp<List<MasterListItem>> baseResp) {
                // The size is read before clear() so that notifyItemRangeRemoved reports the
                // number of rows actually removed.
                List<MasterListItem> dataList = masterAdapter.getData();
                int deleteSize = dataList.size();
                // On the first page the old rows are dropped before the new rows are added, so a
                // refresh or new keyword replaces the list instead of appending to it.
                if (OFFSET == 0 && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    dataList.clear();
                    masterAdapter.notifyItemRangeRemoved(0, deleteSize);
                }
                // An empty page turns load-more off. The empty image replaces the list only when
                // the first page is empty; an empty later page keeps the rows already shown.
                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    masterAdapter.notifyDataChangedAfterLoadMore(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (OFFSET == 0) {
                        showEmpty();
                    }
                } else {
                    // Rows are added only while the fragment is visible; the list is shown again
                    // here, which reverses showEmpty.
                    if (baseResp.datalist != null && baseResp.datalist.size() != 0 && isVisible) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        masterList.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        dataList.addAll(baseResp.datalist);
                        masterAdapter.notifyDataChangedAfterLoadMore(true);
                        // After the first page loads, the list scrolls back to the top so the new
                        // results start at the first row.
                        if (OFFSET == 0) {
                            masterList.scrollToPosition(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides the whole refresh layout, so only a non-empty response makes the list visible again.
     */
    private void showEmpty() {
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from the first page.
        OFFSET = 0;
        getSearchList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The offset is advanced before the request; with 10 rows shown, OFFSET goes from 0 to 10
        // and rows 10 to 19 are requested.
        OFFSET += MAX;
        getSearchList();
    }
}

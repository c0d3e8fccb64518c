/*
 * Shows a paged list of brands from the server with pull-to-refresh and load-more. OFFSET and MAX
 * drive paging. OFFSET 0 replaces the list, and each load-more step advances OFFSET by MAX and
 * appends the new page. Each row shows a logo, a name, an optional origin, an optional product
 * count, an optional description and a nested grid of products. Tapping a product opens product
 * detail with "ID", and tapping a row opens brand detail with "BRAND_ID". A first-page load comes
 * from lazyLoad, onVisible, onResume or a swipe. An empty first page hides the list and shows the
 * empty image.
 */
package com.torrivel.yipai.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.BrandListResp;
import com.torrivel.yipai.ui.activity.BrandDetailActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class BrandHomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{

    public static BrandHomeFragment newInstance() {
        BrandHomeFragment fragment = new BrandHomeFragment();
        return fragment;
    }

    @Bind(R.id.brand_list)
    RecyclerView brandList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.empty_text)
    ImageView emptyText;




    private BaseQuickAdapter<BrandListResp> adapter;


    /**
     * Set at the end of initViewsAndEvents, so lazyLoad cannot request data before the adapter and
     * views are ready.
     */
    private boolean isPrepared;
    /**
     * Offset of the first item in the page being requested. At 0 the response replaces the list
     * instead of adding to it.
     */
    private int OFFSET = 0;
    /**
     * Page size sent with every request and also given to the adapter's load-more setup.
     */
    private int MAX = 10;

    @Override
    protected void initViewsAndEvents() {


        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.v3_red));
        adapter = new BaseQuickAdapter<BrandListResp>(getActivity(),R.layout.item_brand,null) {
            @Override
            protected void convert(BaseViewHolder helper, final BrandListResp item) {
                helper.setImageUrl(R.id.logo, R.drawable.img_nopaipin, item.logo);
                helper.setText(R.id.name, item.brandName);

                // Each optional field sets its visibility in both branches because rows are
                // recycled. Without the else branch, a row could keep a field shown by an earlier
                // item.
                if (!StringUtils.isEmpty(item.address)) {
                    helper.setVisible(R.id.place, true);
                    helper.setText(R.id.place, "来自 " + item.address);
                }else{
                    helper.setVisible(R.id.place, false);
                }

                if (item.count > 0) {
                    helper.setVisible(R.id.product_num, true);
                    helper.setText(R.id.product_num, item.count+"件作品");
                }else{
                    helper.setVisible(R.id.product_num, false);
                }

                if (!StringUtils.isEmpty(item.desc)) {
                    helper.setVisible(R.id.desc, true);
                    helper.setText(R.id.desc, item.desc);
                }else{
                    helper.setVisible(R.id.desc, false);
                }
                NoScrollGridView productList = helper.getView(R.id.product_list);
                // A new product adapter is created on every bind, so the grid never keeps products
                // from a previous row.
                BasicAdapter<BrandListResp.Product> productAdapter = new BasicAdapter<BrandListResp.Product>(BrandHomeFragment.this.getContext(),R.layout.item_brand_product) {

                    @Override
                    protected void render(ViewHolder holder, final BrandListResp.Product item, int position) {
                        holder.setImage(R.id.product_img,R.drawable.img_nopaipin,item.img);
                        holder.onClick(R.id.product_img, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("ID",item.id);
                                go(MallProductDetailActivity.class,bundle);
                            }
                        });

                    }
                };
                productList.setAdapter(productAdapter);
                if(item.list == null||item.list.size() == 0){
                    productList.setVisibility(View.GONE);
                }else{
                    productList.setVisibility(View.VISIBLE);
                    // The list is cleared before it is filled so that the grid shows only this
                    // brand's products.
                    productAdapter.getDataList().clear();
                    productAdapter.getDataList().addAll(item.list);
                    productAdapter.notifyDataSetChanged();
                }

            }
        };

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                BrandListResp brand = adapter.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putInt("BRAND_ID",brand.id);
                go(BrandDetailActivity.class,bundle);
            }
        });

        brandList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadMore(MAX, true);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        brandList.setAdapter(adapter);
        brandList.addItemDecoration(new SpaceItemDecoration(0,0,0,15));

        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads only when both isVisible and isPrepared are set, and always restarts from the
        // first page.
        if (isVisible && isPrepared) {
            OFFSET = 0;
            getBrandList();
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Becoming visible always reloads from the first page through reloadPage.
        reloadPage();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The reload is skipped while UiHelper reports busy.
        if(!UiHelper.isBusy()){
            lazyLoad();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        restore();
        OFFSET = 0;
        getBrandList();
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView,R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_brand_home;
    }


    public void getBrandList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String,String> params = new HashMap<>();
        params.put("act", "mall_getMallBrandList");
        params.put("group", "mall");
        params.put("offset", OFFSET+"");
        params.put("max", MAX+"");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<BrandListResp>>>() {
            @Override
            protected void onFail(Request request, Exception t) {
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the step taken by onLoadMoreRequested so that the next load-more asks for
                // the same page again. For example, a failed request at 20 sets OFFSET back to 10,
                // and the next load-more asks for 20 again. A first-page failure stays at 0.
                if (OFFSET > 0) {
                    OFFSET -= MAX;
                }
                adapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(DataResp<List<BrandListResp>> baseResp) {
                List<BrandListResp> dataList = adapter.getData();
                int size = dataList.size();
                // A first-page response first removes every old row and reports the old count as
                // removed.
                if (OFFSET == 0&& swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    dataList.clear();
                    adapter.notifyItemRangeRemoved(0, size);
                }

                // An empty page turns load-more off. On the first page it also swaps the list for
                // the empty image.
                if (baseResp.datalist == null || baseResp.datalist.size() == 0){
                    adapter.notifyDataChangedAfterLoadMore(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if(OFFSET == 0)
                        showEmpty();
                    return;
                }
                // The page is added only while isVisible. Otherwise the response is ignored after
                // any first-page clearing above.
                if(baseResp.datalist!=null&&baseResp.datalist.size()!=0&&isVisible){
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    brandList.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    dataList.addAll(baseResp.datalist);
                    adapter.notifyDataChangedAfterLoadMore(true);
                    // A fresh first page scrolls back to the top.
                    if (OFFSET == 0)
                        brandList.scrollToPosition(0);
                    return;
                }
            }
        });
    }

    private void showEmpty(){
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // A swipe always restarts from the first page.
        OFFSET = 0;
        getBrandList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Each request moves the offset forward by one page. With MAX 10, successive requests ask
        // for offsets 10, 20 and 30.
        OFFSET += MAX;
        getBrandList();
    }
}

/*
 * Lists mall products in a pull-to-refresh grid that MallPresenter fills page by page. Starting
 * the screen or pulling down calls firstLoad, and pulling up calls nextLoad. The presenter answers
 * through firstPage, which replaces the list, nextPage, which appends to it, or noMore. Tapping a
 * product opens ProductDetailActivity with that entity, and the toolbar menu opens a catalog popup
 * whose choices call presenter.filter.
 */
package com.torrivel.yipai.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.pullable.PullableGridView;
import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.MallListResp;
import com.torrivel.yipai.presenter.MallPresenter;

import java.util.ArrayList;

public class MallActivity extends BaseToolbarActivity implements SimplePagedView<MallListResp.ProductEntity>, PullableLayout.OnPullListener {

    @Bind(R.id.grid_mall)
    PullableGridView gridMall;
    @Bind(R.id.pullable_layout)
    PullableLayout pullableLayout;

    /**
     * Holds the shown products: firstPage and nextPage edit its data list in place and then
     * notify, and clickItem indexes the same list.
     */
    private BasicAdapter<MallListResp.ProductEntity> mallAdapter;
    MallPresenter presenter;

    @Override
    protected void initViewsAndEvents() {
        pullableLayout.setOnPullListener(this);
        presenter = new MallPresenter(this, this);
        mallAdapter = new BasicAdapter<MallListResp.ProductEntity>(this, R.layout.item_mall) {
            @Override
            protected void render(ViewHolder holder, MallListResp.ProductEntity item, int position) {
                // Null entries are skipped, and the price is joined to the currency sign by
                // concatenation, so it shows as the value's toString.
                if (item != null) {
                    holder.setImage(R.id.prod_img, R.drawable.img_default, item.goods_icon);
                    holder.setText(R.id.prod_name, item.name);
                    holder.setText(R.id.prod_price, "￥"+item.price);
                }
            }
        };
        gridMall.setAdapter(mallAdapter);
        // Loading shows on each load; firstPage, nextPage and noMore hide it.
        showLoading();
        presenter.firstLoad();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mall;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mall, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_menu) {
            showMenu();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    /**
     * A pull down restarts from the first page, and the answer arrives in firstPage, which
     * replaces the list rather than appending.
     */
    @Override
    public void onPullDown(PullableLayout pullableLayout) {
        showLoading();
        presenter.firstLoad();
    }

    /**
     * A pull up asks for the next page; nextPage and noMore both close the pull-up state.
     */
    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        showLoading();
        presenter.nextLoad();
    }

    @Override
    public void firstPage(ArrayList<MallListResp.ProductEntity> data) {
        hideLoading();
        pullableLayout.pullDownFinish(0);
        // Clearing before addAll makes a refresh replace the list instead of stacking onto it.
        mallAdapter.getDataList().clear();
        mallAdapter.getDataList().addAll(data);
        mallAdapter.notifyDataSetChanged();
    }

    @Override
    public void nextPage(ArrayList<MallListResp.ProductEntity> data) {
        hideLoading();
        pullableLayout.pullUpFinish(0);
        mallAdapter.getDataList().addAll(data);
        mallAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the pull-up the same way nextPage does, but leaves the list unchanged and tells the
     * user there are no more products.
     */
    @Override
    public void noMore() {
        hideLoading();
        pullableLayout.pullUpFinish(0);
        Toast.makeText(this, "没有更多商品", Toast.LENGTH_SHORT).show();
    }

    @OnItemClick(R.id.grid_mall)
    void clickItem(int position) {
        // position comes straight from the grid, so it indexes the same data list the adapter
        // renders. The whole entity goes into the extras, which putSerializable requires to be
        // Serializable.
        MallListResp.ProductEntity entity = mallAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PRODUCT_INFO", entity);
        go(ProductDetailActivity.class, bundle);
    }

    private void showMenu() {
        // A new popup is built on each menu tap and anchored below the toolbar; it closes itself
        // after any click inside.
        MallCatalogBoard board = new MallCatalogBoard();
        board.showAsDropDown(mToolbar);
    }

    class MallCatalogBoard extends PopupWindow implements View.OnClickListener {
        public MallCatalogBoard() {
            initView();
        }

        private void initView() {
            View rootView = LayoutInflater.from(MallActivity.this).inflate(R.layout.menu_mall, null);
            setContentView(rootView);
            ButterKnife.findById(rootView, R.id.catalog_all).setOnClickListener(this);
            ButterKnife.findById(rootView, R.id.catalog_cuiyu).setOnClickListener(this);
            ButterKnife.findById(rootView, R.id.catalog_angong).setOnClickListener(this);
            ButterKnife.findById(rootView, R.id.catalog_chaxiang).setOnClickListener(this);
            ButterKnife.findById(rootView, R.id.catalog_jinxiu).setOnClickListener(this);
            ButterKnife.findById(rootView, R.id.catalog_wenwuan).setOnClickListener(this);
            ButterKnife.findById(rootView, R.id.catalog_zhumu).setOnClickListener(this);
            // The popup is full width and content height. The empty ColorDrawable background
            // together with focusability is what PopupWindow needs on some platform versions to
            // close on an outside tap or the back key.
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable());
            setTouchable(true);
        }

        // Catalog ids passed to the presenter's filter
        @Override
        public void onClick(View v) {
            // catalog_all sends 0, and each other catalog view sends its own fixed id. An
            // unmatched id filters nothing, but dismiss still runs.
            switch (v.getId()) {
                case R.id.catalog_all:
                    presenter.filter(0);
                    break;
                case R.id.catalog_cuiyu:
                    presenter.filter(1);
                    break;
                case R.id.catalog_wenwuan:
                    presenter.filter(51);
                    break;
                case R.id.catalog_zhumu:
                    presenter.filter(20);
                    break;
                case R.id.catalog_angong:
                    presenter.filter(74);
                    break;
                case R.id.catalog_jinxiu:
                    presenter.filter(37);
                    break;
                case R.id.catalog_chaxiang:
                    presenter.filter(92);
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }
}

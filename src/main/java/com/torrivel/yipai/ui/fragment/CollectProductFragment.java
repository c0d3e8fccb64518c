/*
 * Shows the user's favourited products with name, image and price in a paged, pull-to-refresh list
 * and lets the user unfavourite one or open its detail page. initViewsAndEvents wires up the
 * refresh layout, the load-more list, a CollectProductPresenter and the adapter, then marks the
 * fragment prepared. Loads start through lazyLoad only when the fragment is both prepared and
 * visible. The presenter answers through firstPage, which replaces the data, nextPage, which
 * appends to it, and noMore. A pull-to-refresh, a successful cancel and any ProductEvent all
 * reload from the first page.
 */
package com.torrivel.yipai.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.CollectProductItem;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.presenter.CollectProductPresenter;
import com.torrivel.yipai.ui.activity.ProductDetailActivity;
import com.torrivel.yipai.view.FavorCancelView;

import java.util.ArrayList;

public class CollectProductFragment extends BaseFragment implements FavorCancelView,
    SimplePagedView<CollectProductItem>, SwipeRefreshLayout.OnRefreshListener,
    PLALoadMoreListView.OnLoadMoreListener {
  private BasicAdapter<CollectProductItem> adapter;
  private CollectProductPresenter presenter;
  private boolean isPrepare;
  @Nullable @Bind(R.id.collect_product_list) PLALoadMoreListView collectProductList;
  @Nullable @Bind(R.id.refresh_layout) XSwipeRefreshLayout refreshLayout;
  /**
   * Created along with the fragment, so it posts to the looper of the thread that constructed it;
   * noMore uses it for its delayed callback.
   */
  Handler handler = new Handler();

  public static CollectProductFragment newInstance() {
    CollectProductFragment fragment = new CollectProductFragment();
    return fragment;
  }

  @Override protected void initViewsAndEvents() {
    if (refreshLayout != null && collectProductList != null) {
      refreshLayout.setOnRefreshListener(this);
      refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.v3_red));
      collectProductList.setOnLoadMoreListener(this);
      // The fragment serves as both the cancel-favour view and the paged view that the presenter
      // reports to.
      presenter = new CollectProductPresenter(mContext, this, this);

      adapter = new BasicAdapter<CollectProductItem>(mContext, R.layout.item_collect_product) {
        @Override protected void render(ViewHolder holder, final CollectProductItem item, int position) {
          holder.setImage(R.id.collect_product_img, R.drawable.img_nopaipin, item.getImg());
          holder.setText(R.id.collect_product_name, item.getName());
          // The price is shown with the ￥ sign in front; for example, a price of 99 becomes ￥99.
          holder.setText(R.id.collect_product_price, "￥" + item.getPrice());
          holder.onClick(R.id.cancel_collect, new View.OnClickListener() {
            @Override public void onClick(View v) {
              presenter.cancelFavor(item.getId());
            }
          });
        }
      };

      collectProductList.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
          goProductDetail(position);
        }
      });
      collectProductList.setAdapter(adapter);
      // Shows the refresh spinner before the first load starts; firstPage turns it off.
      refreshLayout.setRefreshing(true);
      isPrepare = true;
      lazyLoad();
    }
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    lazyLoad();
  }

  @Override protected void lazyLoad() {
    super.lazyLoad();
    // Both initViewsAndEvents and onVisible call here; the first page is requested only once the
    // views are wired up and the fragment is visible.
    if (isVisible && isPrepare) {
      presenter.initLoad();
    }
  }

  private void goProductDetail(int position) {
    // Reads the item at the clicked position straight from the adapter's data list; its id goes to
    // ProductDetailActivity under the key "ID".
    CollectProductItem item = adapter.getDataList().get(position);
    if (item != null) {
      Bundle bundle = new Bundle();
      bundle.putInt("ID", item.getId());
      go(ProductDetailActivity.class, bundle);
    }
  }

  @Override protected View getLoadingTargetView() {
    // Found by id under rootView rather than through the bound field.
    return ButterKnife.findById(rootView, R.id.refresh_layout);
  }

  @Override protected int getContentViewLayout() {
    return R.layout.fragment_collect_product;
  }

  @Override public void onLoadMore() {
    presenter.nextPage();
  }

  @Override public void onRefresh() {
    presenter.initLoad();
  }

  @Override public void firstPage(ArrayList<CollectProductItem> data) {
    if (isVisible && !isDetached()) {
      this.hideLoading();
      this.hideNone();
      if (refreshLayout != null) {
        refreshLayout.setRefreshing(false);
      }
      if (data != null && data.size() != 0) {
        // Clearing before adding makes a refresh replace the rows. A null or empty page leaves the
        // data untouched and shows the empty state.
        adapter.getDataList().clear();
        adapter.getDataList().addAll(data);
        adapter.notifyDataSetChanged();
      } else {
        showNone(R.drawable.img__collection_empty, "您还没收藏任何商品哦！");
      }
    }
  }

  @Override public void nextPage(ArrayList<CollectProductItem> data) {
    if (isVisible && !isDetached()) {
      this.hideLoading();
      // Here the load-more state is ended inside the visibility check, so it is not ended when the
      // fragment is hidden or detached.
      collectProductList.onLoadMoreComplete();
      adapter.getDataList().addAll(data);
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void noMore() {
    // Waits 1000 ms before ending the load-more state, and ends it only if the fragment is visible
    // by then.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (isVisible) {
          collectProductList.onLoadMoreComplete();
        }
      }
    }, 1000);
  }

  /**
   * Opts into the base class's EventBus binding, which the ProductEvent handler below depends on.
   */
  @Override protected boolean isBindEventBusHere() {
    return true;
  }

  /**
   * EventBus delivers this on the main thread. Any ProductEvent value triggers a first-page
   * reload, as long as the fragment is prepared and visible.
   */
  public void onEventMainThread(Events.ProductEvent event) {
    if (isPrepare && isVisible) {
      presenter.initLoad();
    }
  }

  @Override public void cancelFavorSuss() {
    showToast("取消收藏成功");
    // Reloads from the first page after a successful cancel instead of removing the row locally.
    presenter.initLoad();
  }
}

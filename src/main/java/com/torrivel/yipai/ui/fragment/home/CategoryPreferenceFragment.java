/*
 * Shows one category tab: a featured preference header, a banner grid, a master with a horizontal
 * product strip, a recommend list, and a product grid that grows page by page as the user scrolls
 * to the bottom. getPageData sends two independent POST requests. getDataList fills the upper
 * sections through renderPage, and getProductList adds pages to productAdapter using the shared
 * OFFSET and MAX. The scroll listener, pull-to-refresh and the visibility hooks all start loads.
 * mEnableFlag holds back scroll-triggered loads while a page is pending. isPrepared keeps any load
 * from starting before initViewsAndEvents has built the adapters.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.image.RatioImageView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.BannerEntity;
import com.torrivel.yipai.biz.v2.resp.CategoryPreferenceResp;
import com.torrivel.yipai.biz.v2.resp.HomeItemData;
import com.torrivel.yipai.biz.v2.resp.PreferenceProduct;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.SpecialDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements OnRefreshListener so a pull gesture on swipeRefreshLayout reaches onRefresh.
 */
public class CategoryPreferenceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  @Bind(R.id.preference_img) RatioImageView preferenceImg;
  @Bind(R.id.preference_title) TextView preferenceTitle;
  @Bind(R.id.preference_tag) TextView preferenceTag;
  @Bind(R.id.preference_subtitle) TextView preferenceSubtitle;
  @Bind(R.id.preference_part) LinearLayout preferencePart;
  @Bind(R.id.banners_part) NoScrollGridView bannersPart;
  @Bind(R.id.master_logo) CircleImageView masterLogo;
  @Bind(R.id.master_name) TextView masterName;
  @Bind(R.id.master_subtitle) TextView masterSubtitle;
  @Bind(R.id.master_product_list) RecyclerView masterProductList;
  @Bind(R.id.master_part) LinearLayout masterPart;
  @Bind(R.id.recommend_list) NoScrollListView recommendList;
  @Bind(R.id.recommend_part) LinearLayout recommendPart;
  @Bind(R.id.product_list) NoScrollGridView productList;
  @Bind(R.id.load_more_footer_container) RelativeLayout footer;
  @Bind(R.id.goods_part) LinearLayout goodsPart;
  @Bind(R.id.scrollView) MyScrollView mScrollView;
  @Bind(R.id.swipe_refresh_layout) XSwipeRefreshLayout swipeRefreshLayout;

  private BasicAdapter<BannerEntity> bannerAdapter;
  private BaseQuickAdapter<CategoryPreferenceResp.MasterProduct> masterProductAdapter;
  private BasicAdapter<HomeItemData> preferenceAdapter;
  private BasicAdapter<PreferenceProduct> productAdapter;

  /**
   * Start index of the product page to request. A scroll load adds MAX, reload and refresh reset
   * it to 0, and a failed page load subtracts MAX again. For example, after two scroll loads
   * OFFSET is 20 and the request asks for 10 items from index 20.
   */
  private int OFFSET = 0;
  /**
   * Page size, sent as max and used as the OFFSET step.
   */
  private int MAX = 10;

  Handler handler = new Handler();

  /**
   * Read from the TAB_CATE_ID argument and sent as labelId in both requests.
   */
  private int categoryId;
  /**
   * Becomes true only as the last step of initViewsAndEvents, so lazyLoad and onVisible start no
   * request before the views and adapters exist.
   */
  private boolean isPrepared;

  /**
   * 使measure方法在重新加载布局方法之后执行，
   * 否则getMeasuredHeight()的值为0；
   */
  private ViewGroup.LayoutParams params;
  /**
   * Applies the params stored by calGridViewWidthAndHeigh to productList once more, when the
   * queued message is handled. It relies on that method having stored params before the message is
   * sent, which is the order getProductList uses. The no-argument Handler is tied to the looper of
   * the thread that constructs the fragment.
   */
  private Handler mHander = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      productList.setLayoutParams(params);
      super.handleMessage(msg);
    }
  };

  /**
   * Sets the grid's height to the sum of one measured item height per row plus 50 px. An item's
   * height is added when it closes a row ((i+1) % col == 0) or when it is the last item of an
   * unfinished row. With col 2 and 5 items, indices 1, 3 and 4 are added, which gives three rows.
   * Each row takes the height of the item that closes it. The result is also kept in params for
   * mHander.
   */
  public void calGridViewWidthAndHeigh(int col, NoScrollGridView gridView) {

    BasicAdapter listAdapter = (BasicAdapter) gridView.getAdapter();

    // With no adapter set, the grid is left as it is. The cast requires the adapter to be a
    // BasicAdapter.
    if (listAdapter == null) {
      return;
    }

    int totalHeight = 0;

    int len = listAdapter.getCount();

    for (int i = 0; i < len; i++) {
      // A null convertView inflates a fresh item each time. measure(0, 0) passes UNSPECIFIED
      // specs, so the item reports its natural height.
      View listItem = listAdapter.getView(i, null, gridView);
      listItem.measure(0, 0);
      if((i+1)%col == 0){
        totalHeight += listItem.getMeasuredHeight();
      }
      if ((i + 1) == len) {
        if((i + 1)%col != 0){
          totalHeight += listItem.getMeasuredHeight();
        }
      }
    }

    int extraHeight;

    extraHeight = 50;

    params = gridView.getLayoutParams();
    params.height = totalHeight + extraHeight;

    gridView.setLayoutParams(params);
  }

  /**
   * Storing cateId in the arguments Bundle lets it survive re-creation; getExtraArgments reads it
   * back.
   */
  public static CategoryPreferenceFragment newInstance(int cateId) {
    CategoryPreferenceFragment fragment = new CategoryPreferenceFragment();
    Bundle args = new Bundle();
    args.putInt("TAB_CATE_ID", cateId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void getExtraArgments(Bundle arguments) {
    categoryId = arguments.getInt("TAB_CATE_ID");
  }

  /**
   * Shows the refresh spinner at once and attaches the scroll listener before the adapters exist.
   * The listener only reads views, so this order is fine.
   */
  @Override protected void initViewsAndEvents() {
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    swipeRefreshLayout.setRefreshing(true);

    mScrollView.setScrollChangedListener(mScrollChangedListener);

    bannerAdapter = new BasicAdapter<BannerEntity>(getActivity(), R.layout.item_preference_banner) {
      @Override
      protected void render(ViewHolder holder, final BannerEntity item, int position) {
        ImageHelper.loadRadiusImage((ImageView) holder.getSubView(R.id.banner_img), 8, 1.7087378640776698, item.img);

        holder.onClick(R.id.banner_img, new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The click may land after the fragment has detached; getActivity is then null and
            // nothing opens. A null intent from the banner also opens nothing.
            if (getActivity() != null) {
              Intent intent = item.getIntent(getActivity());
              if (intent != null) {
                startActivityForResult(intent, Constants.RequestCode.CODE_BANNER_DETAIL);
              }
            }
          }
        });
      }
    };

    preferenceAdapter = new BasicAdapter<HomeItemData>(getActivity(), R.layout.item_home_preference) {
      @Override
      protected void render(ViewHolder holder, final HomeItemData item, int position) {
        holder.setImage(R.id.preference_img, R.drawable.img_banner, item.cover);
        holder.setText(R.id.preference_title, StringUtils.avoidNull(item.title));
        // Rows are recycled, so every row sets visible or gone explicitly. Otherwise a row could
        // keep the hidden tag or subtitle of an earlier item.
        if (StringUtils.isEmpty(item.tag)) {
          holder.gone(R.id.preference_tag);
        } else {
          holder.visible(R.id.preference_tag);
          holder.setText(R.id.preference_tag, "#" + item.tag + "#");
        }

        if (StringUtils.isEmpty(item.subtitle)) {
          holder.gone(R.id.preference_subtitle);
        } else {
          holder.visible(R.id.preference_subtitle);
          holder.setText(R.id.preference_subtitle, StringUtils.avoidNull(item.subtitle));
        }

        holder.onClick(R.id.preference_img, new View.OnClickListener() {
          @Override public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("PREFERENCE_ID", item.id);
            go(SpecialDetailActivity.class, bundle);
          }
        });
      }
    };

    productAdapter = new BasicAdapter<PreferenceProduct>(getActivity(), R.layout.item_preference_product) {
      @Override
      protected void render(ViewHolder holder, final PreferenceProduct item, int position) {
        holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.img);
        holder.setText(R.id.product_name, item.name);
        holder.setText(R.id.master_name, item.nickname);
        // The price is shown as the ¥ sign followed by the raw value, with no formatting.
        holder.setText(R.id.product_price, "¥" + item.price);

        holder.onClick(R.id.product_img, new View.OnClickListener() {
          @Override public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("ID", item.id);
            go(MallProductDetailActivity.class, bundle);
          }
        });
      }
    };

    bannersPart.setAdapter(bannerAdapter);
    recommendList.setAdapter(preferenceAdapter);
    productList.setAdapter(productAdapter);

    // A horizontal LinearLayoutManager turns masterProductList into a sideways strip.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    masterProductList.setLayoutManager(layoutManager);

    // Starts with no data; renderPage replaces its contents through getData.
    masterProductAdapter = new BaseQuickAdapter<CategoryPreferenceResp.MasterProduct>(getActivity(), R.layout.item_master_product, null) {
      @Override protected void convert(BaseViewHolder helper, final CategoryPreferenceResp.MasterProduct item) {
        ImageHelper.loadRoundCornerImage((ImageView) helper.getView(R.id.product_img), 8, R.drawable.img_nopaipin, item.img);
        helper.setText(R.id.product_name, item.name);
        helper.setText(R.id.product_subTitle, item.subTitle);
        helper.setText(R.id.product_price, "¥" + item.price);

        helper.getView(R.id.product_img).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // 跳转到拍品
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_AUCTION_ID", item.id);
            go(AuctionDetailActivity.class, bundle);
          }
        });
      }
    };

    masterProductList.setAdapter(masterProductAdapter);
    masterProductList.addItemDecoration(new SpaceItemDecoration(8, 8, 8, 8));

    isPrepared = true;
  }

  @Override protected void lazyLoad() {
    super.lazyLoad();
    // Loads only when the fragment is both visible and prepared. onResume also calls this, unless
    // UiHelper reports busy.
    if (isVisible && isPrepared) {
      getPageData();
    }
  }

  @Override protected void onVisible() {
    super.onVisible();
    // Every time the tab becomes visible after setup, the whole page reloads from the first
    // product page.
    if (isPrepared) {
      reloadPage();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!UiHelper.isBusy()) {
      lazyLoad();
    }
  }

  @Override protected View getLoadingTargetView() {
    return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
  }

  @Override
  protected int getContentViewLayout() {
    return R.layout.fragment_category_preference;
  }

  @Override
  protected void reloadPage() {
    // restore runs and OFFSET goes back to 0 before getPageData. That makes getProductList clear
    // the grid instead of appending to it.
    super.reloadPage();
    restore();
    OFFSET = 0;
    // A null swipeRefreshLayout means the views are not bound, so no request is started.
    if (swipeRefreshLayout != null) {
      getPageData();
    }
  }

  private void getPageData() {
    // Both requests share one spinner; the first response to arrive stops it.
    if (isVisible && !isDetached()) {
      swipeRefreshLayout.setRefreshing(true);
      getDataList();
      getProductList();
    }
  }

  /**
   * Reads OFFSET at call time, so the scroll listener must advance OFFSET before posting this
   * call.
   */
  private void getProductList() {
    RequestEntity entity = new RequestEntity();
    entity.setUrl("http://api.auction.example");

    Map<String, String> params = new HashMap<>();
    params.put("act", "preferenceGood_getSkuList");
    params.put("group", "preference");
    params.put("labelId", "" + categoryId);
    params.put("offset", "" + OFFSET);
    params.put("max", "" + MAX);

    entity.setData(params);
    HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<PreferenceProduct>>>() {

      @Override protected void onFail(Request request, Exception e) {
        // On failure the footer is hidden, the offset steps back one page and mEnableFlag is set
        // again, so the next scroll to the bottom asks for the failed page.
        mEnableFlag = true;
        // Stepping back by MAX only when OFFSET is at least MAX keeps it from going below 0. For
        // example, OFFSET 10 becomes 0, while a failed first page leaves it at 0.
        if (OFFSET >= MAX) {
          OFFSET = OFFSET - MAX;
        }
        hideLoading();
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefreshing(false);
          footer.setVisibility(View.GONE);
        }
      }

      @Override public void onResp(DataResp<List<PreferenceProduct>> baseResp) {
        hideLoading();
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefreshing(false);
          footer.setVisibility(View.GONE);
          // Codes 200 and 229 both count as success; any other code shows the server message as a
          // toast.
          if (baseResp.code == 200 || baseResp.code == 229) {

            mEnableFlag = true;
            // On the first page the old items are cleared before new ones are added, so a refresh
            // replaces the list instead of appending.
            if (OFFSET == 0) {
              productAdapter.getDataList().clear();
              productAdapter.notifyDataSetChanged();
            }

            // A non-empty page shows the goods section and appends its items after the ones
            // already loaded.
            if (baseResp != null && baseResp.datalist != null && baseResp.datalist.size() != 0) {
              goodsPart.setVisibility(View.VISIBLE);
              productAdapter.getDataList().addAll(baseResp.datalist);
              productAdapter.notifyDataSetChanged();
            } else {
              // 判断是否第一页
              if (OFFSET == 0) {
                // An empty first page hides the goods section and shrinks the grid. An empty later
                // page leaves the loaded items as they are.
                goodsPart.setVisibility(View.GONE);

                // 隐藏后重新设置高度
                calGridViewWidthAndHeigh(2, productList);
                // The height computed just above is applied again when mHander handles this
                // message.
                mHander.sendEmptyMessage(NOTIFY_SET_ADALTER);
              }
            }
          } else {
            showToast(baseResp.message);
          }
        }
      }
    });
  }

  /**
   * Requests the preference header, banners, master and recommend list for categoryId, then draws
   * them through renderPage.
   */
  private void getDataList() {
    RequestEntity entity = new RequestEntity();
    entity.setUrl("http://api.auction.example");

    Map<String, String> params = new HashMap<>();
    params.put("act", "recommend_getListByLabelId");
    params.put("group", "recommend");
    params.put("labelId", "" + categoryId);

    entity.setData(params);
    HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<CategoryPreferenceResp>>() {

      @Override protected void onFail(Request request, Exception e) {
        hideLoading();
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefreshing(false);
          footer.setVisibility(View.GONE);
        }
      }

      @Override public void onResp(DataResp<CategoryPreferenceResp> baseResp) {
        hideLoading();
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefreshing(false);
          footer.setVisibility(View.GONE);
          if (baseResp.code == 200 || baseResp.code == 229) {
            // Re-enabling here also lets scroll loading resume after a header refresh.
            mEnableFlag = true;
            if (baseResp != null && baseResp.data != null) {
              // Kept so goPreferenceDetail can read the preference id when the header is tapped.
              categoryPreferenceResp = baseResp.data;
              renderPage(baseResp.data);
            }
          } else {
            showToast(baseResp.message);
          }
        }
      }
    });
  }

  /**
   * Holds the last successful header response; it stays null until one arrives.
   */
  private CategoryPreferenceResp categoryPreferenceResp;

  @OnClick(R.id.preference_part)
  void goPreferenceDetail() {
    Bundle bundle = new Bundle();
    bundle.putInt("PREFERENCE_ID", categoryPreferenceResp.preference.id);
    go(SpecialDetailActivity.class, bundle);
  }

  /**
   * Each section is hidden when its data is null or empty. Otherwise the section is shown and its
   * adapter contents are replaced (clear, then addAll), so repeated renders never duplicate rows.
   */
  private void renderPage(CategoryPreferenceResp data) {
    if (data.preference == null) {
      preferencePart.setVisibility(View.GONE);
    } else {
      preferencePart.setVisibility(View.VISIBLE);
      // The placeholder shows until Glide has loaded the cover into preferenceImg.
      Glide.with(getActivity()).load(data.preference.cover).placeholder(R.drawable.img_banner).into(preferenceImg);
      preferenceTitle.setText(data.preference.title);
      preferenceSubtitle.setText(data.preference.summary);
      if (StringUtils.isEmpty(data.preference.tag)) {
        preferenceTag.setVisibility(View.GONE);
      } else {
        preferenceTag.setVisibility(View.VISIBLE);
        preferenceTag.setText("#" + data.preference.tag + "#");
      }

      /**
       * 关键的作用，让mScrollView重新返回顶部
       */
      preferencePart.setFocusable(true);
      preferencePart.setFocusableInTouchMode(true);
      preferencePart.requestFocus();
    }

    if (data.banners == null || data.banners.size() == 0) {
      bannersPart.setVisibility(View.GONE);
    } else {
      bannersPart.setVisibility(View.VISIBLE);
      bannerAdapter.getDataList().clear();
      bannerAdapter.getDataList().addAll(data.banners);
      bannerAdapter.notifyDataSetChanged();
    }

    if (data.master == null) {
      masterPart.setVisibility(View.GONE);
    } else {
      masterPart.setVisibility(View.VISIBLE);
      Glide.with(getActivity()).load(data.master.logo).into(masterLogo);
      masterName.setText(data.master.nickname);
      masterSubtitle.setText(StringUtils.avoidNull(data.master.brandName));

      // The master strip is cleared and refilled from data.master.productList on each render.
      masterProductAdapter.getData().clear();
      masterProductAdapter.getData().addAll(data.master.productList);
      masterProductAdapter.notifyDataSetChanged();
    }

    if (data.list == null || data.list.size() == 0) {
      recommendPart.setVisibility(View.GONE);
    } else {
      recommendPart.setVisibility(View.VISIBLE);
      preferenceAdapter.getDataList().clear();
      preferenceAdapter.getDataList().addAll(data.list);
      preferenceAdapter.notifyDataSetChanged();
    }

  }

  //------------------------------------------------------
  // scroll相关方法
  //------------------------------------------------------

  boolean mEnableFlag = true;
  /**
   * The message code sent to mHander. handleMessage does not read it.
   */
  private static final int NOTIFY_SET_ADALTER = 0x123;

  /**
   * Fires a page load when the visible bottom edge reaches the content's measured height. For
   * example, with content 2000, a view height of 800 and scrollY 1200, 1200 + 800 >= 2000 triggers
   * the load.
   */
  private MyScrollView.ScrollChangedListener mScrollChangedListener = new MyScrollView.ScrollChangedListener() {
    @Override
    public void onScrollChanged(int scrollY) {
      int mHeight = mScrollView.getHeight();
      int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
      if ((scrollY + mHeight >= scrollViewMeasuredHeight) && mEnableFlag) {
        // The flag is cleared at once so that further scroll events do nothing until a response or
        // failure sets it true again.
        mEnableFlag = false;
        footer.setVisibility(View.VISIBLE);
        // 调用后台加载商品的接口
        OFFSET = OFFSET + MAX;

        // The request starts 500 ms later, so the footer appears first. getActivity must still be
        // non-null when this runs.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
          @Override
          public void run() {
            getProductList();
          }
        }, 500L);
      }
    }
  };

  //------------------------------------------------------
  // 刷新相关方法
  //------------------------------------------------------
  @Override
  public void onRefresh() {
    // The spinner is turned off after 1500 ms whether or not responses have arrived. OFFSET
    // returns to 0 so the product grid restarts from its first page.
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
          }
        }
      }, 1500);
      OFFSET = 0;
      getPageData();
    }
  }
}

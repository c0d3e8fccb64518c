/*
 * Binds the fragment's views by id and wires two click handlers onto them, then clears those
 * references again on unbind. bind looks up each required view in source through the finder, casts
 * it to the type of the target field and stores it. Taps on the auction list pass the row position
 * to auctionItemClick, and the banner image calls bannerClick. unbind nulls the same eight fields,
 * which is what lets the fragment's null checks on swipeRefreshLayout detect that its views are
 * gone.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class SingleAuctionFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.home.SingleAuctionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id; the quoted text names the
    // field, and the method if any, that needed it, so that failure points at the right member.
    view = finder.findRequiredView(source, R.id.single_auction_cate_list, "field 'singleAuctionCateList'");
    target.singleAuctionCateList = finder.castView(view, R.id.single_auction_cate_list, "field 'singleAuctionCateList'");
    view = finder.findRequiredView(source, R.id.single_auction_list, "field 'singleAuctionList' and method 'auctionItemClick'");
    target.singleAuctionList = finder.castView(view, R.id.single_auction_list, "field 'singleAuctionList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.auctionItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.single_banner_img, "field 'singleBannerImg' and method 'bannerClick'");
    target.singleBannerImg = finder.castView(view, R.id.single_banner_img, "field 'singleBannerImg'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap runs bannerClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.bannerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.empty_frag_auction, "field 'emptyAuction'");
    target.emptyAuction = finder.castView(view, R.id.empty_frag_auction, "field 'emptyAuction'");
    view = finder.findRequiredView(source, R.id.load_more_footer_progress, "field 'loadMoreFooterProgress'");
    target.loadMoreFooterProgress = finder.castView(view, R.id.load_more_footer_progress, "field 'loadMoreFooterProgress'");
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here, so the fragment keeps no views after unbind.
    target.singleAuctionCateList = null;
    target.singleAuctionList = null;
    target.scrollView = null;
    target.swipeRefreshLayout = null;
    target.singleBannerImg = null;
    target.emptyAuction = null;
    target.loadMoreFooterProgress = null;
    target.footer = null;
  }
}

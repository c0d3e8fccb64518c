/*
 * Connects HomeFragment_V2 to its layout. bind finds each required view by id and casts it into
 * the matching fragment field. It then attaches listeners that forward clicks to fragment methods:
 * the three grids and the post list pass only the clicked position, while the four "more" buttons
 * call handlers that take no arguments. unbind nulls the stored view fields but does not detach
 * the listeners.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class HomeFragment_V2$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.HomeFragment_V2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, so each castView has to follow its own
    // findRequiredView before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    // The description names both the field and the method because this view fills a field and gets
    // an item listener; the text only appears in the failure message when the id is missing.
    view = finder.findRequiredView(source, R.id.auction_grid, "field 'auctionGrid' and method 'onAuctionClick'");
    target.auctionGrid = finder.castView(view, R.id.auction_grid, "field 'auctionGrid'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        // Only the position p2 is forwarded; the parent, row view and row id are dropped, so each
        // handler must index into its own adapter data.
        @Override
        public void onItemClick(android.widget.AdapterView<?> p0, View p1, int p2, long p3) {
          target.onAuctionClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.master_grid, "field 'masterGrid' and method 'masterGridClick'");
    target.masterGrid = finder.castView(view, R.id.master_grid, "field 'masterGrid'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> p0, View p1, int p2, long p3) {
          target.masterGridClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.post_img, "field 'postImg'");
    target.postImg = finder.castView(view, R.id.post_img, "field 'postImg'");
    view = finder.findRequiredView(source, R.id.post_title, "field 'postTitle'");
    target.postTitle = finder.castView(view, R.id.post_title, "field 'postTitle'");
    // The forwarded position is relative to whatever adapter postList holds at the time of the
    // click.
    view = finder.findRequiredView(source, R.id.post_list, "field 'postList' and method 'onPostItemClick'");
    target.postList = finder.castView(view, R.id.post_list, "field 'postList'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> p0, View p1, int p2, long p3) {
          target.onPostItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.mall_grid, "field 'mallGrid' and method 'prodDetail'");
    target.mallGrid = finder.castView(view, R.id.mall_grid, "field 'mallGrid'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> p0, View p1, int p2, long p3) {
          target.prodDetail(p2);
        }
      });
    // pullableLayout and scrollView are stored without listeners; the fragment registers its pull
    // listener on them itself.
    view = finder.findRequiredView(source, R.id.pullable_layout, "field 'pullableLayout'");
    target.pullableLayout = finder.castView(view, R.id.pullable_layout, "field 'pullableLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The "more" buttons get click handlers but no fields, which is why unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btn_more_auction, "method 'showAuction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAuction();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more_master, "method 'showMaster'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMaster();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more_post, "method 'showPost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPost();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more_mall, "method 'showMall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMall();
      }
    });
  }

  /**
   * unbind nulls the same ten fields that bind sets, so adding a bound field means adding its null
   * here as well.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.banner = null;
    target.auctionGrid = null;
    target.masterGrid = null;
    target.postImg = null;
    target.postTitle = null;
    target.postList = null;
    target.mallGrid = null;
    target.pullableLayout = null;
    target.scrollView = null;
  }
}

/*
 * Shows shipment tracking for an order passed in the launching intent under
 * Constants.Keys.ORDER_INFO. onCreate binds the views and finishes right away if the extras or the
 * order are missing. Otherwise it loads the product image and calls getData, which fetches
 * tracking data through OrderApis.logistics. renderInfo then writes the carrier, tracking number
 * and phone as styled HTML text. When tracking entries exist, it also swaps the placeholder for a
 * list whose first and last rows use their own layouts.
 */
package com.torrivel.auction.order.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivel.auction.order.Constants;
import com.torrivel.auction.order.OrderApis;
import com.torrivel.auction.order.R;
import com.torrivel.auction.order.data.LogisticsResp;
import com.torrivel.auction.order.data.OrderModel;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.ui.BaseActivity;
import com.torrivel.library.adapter.MultiItemBasicAdapter;
import com.torrivel.library.adapter.MultiItemTypeSupport;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.ui.util.ImageHelper;

import okhttp3.Request;

public class LogisticsActivity extends BaseActivity {

  ImageView mOrderImg;
  TextView mInfoText;
  ListView mListView;
  TextView mNoneText;

  /**
   * Set once in onCreate from the intent. getData relies on it being non-null, which holds because
   * the activity finishes when it is missing.
   */
  private OrderModel mOrder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_logistics);
    mOrderImg = (ImageView) findViewById(R.id.order_img);
    mInfoText = (TextView) findViewById(R.id.info_text);
    mListView = (ListView) findViewById(R.id.list_view);
    mNoneText = (TextView) findViewById(R.id.none_text);

    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      finish();
    } else {
      mOrder = (OrderModel) extras.getSerializable(Constants.Keys.ORDER_INFO);
      if (mOrder == null) {
        finish();
      } else {
        ImageHelper.loadImage(mOrderImg, mOrder.getArtworkId().getPics());
        getData();
      }
    }
  }

  @Override
  protected boolean isBindEvents() {
    return false;
  }

  private void getData() {
    showLoading();
    OrderApis.logistics(mOrder.getOrderId(), new GsonRespCallback<DataResp<LogisticsResp>>() {
      @Override
      protected void onFail(Request request, Exception e) {
        showToast("加载失败");
      }

      @Override
      public void onResp(DataResp<LogisticsResp> dataResp) {
        // A null response or null data is ignored silently; only a request failure shows a toast.
        if (dataResp != null && dataResp.data != null) {
          renderInfo(dataResp.data);
        }
      }
    });
  }

  private void renderInfo(LogisticsResp data) {
    // Each part is a grey label followed by its value. The first two end in <br>, so the three
    // parts render as three lines. A null field is formatted as the text "null".
    String companyHtml = String.format("<font color=\"#cccccc\">%s: </font>%s<br>", "物流公司", data.company);
    String nuHtml = String.format("<font color=\"#cccccc\">%s: </font>%s<br>", "运单编号", data.nu);
    String phoneHtml = String.format("<font color=\"#cccccc\">%s: </font>%s", "官方电话", data.phone);
    mInfoText.setText(Html.fromHtml(companyHtml + nuHtml + phoneHtml));

    // With no entries the method returns early. The list and placeholder then keep the visibility
    // the layout gives them.
    if (data.list != null && data.list.size() > 0) {
      mNoneText.setVisibility(View.GONE);
      mListView.setVisibility(View.VISIBLE);
    } else {
      return;
    }

    MultiItemTypeSupport<LogisticsResp.LogisticItem> mSupport = new MultiItemTypeSupport<LogisticsResp.LogisticItem>() {
      @Override
      public int getLayoutId(int position, LogisticsResp.LogisticItem logisticItem) {
        // Layout by position: index 0 uses the top layout, the last index uses the bottom layout,
        // and every other row uses the middle one. With 4 entries, row 0 is top, rows 1 and 2 are
        // middle, and row 3 is bottom. With a single entry, row 0 is both first and last and gets
        // the top layout, because that test runs first.
        return position == 0 ? R.layout.item_logistic_top :
            position == data.list.size()-1 ? R.layout.item_logistic_btm : R.layout.item_logistic ;
      }

      @Override
      public int getViewTypeCount() {
        // Matches the three layouts that getLayoutId can return, so the ListView keeps a separate
        // recycle pool for each.
        return 3;
      }

      @Override
      public int getItemViewType(int position, LogisticsResp.LogisticItem logisticItem) {
        int layoutId = getLayoutId(position, logisticItem);
        // View types must fall in 0 to getViewTypeCount()-1: middle rows map to 0, top to 1 and
        // bottom to 2.
        int itemType = 0;
        if (layoutId == R.layout.item_logistic_top) {
          itemType = 1;
        } else if (layoutId == R.layout.item_logistic_btm) {
          itemType = 2;
        }
        return itemType;
      }
    };

    MultiItemBasicAdapter<LogisticsResp.LogisticItem> adapter = new MultiItemBasicAdapter<LogisticsResp.LogisticItem>(this, data.list, mSupport) {
      @Override
      protected void render(ViewHolder holder, LogisticsResp.LogisticItem item, int position) {
        holder.setText(R.id.info_text, item.context);
        holder.setText(R.id.time_text, item.time);
      }
    };
    mListView.setAdapter(adapter);
  }
}

/*
 * Shows shipment tracking for the waybill number passed as the DATA extra, beside an image loaded
 * from the URL extra. onCreate finishes at once when extras are missing or DATA is empty.
 * Otherwise getData asks OrderApis.logistics for the record while a loading indicator shows.
 * renderInfo fills a grey-labelled HTML summary and a timeline list that uses a different layout
 * for the first row, the last row and the rows between.
 */
package com.torrivel.order.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.data.LogisticsResp;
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
     * deliverNo must be non-empty for the screen to stay open. imgUrl may be null and is passed to
     * loadImage as it is.
     */
    private String deliverNo;
    private String imgUrl;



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
            return;
        }
        deliverNo = extras.getString("DATA");
        imgUrl=extras.getString("URL");
        if (StringUtils.isEmpty(deliverNo)) {
            finish();
            return;
        }

        ImageHelper.loadImage(mOrderImg, imgUrl);
        getData();
    }

    private void getData() {
        // The loading indicator is hidden in both the failure and the response callback, so it
        // never stays up after a reply.
        showLoading();
        OrderApis.logistics(deliverNo, new GsonRespCallback<DataResp<LogisticsResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<LogisticsResp> dataResp) {
                hideLoading();
                // A null response, or one without data (such as an unknown waybill), leaves the
                // screen unchanged.
                if (dataResp != null && dataResp.data != null) {
                    renderInfo(dataResp.data);
                }
            }
        });
    }

    /**
     * Each of the three pairs shows a grey label and its value, separated by line breaks. A null
     * value is rendered as the text "null" by String.format.
     */
    private void renderInfo(final LogisticsResp data) {
        String companyHtml = String.format("<font color=\"#cccccc\">%s: </font>%s<br>", "物流公司", data.company);
        String nuHtml= String.format("<font color=\"#cccccc\">%s: </font>%s<br>", "运单编号", data.nu);
        String phoneHtml = String.format("<font color=\"#cccccc\">%s: </font>%s", "官方电话", data.phone);
        mInfoText.setText(Html.fromHtml(companyHtml+nuHtml+phoneHtml));

        // With a null or empty list, the none-text and list visibility stay as the layout
        // declares.
        if (data.list != null && data.list.size() > 0) {
            mNoneText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            MultiItemTypeSupport<LogisticsResp.LogisticItem> mSupport = new MultiItemTypeSupport<LogisticsResp.LogisticItem>() {
                @Override
                public int getLayoutId(int position, LogisticsResp.LogisticItem logisticItem) {
                    // Position 0 uses the top layout, the last position uses the bottom layout,
                    // and all others use the middle one. With 4 items this gives top, middle,
                    // middle, bottom. A single item counts as position 0 and gets the top layout.
                    return position == 0 ? R.layout.item_logistic_top : position == data.list.size()-1 ? R.layout.item_logistic_btm : R.layout.item_logistic;
                }

                @Override
                public int getViewTypeCount() {
                    // One view type for each of the three layouts chosen in getLayoutId.
                    return 3;
                }

                @Override
                public int getItemViewType(int position, LogisticsResp.LogisticItem logisticItem) {
                    int layoutId=getLayoutId(position, logisticItem);
                    // Maps middle, top and bottom layouts to types 0, 1 and 2. These stay within
                    // the count of 3 returned above, and rows of one type share one layout when
                    // views are recycled.
                    return layoutId == R.layout.item_logistic_top ? 1 : layoutId == R.layout.item_logistic_btm ? 2 : 0;
                }
            };
            MultiItemBasicAdapter<LogisticsResp.LogisticItem> adapter = new MultiItemBasicAdapter<LogisticsResp.LogisticItem>(this, data.list, mSupport) {

                @Override
                protected void render(com.torrivel.library.adapter.ViewHolder holder, LogisticsResp.LogisticItem item, int position) {
                    holder.setText(R.id.info_text, item.context);
                    holder.setText(R.id.time_text, item.time);
                }
            };
            mListView.setAdapter(adapter);
        }

    }

    @Override
    protected boolean isBindEvents() {
        return false;
    }
}

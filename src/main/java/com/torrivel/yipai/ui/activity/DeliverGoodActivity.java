/*
 * Screen for shipping an order: it reads the order id from the launch extras and asks the
 * presenter for the shipping companies. When the presenter calls back renderDeliverCompany, the
 * companies fill a spinner. Picking a spinner entry stores that company's id, and the confirm
 * button checks the id and the tracking number before handing a request to the presenter. The
 * presenter reports the outcome through deliverGood, which on success posts the order id and
 * number on the EventBus and closes the screen.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.DeliverCompany;
import com.torrivel.yipai.biz.entity.DeliverReqEntity;
import com.torrivel.yipai.event.AuctionDeliverEvent;
import com.torrivel.yipai.presenter.DeliverGoodPresenter;
import com.torrivel.yipai.view.DeliverGoodView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DeliverGoodActivity extends BaseToolbarActivity implements DeliverGoodView {

    @Bind(R.id.company_selecter)
    Spinner companySelecter;
    @Bind(R.id.deliver_number)
    EditText deliverNumber;
    @Bind(R.id.sure_deliver_btn)
    Button sureDeliverBtn;

    private String orderId;
    /**
     * Tracking number copied when the request is built; deliverGood reads it when the success
     * callback arrives.
     */
    private String submittedNumber;
    /**
     * Written only by the spinner's selection listener, so it stays null until companies have
     * loaded and an entry is selected, which send reports as no company chosen.
     */
    private String companyId;
    private BasicAdapter<DeliverCompany> companyAdapter;
    private DeliverGoodPresenter deliverGoodPresenter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("KEY_ORDER_ID");
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("发货");
        deliverGoodPresenter = new DeliverGoodPresenter(this, this);
        deliverGoodPresenter.loadCompanies();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_deliver_good;
    }

    @OnClick(R.id.sure_deliver_btn)
    void send() {
        // Checks run in order: company, then empty number, then length. For example, an
        // 11-character number passes the first two checks and gets the wrong-number toast.
        String number = deliverNumber.getText().toString();
        if (StringUtils.isEmpty(companyId)) {
            showToast("请选择物流公司!");
        } else if (StringUtils.isEmpty(number)) {
            showToast("请填写物流单号!");
        } else if (number.length() != 12) {
            showToast("请填写正确物流单号!");
        } else {
            DeliverReqEntity deliverReqEntity = new DeliverReqEntity();
            deliverReqEntity.setDeliver_no(number);
            deliverReqEntity.setDeliverCompanyId(companyId);
            deliverReqEntity.setOrderId(orderId);
            // Stored before the call so the success handler has the number even if the text field
            // changes while the request is pending.
            submittedNumber = number;
            deliverGoodPresenter.deliverGood(deliverReqEntity);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_deliver_good, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    public void renderDeliverCompany(final ArrayList<DeliverCompany> result, boolean isSucc) {
        // Each spinner row shows only the company's name, using the item_company_select layout.
        companyAdapter = new BasicAdapter<DeliverCompany>(this, result, R.layout.item_company_select) {
            @Override
            protected void render(ViewHolder holder, DeliverCompany item, int position) {
                holder.setText(R.id.company_name, item.getName());
            }
        };
        companySelecter.setAdapter(companyAdapter);
        companySelecter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is read by position from the adapter's own list. onNothingSelected leaves
                // the last chosen id in place.
                companyId = companyAdapter.getDataList().get(position).get_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void deliverGood(boolean isSucc) {
        if (isSucc) {
            // The number posted is the one that was sent with the request, so an edit made while
            // the request was pending does not change it.
            EventBus.getDefault().post(new AuctionDeliverEvent(orderId, submittedNumber));
            showToast("发货成功");
            finish();
        } else {
            showToast("请检查网络设置！");
        }
    }
}

/*
 * Shows one auction order from the AuctionPayEntity passed in the launch extras and lets the user
 * choose a delivery address before paying. initViewsAndEvents fills the order views and takes the
 * address from the order, or asks OrderDetailPresenter for the default one, whose answer comes
 * back through defaultAddress. Later picks arrive as AddressSelectEvent. toPay stores the address
 * on the order through the presenter and opens OrderPayActivity. PayResultEvent outcomes are
 * relayed through mHandler, which locks the screen in its paid state on success.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.alipay.PayResultEvent;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.AuctionPayEntity;
import com.torrivel.yipai.event.AddressSelectEvent;
import com.torrivel.yipai.event.OrderItemChangeEvent;
import com.torrivel.yipai.presenter.OrderDetailPresenter;
import com.torrivel.yipai.view.OrderDetailView;

import de.greenrobot.event.EventBus;

public class AuctionPayDetailActivity extends BaseToolbarActivity implements OrderDetailView {

    /**
     * These fields are package-private so AuctionPayDetailActivity$$ViewBinder can assign them;
     * they are null before binding and after unbind.
     */
    @Bind(R.id.order_status)
    TextView orderStatus;
    @Bind(R.id.order_prod_img)
    ImageView orderProdImg;
    @Bind(R.id.order_prod_title)
    TextView orderProdTitle;
    @Bind(R.id.order_prod_price)
    TextView orderProdPrice;
    @Bind(R.id.order_no)
    TextView orderNo;
    @Bind(R.id.order_time)
    TextView orderTime;
    @Bind(R.id.order_frag)
    LinearLayout orderFrag;
    @Bind(R.id.set_address)
    RelativeLayout setAddress;
    @Bind(R.id.address_user)
    TextView addressUser;
    @Bind(R.id.address_info)
    TextView addressInfo;
    @Bind(R.id.selected_address)
    RelativeLayout selectedAddress;
    @Bind(R.id.label)
    TextView label;
    @Bind(R.id.prod_price)
    TextView prodPrice;
    @Bind(R.id.btn_go_pay)
    TextView btnGoPay;

    private AuctionPayEntity payAuction;
    private OrderDetailPresenter orderDetailPresenter;
    /**
     * The address toPay attaches to the order. It is set from the order itself, from
     * defaultAddress or from an AddressSelectEvent, and stays null if none of these supplied one.
     */
    private Address address;
    /**
     * Created with the activity on the main thread, so its messages run there. what 1 sets the
     * paid state: the button shows the paid label, and the pay button and both address rows stop
     * taking clicks. what 3 shows a payment-failure toast, and other values do nothing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                btnGoPay.setText("已付款");
                btnGoPay.setClickable(false);
                selectedAddress.setClickable(false);
                setAddress.setClickable(false);
            } else if (msg.what == 3) {
                showToast("支付失败");
            }
        }
    };


    @Override
    protected void getBundleExtras(Bundle extras) {
        // initViewsAndEvents uses payAuction without a null check, so every launch must put an
        // AuctionPayEntity under this key.
        payAuction = (AuctionPayEntity) extras.getSerializable("KEY_AUCTION_ORDER_INFO");
    }

    @Override
    protected void initViewsAndEvents() {
        orderDetailPresenter = new OrderDetailPresenter(this, this);
        // Only the two known statuses change the text; any other status keeps what the layout
        // shows.
        if ("waitforpay".equals(payAuction.getStatus())) {
            orderStatus.setText("未付款");
        } else if ("paid".equals(payAuction.getStatus())) {
            orderStatus.setText("已付款");
        }
        if (!StringUtils.isEmpty(payAuction.getArtwork().getName())) {
            orderProdTitle.setText(payAuction.getArtwork().getName());
        } else {
            orderProdTitle.setText("");
        }
        // An artwork with no pictures falls back to the default image.
        if (!payAuction.getArtwork().getPics().isEmpty()
                && !StringUtils.isEmpty(payAuction.getArtwork().getPics().get(0))) {
            Glide.with(this).load(payAuction.getArtwork().getPics().get(0)).placeholder(R.drawable.img_default).into(orderProdImg);
        } else {
            Glide.with(this).load(R.drawable.img_default).into(orderProdImg);
        }
        // String.valueOf prints the price as its type renders it, with no rounding or grouping,
        // and both price views show the same value.
        orderProdPrice.setText(String.format("金额：￥%s", String.valueOf(payAuction.getPrice())));
        prodPrice.setText(String.format("￥%s", String.valueOf(payAuction.getPrice())));
        if (payAuction.getCreateTime() != null) {
            orderTime.setText(String.format("下单时间：%s",
                    DateTimeUtils.convert(payAuction.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            orderTime.setText(String.format("下单时间：%s", "未知，请退出重进！"));
        }
        if (!StringUtils.isEmpty(payAuction.getOrderId())) {
            orderNo.setText(String.format("订单编号：%s", payAuction.getOrderId()));
        } else {
            orderNo.setText(String.format("订单编号：%s", "未知，请退出重进！"));
        }
        // 读取默认地址
        if (payAuction.getAddress()!= null) {
            address = payAuction.getAddress();
            if (!StringUtils.isEmpty(address.getReceiver()) && (!StringUtils.isEmpty(address.getPhone()))) {
                addressUser.setText(new StringBuilder()
                        .append(StringUtils.isEmpty(address.getReceiver()) ? "" : address.getReceiver()).append(" ")
                        .append(StringUtils.isEmpty(address.getPhone()) ? "" : address.getPhone()).toString());
                // Parts are joined by single spaces, and an empty part becomes an empty string
                // with its space kept. So state A, no city, region B and street C show as "A  B
                // C".
                addressInfo.setText(new StringBuilder()
                        .append(StringUtils.isEmpty(address.getState()) ? "" : address.getState()).append(" ")
                        .append(StringUtils.isEmpty(address.getCity()) ? "" : address.getCity()).append(" ")
                        .append(StringUtils.isEmpty(address.getRegion()) ? "" : address.getRegion()).append(" ")
                        .append(StringUtils.isEmpty(address.getAddress()) ? "" : address.getAddress()).toString());
            } else {
                orderDetailPresenter.getDefaultAddress();
            }
        } else {
            orderDetailPresenter.getDefaultAddress();
        }
    }



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auction_pay_detail;
    }

    /**
     * Both address rows open AddressListActivity with KEY_ADDRESS_SELECT true; after start-up, a
     * newly chosen address reaches this screen only through onEvent(AddressSelectEvent).
     */
    @OnClick(R.id.set_address)
    void setAddress() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_ADDRESS_SELECT", true);
        go(AddressListActivity.class, bundle);
    }

    @OnClick(R.id.selected_address)
    void selectAddress() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_ADDRESS_SELECT", true);
        go(AddressListActivity.class, bundle);
    }

    /**
     * The onEvent methods below depend on this activity being registered with EventBus; this flag
     * is what it reports to the base class for that.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Expects the event to carry a non-null address. Replaces the stored address, redraws both
     * lines in the same format as initViewsAndEvents, then shows the selected-address row and
     * hides the set-address row.
     */
    public void onEvent(AddressSelectEvent event) {
        address = event.getAddress();
        addressUser.setText(new StringBuilder()
                .append(StringUtils.isEmpty(address.getReceiver()) ? "" : address.getReceiver()).append(" ")
                .append(StringUtils.isEmpty(address.getPhone()) ? "" : address.getPhone()).toString());
        addressInfo.setText(new StringBuilder()
                .append(StringUtils.isEmpty(address.getState()) ? "" : address.getState()).append(" ")
                .append(StringUtils.isEmpty(address.getCity()) ? "" : address.getCity()).append(" ")
                .append(StringUtils.isEmpty(address.getRegion()) ? "" : address.getRegion()).append(" ")
                .append(StringUtils.isEmpty(address.getAddress()) ? "" : address.getAddress()).toString());
        selectedAddress.setVisibility(View.VISIBLE);
        setAddress.setVisibility(View.GONE);
    }

    public void onEvent(PayResultEvent resultEvent) {
        // Only STATUS_SUCCESS and STATUS_FAIL are handled; other codes are ignored. On success
        // other screens are told the order changed through OrderItemChangeEvent.
        if (resultEvent.code == PayResultEvent.STATUS_SUCCESS) {
            // The view changes are posted to mHandler instead of being made here, so they run on
            // the main-thread looper whatever thread delivers the event.
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
            EventBus.getDefault().post(new OrderItemChangeEvent(payAuction.getOrderId()));
        } else if (resultEvent.code == PayResultEvent.STATUS_FAIL) {
            Message msg = new Message();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_auction_pay_detail, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; every other item goes to the base class.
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

    @OnClick(R.id.btn_go_pay)
    void toPay() {
        // 确认收货地址
        if (address != null && !StringUtils.isEmpty(address.getReceiver()) && (!StringUtils.isEmpty(address.getPhone()))) {
            // Reached only with an address that has both receiver and phone. OrderPayActivity
            // opens right after the presenter call starts, without waiting for it; a failed
            // binding shows only as the toast in bindAddress.
            orderDetailPresenter.orderAddress(address, payAuction.getOrderId());
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ORDER_ID", payAuction.getOrderId());
            bundle.putString("KEY_ORDER_PRICE", String.valueOf(payAuction.getPrice()));
            bundle.putString("KEY_ORDER_TYPE", "auction_order");
            go(OrderPayActivity.class, bundle);
        } else {
            // Reached when there is no address, or the address lacks a receiver or phone.
            showToast("请选择收货地址！");
        }
    }

    @Override
    public void bindAddress(boolean result) {
        // Success is silent; only a failed address binding is reported.
        if (!result) {
            showToast("请检查网络设置！");
        }
    }

    /**
     * The parameter shadows the field, hence this.address. An address counts if it is non-null
     * with a receiver; phone is not checked here, but toPay still requires it. With no usable
     * default, the set-address row replaces the selected row, and a failed request shows a network
     * toast.
     */
    @Override
    public void defaultAddress(Address address, boolean result) {
        if (result) {
            if (address != null && !StringUtils.isEmpty(address.getReceiver())) {
                this.address = address;
                addressUser.setText(new StringBuilder()
                        .append(StringUtils.isEmpty(address.getReceiver()) ? "" : address.getReceiver()).append(" ")
                        .append(StringUtils.isEmpty(address.getPhone()) ? "" : address.getPhone()).toString());
                addressInfo.setText(new StringBuilder()
                        .append(StringUtils.isEmpty(address.getState()) ? "" : address.getState()).append(" ")
                        .append(StringUtils.isEmpty(address.getCity()) ? "" : address.getCity()).append(" ")
                        .append(StringUtils.isEmpty(address.getRegion()) ? "" : address.getRegion()).append(" ")
                        .append(StringUtils.isEmpty(address.getAddress()) ? "" : address.getAddress()).toString());
            } else {
                selectedAddress.setVisibility(View.GONE);
                setAddress.setVisibility(View.VISIBLE);
            }
        } else {
            showToast("请检查网络设置！");
        }
    }
}

/*
 * Shows one mall order taken from the intent extras, lets the user choose a shipping address, and
 * starts payment for it. initViewsAndEvents reads the order, so it depends on getBundleExtras
 * having stored it first. The address reaches defaultAddress by two paths: the presenter's
 * defaultAddress callback, or an AddressSelectEvent delivered after the user picks one from the
 * address list. Tapping pay asks the presenter to attach that address to the order, and
 * bindAddress then opens OrderPayActivity. A PayResultEvent updates this screen through mHandler,
 * and a success also posts OrderItemChangeEvent.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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
import com.torrivel.yipai.biz.entity.MallOrderReq;
import com.torrivel.yipai.event.AddressSelectEvent;
import com.torrivel.yipai.event.OrderItemChangeEvent;
import com.torrivel.yipai.presenter.OrderDetailPresenter;
import com.torrivel.yipai.view.OrderDetailView;

import de.greenrobot.event.EventBus;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseToolbarActivity implements OrderDetailView {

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
    @Bind(R.id.set_address)
    RelativeLayout setAddress;
    @Bind(R.id.address_user)
    TextView addressUser;
    @Bind(R.id.address_info)
    TextView addressInfo;
    @Bind(R.id.selected_address)
    RelativeLayout selectedAddress;
    @Bind(R.id.prod_price)
    TextView prodPrice;
    @Bind(R.id.btn_go_pay)
    TextView btnGoPay;

    /**
     * Created in initViewsAndEvents with this activity as its view; its answers come back through
     * bindAddress and defaultAddress.
     */
    private OrderDetailPresenter orderDetailPresenter;
    private MallOrderReq order;
    /**
     * Stays null until an address is loaded or selected; toPay refuses to continue while it is
     * null.
     */
    private Address defaultAddress;
    @Override
    protected void getBundleExtras(Bundle extras) {
        order = (MallOrderReq) extras.getSerializable("KEY_MALL_ORDER_INFO");
    }

    @Override
    protected void initViewsAndEvents() {
        orderDetailPresenter = new OrderDetailPresenter(this, this);
        // Only these two status values set the text; any other status leaves whatever text the
        // layout gives orderStatus.
        if("waitforpay".equals(order.getStatus())){
            orderStatus.setText("未付款");
        }else if("paid".equals(order.getStatus())){
            orderStatus.setText("已付款");
        }
        // With no image URL the default drawable is loaded directly, and the same drawable serves
        // as the placeholder while a URL loads.
        if(!StringUtils.isEmpty(order.getProimg())){
            Glide.with(this).load(order.getProimg()).placeholder(R.drawable.img_default).into(orderProdImg);
        }else{
            Glide.with(this).load(R.drawable.img_default).into(orderProdImg);
        }
        if(!StringUtils.isEmpty(order.getName())){
            orderProdTitle.setText(order.getName());
        }else{
            orderProdTitle.setText("");
        }
        // The price is shown exactly as String.valueOf prints it, so a price that prints as 12.5
        // becomes 金额：￥12.5.
        orderProdPrice.setText(String.format("金额：￥%s", String.valueOf(order.getPrice())));
        prodPrice.setText(String.format("￥%s", String.valueOf(order.getPrice())));
        // A missing create time is caught here before DateTimeUtils.convert is reached, and the
        // fallback text is shown instead.
        if(order.getCreateTime() != null){
            orderTime.setText(String.format("下单时间：%s", DateTimeUtils.convert(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
        }else{
            orderTime.setText(String.format("下单时间：%s", "未知，请退出重进！"));
        }
        if(!StringUtils.isEmpty(order.getOrderId())){
            orderNo.setText(String.format("订单编号：%s", order.getOrderId()));
        }else{
            orderNo.setText(String.format("订单编号：%s", "未知，请退出重进！"));
        }
        // On a fresh screen defaultAddress is normally still null, so the presenter is asked for
        // it and the result is drawn in defaultAddress(Address, boolean). Each empty part becomes
        // "" while the spaces stay, so state "X" with an empty city and region "Y" prints as "X  Y
        // " plus the street.
        if(defaultAddress != null){
            addressUser.setText((StringUtils.isEmpty(defaultAddress.getReceiver())?"":defaultAddress.getReceiver()) + " " + (StringUtils.isEmpty(defaultAddress.getPhone())?"":defaultAddress.getPhone()));
            addressInfo.setText((StringUtils.isEmpty(defaultAddress.getState())?"":defaultAddress.getState()) + " " + (StringUtils.isEmpty(defaultAddress.getCity())?"":defaultAddress.getCity()) + " " + (StringUtils.isEmpty(defaultAddress.getRegion())?"":defaultAddress.getRegion()) + " " + (StringUtils.isEmpty(defaultAddress.getAddress())?"":defaultAddress.getAddress()));
        }else {
            orderDetailPresenter.getDefaultAddress();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_detail;
    }

    /**
     * Opens the address list in select mode; this screen takes the chosen address through
     * onEvent(AddressSelectEvent).
     */
    @OnClick(R.id.set_address)
    void setAddress(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_ADDRESS_SELECT", true);
        go(AddressListActivity.class, bundle);
    }

    @OnClick(R.id.selected_address)
    void selectAddress(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_ADDRESS_SELECT", true);
        go(AddressListActivity.class, bundle);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Like the other fill-ins, empty fields are shown as blank rather than the text "null".
     */
    public void onEvent(AddressSelectEvent event){
        defaultAddress = event.getAddress();
        addressUser.setText((StringUtils.isEmpty(defaultAddress.getReceiver())?"":defaultAddress.getReceiver()) + " " + (StringUtils.isEmpty(defaultAddress.getPhone())?"":defaultAddress.getPhone()));
        addressInfo.setText((StringUtils.isEmpty(defaultAddress.getState())?"":defaultAddress.getState()) + " " + (StringUtils.isEmpty(defaultAddress.getCity())?"":defaultAddress.getCity()) + " " + (StringUtils.isEmpty(defaultAddress.getRegion())?"":defaultAddress.getRegion()) + " " + (StringUtils.isEmpty(defaultAddress.getAddress())?"":defaultAddress.getAddress()));
        // Both rows share one place in the layout; after a selection the filled row is shown and
        // the empty set-address row is hidden.
        selectedAddress.setVisibility(View.VISIBLE);
        setAddress.setVisibility(View.GONE);
    }

    /**
     * greenrobot EventBus calls onEvent methods on the thread that posted the event, so pay
     * results are handed to this Handler, which is created with the activity and does the view
     * work on its thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // What 1 means success: the button shows as paid and it and both address rows stop
            // taking clicks, so a paid order cannot be re-bound or paid again. What 3 only shows a
            // failure toast, and other values are ignored.
            if(msg.what == 1){
                btnGoPay.setText("已付款");
                btnGoPay.setClickable(false);
                selectedAddress.setClickable(false);
                setAddress.setClickable(false);
                showToast("支付成功");
            }else if(msg.what == 3){

                showToast("支付失败");
            }
        }
    };

    /**
     * Codes STATUS_SUCCESS and STATUS_FAIL are handled here; any other code, including STATUS_WAIT,
     * changes nothing on this screen.
     */
    public void onEvent(PayResultEvent resultEvent){
        if(resultEvent.code == PayResultEvent.STATUS_SUCCESS){
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
            // Other screens are told which order changed by its _id, the same key passed on to the
            // pay screen.
            EventBus.getDefault().post(new OrderItemChangeEvent(order.get_id()));
        }else if(resultEvent.code == PayResultEvent.STATUS_FAIL){
            Message msg = new Message();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }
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
     * Binds the address first; the pay screen opens only once bindAddress reports success, and a
     * failed bind shows a toast instead.
     */
    @OnClick(R.id.btn_go_pay)
    void toPay(){
        // A null address means neither the presenter's lookup nor a selection has supplied one
        // yet.
        if(defaultAddress != null){
            orderDetailPresenter.mallOrderAddress(defaultAddress, order.getOrderId());
        }else{
            showToast("请选择收货地址！");
        }
    }

    /**
     * Called by the presenter after the address bind; false is reported as a network problem and
     * the user stays on this screen.
     */
    @Override
    public void bindAddress(boolean result) {
        if(!result){
            showToast("请检查网络设置！");
        }else{
            Bundle bundle = new Bundle();
            // The pay screen takes _id, while the address bind uses getOrderId().
            bundle.putString("KEY_ORDER_ID", order.get_id());
            bundle.putString("KEY_ORDER_PRICE", String.valueOf(order.getPrice()));
            // OrderPayActivity treats any type other than auction_order as a mall order, so this
            // value sends payment to the mall calls.
            bundle.putString("KEY_ORDER_TYPE", "mall_order");
            go(OrderPayActivity.class, bundle);
        }
    }

    /**
     * A successful lookup only counts when the address has a receiver. Otherwise the set-address
     * row is shown and defaultAddress stays null, so pay keeps asking the user to pick one. In the
     * filled case the row visibility is left as the layout sets it.
     */
    @Override
    public void defaultAddress(Address address, boolean result) {
        if(result){
            if(address != null && !StringUtils.isEmpty(address.getReceiver())){
                defaultAddress = address;
                addressUser.setText((StringUtils.isEmpty(defaultAddress.getReceiver())?"":defaultAddress.getReceiver()) + " " + (StringUtils.isEmpty(defaultAddress.getPhone())?"":defaultAddress.getPhone()));
                addressInfo.setText((StringUtils.isEmpty(defaultAddress.getState())?"":defaultAddress.getState()) + " " + (StringUtils.isEmpty(defaultAddress.getCity())?"":defaultAddress.getCity()) + " " + (StringUtils.isEmpty(defaultAddress.getRegion())?"":defaultAddress.getRegion()) + " " + (StringUtils.isEmpty(defaultAddress.getAddress())?"":defaultAddress.getAddress()));
            }else{
                selectedAddress.setVisibility(View.GONE);
                setAddress.setVisibility(View.VISIBLE);
            }
        }else{
            showToast("请检查网络设置！");
        }
    }
}

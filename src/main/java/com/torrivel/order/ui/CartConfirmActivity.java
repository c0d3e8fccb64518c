/*
 * Shows the cart items passed in the launching intent for confirmation, totals their prices, and
 * fetches a default coupon and a default delivery address to fill the screen. The user may replace
 * the address through AddressListActivity's result, or the coupon through a web page that answers
 * with a CouponSelectEvent. Submitting creates the order and hands its order number, with the
 * user's phone, to PayCenterActivity. Both the coupon and the address fields feed the order
 * request. Both coupon paths recompute the displayed totals from the sums built once in
 * countPrivilege. A successful payment event closes the screen.
 */
package com.torrivel.order.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.address.data.AddressModel;
import com.torrivel.address.ui.AddressListActivity;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.order.Constants;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.data.CartItem;
import com.torrivel.order.data.CartProductItem;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.event.CouponSelectEvent;
import com.torrivel.payshare.Events;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

public class CartConfirmActivity extends BaseActivity implements View.OnClickListener{

    TextView totalPrice;
    TextView receiveName;
    TextView receivePhone;
    TextView receiveAddress;
    NoScrollListView productList;
    TextView submitBtn;
    RelativeLayout gotoMyAddress;
    RelativeLayout addAddress;
    EditText orderMark;
    CheckBox agreeCheck;
    TextView serviceRule;
    TextView originPrice;
    TextView salePrice;
    RelativeLayout couponPart;
    TextView couponText;
    TextView couponNone;

    /**
     * Read from the CART_LIST extra. After onCreate passes its checks it is non-null and
     * non-empty, which renderList and countPrivilege rely on.
     */
    private ArrayList<CartItem> cartItems;
    private String phone;
    /**
     * Mirrors agreeCheck through its listener. toPay refuses to submit while it is false.
     */
    private boolean checked = false;

    /**
     * 0 means no address has been chosen, and toPay blocks on it. It is set by the default-address
     * reply or by the address picker's result.
     */
    private int addressId;
    /**
     * Sent with the order. It stays 0 until a default coupon arrives or a CouponSelectEvent sets
     * it.
     */
    private int couponId;//优惠券id
    /**
     * Added to favorablePriceTotal for the discount line and subtracted from listPriceTotal for
     * the payable total.
     */
    private double couponPrice;

    /**
     * These sums are added to from each CartItem in countPrivilege and are never reset.
     * listPriceTotal sums couponprice, originPriceTotal sums total, and favorablePriceTotal sums
     * reducedprice.
     */
    private double listPriceTotal = 0;
    private double originPriceTotal = 0;
    private double favorablePriceTotal = 0;//平台优惠总额

    /**
     * Holds the total of the last cart item whose aid is at most 0. It is sent to the
     * default-coupon lookup and to the coupon page. For items (aid 0, total 50), (aid 3, total 80)
     * and (aid -1, total 20), it ends as 20.
     */
    private double amount;


    /**
     * Views and listeners are bound before the extras are read. finish() is called when the extras
     * are missing or the cart list is null or empty, so initViewsAndEvents only runs with items to
     * show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_confirm);
        setCenterTitle("确认订单");
        totalPrice = (TextView) findViewById(R.id.total_price);
        receiveName = (TextView) findViewById(R.id.receive_name);
        receivePhone = (TextView) findViewById(R.id.receive_phone);
        receiveAddress = (TextView) findViewById(R.id.receive_address);
        productList = (NoScrollListView) findViewById(R.id.product_list);
        submitBtn = (TextView) findViewById(R.id.submit_order);
        gotoMyAddress = (RelativeLayout) findViewById(R.id.goto_myAddress);
        addAddress = (RelativeLayout) findViewById(R.id.add_Address);
        orderMark = (EditText) findViewById(R.id.order_mark);
        agreeCheck = (CheckBox) findViewById(R.id.agree_check);
        serviceRule = (TextView) findViewById(R.id.service_rule);
        originPrice = (TextView) findViewById(R.id.origin_price);
        salePrice = (TextView) findViewById(R.id.sale_price);
        couponPart = (RelativeLayout) findViewById(R.id.coupon_part);
        couponText = (TextView) findViewById(R.id.coupon_text);
        couponNone = (TextView) findViewById(R.id.none_coupon);
        couponPart.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        gotoMyAddress.setOnClickListener(this);
        addAddress.setOnClickListener(this);
        serviceRule.setOnClickListener(this);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing is
        // switched back on in the next line.
        serviceRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceRule.getPaint().setAntiAlias(true);
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });
        Bundle extras=getIntent().getExtras();
        if(extras==null){
            finish();
            return;
        }
        // A missing key yields null, which the check below turns into finish().
        cartItems = (ArrayList<CartItem>)extras.getSerializable("CART_LIST");
        Log.e("cartItems---",String.valueOf(cartItems));
        phone=extras.getString("USER_PHONE");

        if(cartItems==null||cartItems.size()==0){
            finish();
            return;
        }
        initViewsAndEvents();
    }

    /**
     * Builds one outer row per CartItem, each holding its own nested product list. It then calls
     * countPrivilege, which starts the coupon request.
     */
    private void renderList() {
        BasicAdapter<CartItem> mAdapter = new BasicAdapter<CartItem>(this,R.layout.item_oshopping_cart){

            @Override
            protected void render(ViewHolder holder, CartItem citem, int position) {
                // A sid of 0 shows a fixed label in place of the item's own name.
                if(citem.sid==0){
                    holder.setText(R.id.activity_name,"天工自营");
                }else{
                    holder.setText(R.id.activity_name, citem.name);
                }
                NoScrollListView listView = (NoScrollListView) holder.getSubView(R.id.product_list);
                // A fresh inner adapter is made on every render call. A recycled row therefore
                // always gets its product list from the current CartItem.
                BasicAdapter<CartProductItem> adapter = new BasicAdapter<CartProductItem>(CartConfirmActivity.this,R.layout.item_ocart_single) {
                    @Override
                    protected void render(ViewHolder holder, CartProductItem item, int position) {
                        holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.cover);
                        holder.setText(R.id.product_name, item.name);
                        holder.setText(R.id.product_price, String.format("¥%.2f",item.price));
                        holder.gone(R.id.bottom_part);
                        holder.setText(R.id.product_norm, StringUtils.avoidNull(item.normname));
                        holder.setText(R.id.product_num,"X "+item.count);
                    }
                };
                listView.setAdapter(adapter);
                // Clearing first keeps a recycled row from showing another item's products. A null
                // list leaves the nested list empty.
                adapter.getDataList().clear();
                if(citem!=null&&citem.list!=null){
                    adapter.getDataList().addAll(citem.list);
                }
                adapter.notifyDataSetChanged();
            }
        };
        productList.setAdapter(mAdapter);
        mAdapter.getDataList().clear();
        mAdapter.getDataList().addAll(cartItems);
        mAdapter.notifyDataSetChanged();
        countPrivilege();
    }

    /**
     * Sums the three price totals, shows the original price, derives amount, and then asks the
     * server for a default coupon. The payable total is only written once that reply arrives.
     */
    private void countPrivilege() {
        final Iterator<CartItem> iter = cartItems.iterator();
        while (iter.hasNext()) {
            final CartItem cartItem= iter.next();
                listPriceTotal+= cartItem.couponprice;
                originPriceTotal+= cartItem.total;
                favorablePriceTotal+=cartItem.reducedprice;
        }
        originPrice.setText(String.format("+ ¥%.2f",originPriceTotal));
        // Later matches overwrite earlier ones, so the last item with aid <= 0 wins. If none
        // match, amount keeps its prior value, 0 on first use.
        for(int i=0;i<cartItems.size();i++){
            if(cartItems.get(i).aid<=0){
                amount=cartItems.get(i).total;
            }
        }
        OrderApis.getDefaultCoupon(amount, new GsonRespCallback<DataResp<OrderListResp.Coupon>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<OrderListResp.Coupon> baseResp) {
                // With a coupon, the discount line shows the platform discount plus the coupon,
                // and the total is list price minus the coupon. For listPriceTotal 100,
                // favorablePriceTotal 10 and couponPrice 5, it shows "- ¥15.00" and "¥95.00".
                if (baseResp!=null&&baseResp.data!= null) {
                    couponPart.setVisibility(View.VISIBLE);
                    couponNone.setVisibility(View.GONE);
                    couponId=baseResp.data.getId();
                    couponPrice=baseResp.data.couponPrice;
                    couponText.setText(baseResp.data.getCouponName());
                    salePrice.setText(String.format("- ¥%.2f",favorablePriceTotal+couponPrice));
                    totalPrice.setText(String.format("¥%.2f",listPriceTotal-couponPrice));
                } else {
                    salePrice.setText(String.format("- ¥%.2f",favorablePriceTotal));
                    totalPrice.setText(String.format("¥%.2f",listPriceTotal));
                    couponPart.setVisibility(View.GONE);
                    couponNone.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Starts the list rendering, and with it the coupon request, then requests the default
     * address. The two replies are handled independently in whatever order they arrive.
     */
    protected void initViewsAndEvents() {
        renderList();
        OrderApis.getDefaultAddress(new GsonRespCallback<DataResp<AddressModel>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<AddressModel> baseResp) {
                // With no reply body or no address data, the add-address entry is shown and
                // addressId stays 0, so toPay will block.
                if (baseResp == null) {
                    gotoMyAddress.setVisibility(View.GONE);
                    addAddress.setVisibility(View.VISIBLE);
                }else if (baseResp.data == null) {
                    gotoMyAddress.setVisibility(View.GONE);
                    addAddress.setVisibility(View.VISIBLE);
                } else {
                    // On success the address fields are filled, but the visibility of the two
                    // address entries is left as the layout declares.
                    addressId = baseResp.data.getId();
                    receiveName.setText(baseResp.data.getReceiver());
                    receivePhone.setText(baseResp.data.getPhone());
                    receiveAddress.setText(baseResp.data.getArea()+" "+baseResp.data.getAddress());
                }
            }
        });
    }



    @Override
    protected boolean isBindEvents() {
        return true;
    }


    /**
     * Replaces the current coupon and recomputes both lines from the unchanged base sums. Repeated
     * selections do not stack discounts.
     */
    public void onEventMainThread(CouponSelectEvent event) {
        couponId=event.id;
        couponPrice=event.price;
        couponText.setText(event.name);
        salePrice.setText(String.format("- ¥%.2f",favorablePriceTotal+couponPrice));
        totalPrice.setText(String.format("¥%.2f",listPriceTotal-couponPrice));
    }

    /**
     * Only SUCCESS closes the screen, posted 50 ms later on the window's decor view. Every other
     * value is ignored.
     */
    public void onEventMainThread(Events.BalancePayEvent event) {
        switch (event) {
            case SUCCESS:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },50);
                break;

            default:
                break;
        }
    }

    /**
     * Same handling as the balance-payment event: only SUCCESS closes the screen after 50 ms.
     */
    public void onEventMainThread(Events.PayEvent event) {
        switch (event) {
            case SUCCESS:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },50);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that UiHelper judges too fast are dropped before the view id is dispatched.
        if(UiHelper.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.goto_myAddress || id == R.id.add_Address) {
            chooseAddress();
        } else if (id == R.id.submit_order) {
            toPay();
        } else if (id == R.id.service_rule) {
            WebActivity.startWithUrl(this,"服务条款", "http://help.shop.example/term_of_service.html");
        } else if (id == R.id.coupon_part) {
            // The coupon page receives amount, as derived in countPrivilege, and a fixed type as
            // query parameters.
            WebActivity.startWithUrl(this,"选择优惠券", "http://h5.shop.example/choosecoupon?amount="+amount+"&type=1");
        }

    }

    void chooseAddress() {
        // Request code CODE_ADDRESS must match the case in onActivityResult.
        AddressListActivity.startForResult(this, Constants.Codes.CODE_ADDRESS);
    }

    /**
     * Only RESULT_OK results are handled, and only for CODE_ADDRESS. Missing extras or a null
     * ADDRESS leave the current address untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case Constants.Codes.CODE_ADDRESS:
                Bundle extras = data.getExtras();
                if (extras == null)
                    return;
                AddressModel address = (AddressModel) extras.getSerializable("ADDRESS");
                if (address == null)
                    return;
                addressId = address.getId();
                receiveName.setText(address.getReceiver());
                receivePhone.setText(address.getPhone());
                receiveAddress.setText(address.getArea()+" "+address.getAddress());
                // Showing the address block and hiding the add entry reverses the state set when
                // no default address existed.
                gotoMyAddress.setVisibility(View.VISIBLE);
                addAddress.setVisibility(View.GONE);
                break;

        }
    }
    /**
     * Checks agreement first, then the address, before sending the address id, the remark text and
     * couponId (0 when none).
     */
    public void toPay(){
        if (!checked) {
            showToast("您尚未同意《天工艺品服务条款》");
            return ;
        }
        if (addressId==0) {
            showToast("请选择收货地址！");
            return ;
        }
        String remark=orderMark.getText().toString();
        OrderApis.creatOrderNew(addressId, remark, couponId, new GsonRespCallback<DataResp<Map<String, String>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<Map<String, String>> baseResp) {
                Log.e("resp=====",String.valueOf(baseResp.data));
                // Only code 200 with data moves on. A non-200 code shows the server's message, and
                // 200 without data does nothing.
                if (baseResp.code==200) {
                    if (baseResp.data != null) {
                        // The order object passed on carries only the order number, taken from the
                        // "ordersn" key. goAndFinish then replaces this screen with the pay
                        // center.
                        OrderListResp order=new OrderListResp();
                        order.orderId=baseResp.data.get("ordersn");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ORDER_INFO", order);
                        bundle.putString("USER_PHONE", phone);
                        goAndFinish(PayCenterActivity.class, bundle);
                    }
                } else {
                showToast(baseResp.message);
                }
            }
        });
    }
}

/*
 * Confirms a single-product purchase. onCreate reads the SKU, quantity, display name and phone
 * from the intent, then sends two independent requests: one for the product, which fills the price
 * and total, and one for the default address. The address id is the shared state: showAddress sets
 * it, whether the address comes from the default-address reply or from AddressListActivity's
 * result, and toPay refuses to create an order while it is still 0. The created order's serial
 * number is wrapped in an OrderListResp and passed to PayCenterActivity.
 */
package com.torrivel.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.address.data.AddressModel;
import com.torrivel.address.ui.AddressListActivity;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.order.Constants;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.data.ProductResp;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;

import java.util.Map;

import okhttp3.Request;

/**
 * Order confirmation for buying one product at once: shows the product, the quantity and the
 * default address, then creates the order and hands it to PayCenterActivity, like
 * CartConfirmActivity does for a cart.
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    ImageView productImg;
    TextView productName;
    TextView productPrice;
    TextView productNum;
    TextView totalPrice;
    TextView receiveName;
    TextView receivePhone;
    TextView receiveAddress;
    RelativeLayout gotoMyAddress;
    RelativeLayout addAddress;
    EditText orderMark;
    TextView submitBtn;

    private int skuId;
    private int num;
    /**
     * Name from the caller; when present it is shown instead of the product name the server
     * returns.
     */
    private String name;
    /**
     * Not shown on this screen; it is only passed on to PayCenterActivity.
     */
    private String phone;
    /**
     * 0 means no address has been chosen yet; toPay checks this before creating an order.
     */
    private int addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        setCenterTitle("确认订单");
        productImg = (ImageView) findViewById(R.id.product_img);
        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
        productNum = (TextView) findViewById(R.id.product_num);
        totalPrice = (TextView) findViewById(R.id.total_price);
        receiveName = (TextView) findViewById(R.id.receive_name);
        receivePhone = (TextView) findViewById(R.id.receive_phone);
        receiveAddress = (TextView) findViewById(R.id.receive_address);
        gotoMyAddress = (RelativeLayout) findViewById(R.id.goto_myAddress);
        addAddress = (RelativeLayout) findViewById(R.id.add_Address);
        orderMark = (EditText) findViewById(R.id.order_mark);
        submitBtn = (TextView) findViewById(R.id.submit_order);
        gotoMyAddress.setOnClickListener(this);
        addAddress.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Without extras the activity finishes before any request is sent; the click listeners
        // above are already attached by then.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // getInt yields 0 when the key is absent.
        skuId = extras.getInt("PRODUCT_SKU_ID");
        // Callers without a count buy one piece.
        num = extras.getInt("PRODUCT_NUM", 1);
        name = extras.getString("PRODUCT_NAME");
        phone = extras.getString("USER_PHONE");
        // Shown at once from the intent; the product reply fills only the name, image and prices.
        productNum.setText("X " + num);
        // The two requests run in parallel and their replies may arrive in either order, since
        // each one updates a different set of views.
        loadProduct();
        loadAddress();
    }

    private void loadProduct() {
        OrderApis.orderProductDetail(skuId, new GsonRespCallback<DataResp<ProductResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<ProductResp> baseResp) {
                if (baseResp == null || baseResp.data == null)
                    return;
                ProductResp product = baseResp.data;
                ImageHelper.loadImage(productImg, R.drawable.img_nopaipin, product.cover);
                productName.setText(name != null ? name : product.name);
                productPrice.setText(String.format("¥%.2f", product.price));
                // The total is the unit price times num; for example, a price of 12.5 with num 3
                // shows ¥37.50.
                totalPrice.setText(String.format("¥%.2f", product.price * num));
            }
        });
    }

    private void loadAddress() {
        OrderApis.getDefaultAddress(new GsonRespCallback<DataResp<AddressModel>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<AddressModel> baseResp) {
                // With no default address the address row is hidden and the add-address row is
                // shown, and addressId stays 0, so submitting asks for an address.
                if (baseResp == null || baseResp.data == null) {
                    gotoMyAddress.setVisibility(View.GONE);
                    addAddress.setVisibility(View.VISIBLE);
                } else {
                    showAddress(baseResp.data);
                }
            }
        });
    }

    private void showAddress(AddressModel address) {
        // Recording the id here is what lets toPay go ahead; both the default-address reply and
        // the picker result pass through this method.
        addressId = address.getId();
        receiveName.setText(address.getReceiver());
        receivePhone.setText(address.getPhone());
        receiveAddress.setText(address.getArea() + " " + address.getAddress());
        gotoMyAddress.setVisibility(View.VISIBLE);
        addAddress.setVisibility(View.GONE);
    }

    @Override
    protected boolean isBindEvents() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (UiHelper.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.goto_myAddress || id == R.id.add_Address) {
            // Both rows open the same picker, and its choice comes back through onActivityResult
            // under this request code.
            AddressListActivity.startForResult(this, Constants.Codes.CODE_ADDRESS);
        } else if (id == R.id.submit_order) {
            toPay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than an OK result for the address request, or a result without extras,
        // leaves the current address in place.
        if (resultCode != RESULT_OK || requestCode != Constants.Codes.CODE_ADDRESS || data == null || data.getExtras() == null)
            return;
        // The picked address arrives as a Serializable under ADDRESS and replaces the one shown.
        AddressModel address = (AddressModel) data.getExtras().getSerializable("ADDRESS");
        if (address != null)
            showAddress(address);
    }

    /**
     * Creates the order for this product; only a 200 code with data moves on to payment.
     */
    public void toPay() {
        if (addressId == 0) {
            showToast("请选择收货地址！");
            return;
        }
        // The remark is sent as typed; it is an empty string when the field is blank.
        OrderApis.creatOrder(skuId, num, addressId, orderMark.getText().toString(), new GsonRespCallback<DataResp<Map<String, String>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<Map<String, String>> baseResp) {
                if (baseResp.code == 200 && baseResp.data != null) {
                    OrderListResp order = new OrderListResp();
                    // Only the serial number is copied from the reply map; every other field of
                    // the new OrderListResp keeps its default value.
                    order.orderId = baseResp.data.get("ordersn");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ORDER_INFO", order);
                    bundle.putString("USER_PHONE", phone);
                    goAndFinish(PayCenterActivity.class, bundle);
                } else {
                    // Any other code, or a 200 without data, shows the server's message, and the
                    // user stays on this screen.
                    showToast(baseResp.message);
                }
            }
        });
    }
}

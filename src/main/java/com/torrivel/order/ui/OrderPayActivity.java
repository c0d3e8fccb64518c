/*
 * Shows an unpaid order and lets the user set its delivery address, apply a coupon, pick a payment
 * method and pay. onCreate reads the order from the intent extras, then requests its full detail
 * and the payment methods the server supports. When the detail arrives, initViewsAndEvents fills
 * the screen and works out needPayAmount from the price and any coupon already on the order.
 * Address and coupon picks come back through onActivityResult. toPay either asks the server for
 * Alipay or WeChat parameters and hands them to SDKHelper, or opens a popup that takes an SMS code
 * for balance payment; results arrive as EventBus events, and success opens OrderDetailActivity.
 */
package com.torrivel.order.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrivel.address.data.AddressModel;
import com.torrivel.address.ui.AddressListActivity;
import com.torrivel.coupon.data.CouponModel;
import com.torrivel.coupon.ui.CouponListActivity;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.Constants;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.data.PayMethodResp;
import com.torrivel.payshare.Events;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.pay.BalancePayResult;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

import okhttp3.Request;

/**
 * 待支付
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderPayActivity";

    /**
     * Codes that the choose methods store in selectedPay and that toPay compares against to decide
     * which payment request to send.
     */
    public static final int PAY_WITH_ALI = 1;//阿里
    public static final int PAY_WITH_WECHAT = 2;//微信
    public static final int PAY_WITH_BALANCE = 3;//余额
    ImageView orderProdImg;
    TextView orderProdTitle;
    TextView orderProdPrice;
    TextView orderNo;
    TextView orderTime;
    TextView setAddress;
    TextView addressUser;
    TextView addressInfo;
    RelativeLayout selectedAddress;
    TextView prodPrice;

    TextView radioAlipay;
    TextView radioWechatPay;
    TextView radioBalancePay;
    TextView tips_text;
    TextView coupon_value_text;
    TextView btnGoPay;
    Button unClickableBtn;
    RelativeLayout mCoupon_btn;

    /**
     * Holds the fetched order detail and stays null until getOrderDetail succeeds, which is why
     * toPay and the coupon row check it; most other methods read it without a check and assume the
     * detail has loaded.
     */
    private OrderListResp order;
    /**
     * Taken from the USER_PHONE extra; the popup shows it and sends it as the SMS target when
     * requesting a code.
     */
    private String phone;
    /**
     * The address waiting for the server to bind it: uploadAddress copies it into order.address on
     * success, and dropUnboundAddress clears order.address on failure if it still points at this
     * object.
     */
    private AddressModel mSelectedAddress;
    private int selectedPay = 10;
    /**
     * The coupon picked in the coupon list, or null when none was picked; its id is sent with
     * every payment request (0 when null) and bound to the order in toPay.
     */
    private CouponModel mCoupon;
    /**
     * Starts as order.price and is lowered by a coupon, so it can be zero or negative; for example
     * price 50 with an 80 coupon gives -30, which every check here treats as nothing to pay and
     * routes to balance payment.
     */
    private double needPayAmount;//需支付金额
    private Handler mHandler;
    /**
     * True once no coupon may be bound: set when the order has no usable coupons or after
     * bindCoupon succeeds; while true the coupon row ignores clicks and toPay skips binding.
     */
    private boolean bindFlag = false;
    /**
     * Recomputed each time needPayAmount changes by comparing it with order.balance; when false,
     * toPay shows the recharge dialog instead of the code popup.
     */
    private boolean balanceEnough = false;//余额是否足够

    /**
     * Views are looked up and given click listeners before either request starts, because both
     * callbacks write into them. Missing extras or a missing ORDER_INFO entry close the screen at
     * once. The three method buttons start hidden, and getPayMethod shows only the ones the server
     * supports.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        orderProdImg = (ImageView) findViewById(R.id.order_prod_img);
        orderProdTitle = (TextView) findViewById(R.id.order_prod_title);
        orderProdPrice = (TextView) findViewById(R.id.order_prod_price);
        orderNo = (TextView) findViewById(R.id.order_no);
        orderTime = (TextView) findViewById(R.id.order_time);
        setAddress = (TextView) findViewById(R.id.set_address);
        addressUser = (TextView) findViewById(R.id.address_user);
        addressInfo = (TextView) findViewById(R.id.address_info);
        selectedAddress = (RelativeLayout) findViewById(R.id.selected_address);
        prodPrice = (TextView) findViewById(R.id.prod_price);
        btnGoPay = (TextView) findViewById(R.id.btn_go_pay);
        radioAlipay = (TextView) findViewById(R.id.alipay_btn);
        radioWechatPay = (TextView) findViewById(R.id.wechat_btn);
        radioBalancePay = (TextView) findViewById(R.id.balance_btn);
        tips_text = (TextView) findViewById(R.id.tips);
        coupon_value_text = (TextView) findViewById(R.id.coupon_value_text);
        unClickableBtn = (Button) findViewById(R.id.btn_connot_pay);
        mCoupon_btn = (RelativeLayout) findViewById(R.id.coupon_btn);
        radioAlipay.setOnClickListener(this);
        radioWechatPay.setOnClickListener(this);
        radioBalancePay.setOnClickListener(this);
        selectedAddress.setOnClickListener(this);
        setAddress.setOnClickListener(this);
        btnGoPay.setOnClickListener(this);
        mCoupon_btn.setOnClickListener(this);
        findViewById(R.id.order_info_wrapper).setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            // This local only supplies the order id and hides the field of the same name; the
            // field stays null until the detail request fills it.
            OrderListResp order = (OrderListResp) bundle.getSerializable("ORDER_INFO");
            if (order == null) {
                finish();
                return;
            }
            phone = bundle.getString("USER_PHONE");
            // The detail and pay-method requests run at the same time and may finish in either
            // order; the detail callback sets order and the texts, while the other only changes
            // the visibility of the three method buttons.
            getOrderDetail(order.orderId);
            //默认更改样式
            radioAlipay.setVisibility(View.GONE);
            radioWechatPay.setVisibility(View.GONE);
            radioBalancePay.setVisibility(View.GONE);
            getPayMethod();
        }

    }

    /**
     * On a non-null response with data, stores the detail in order and builds the screen; on
     * failure or empty data it only shows a toast, so order stays null and the pay button does
     * nothing.
     */
    private void getOrderDetail(String orderId) {
        OrderApis.orderNewDetail(orderId, new GsonRespCallback<DataResp<OrderListResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<OrderListResp> result) {
                if (result == null) {
                    showToast(R.string.text_resp_null);
                } else {
                    if (result.data == null) {
                        showToast(R.string.text_resp_null);
                    } else {
                        order = result.data;
                        initViewsAndEvents();
                    }
                }
            }
        });
    }



    /**
     * Needs order to be set. A timed-out order swaps the pay button for the unclickable one and
     * replaces the tips text.
     */
    protected void initViewsAndEvents() {
        if (order.isTimeout()) {
            unClickableBtn.setVisibility(View.VISIBLE);
            btnGoPay.setVisibility(View.GONE);
            tips_text.setText("订单超时！");
        } else {
            // The layout's tips text is a format pattern, and String.format puts the time limit
            // into its placeholder.
            tips_text.setText(String.format(tips_text.getText().toString(), "5分钟"));
        }
        ImageHelper.loadImage(orderProdImg, R.drawable.img_goods, order.imgUrl);
        orderProdTitle.setText(StringUtils.avoidNull(order.name));
        orderProdPrice.setText(String.format("金额：¥%.2f", order.price));
        prodPrice.setText(String.format("¥%.2f", order.price));
        orderTime.setText(String.format("下单时间：%s", order.createTime));
        orderNo.setText(String.format("订单编号：%s", order.orderId));
        // With no address on the order, the address block is hidden and the set-address prompt
        // shown, which makes toPay ask for an address.
        AddressModel address = order.address;
        if (address != null) {
            addressUser.setText(String.format("%s %s", StringUtils.isEmpty(address.getReceiver()) ? "" : address.getReceiver(),
                    StringUtils.isEmpty(address.getPhone()) ? "" : address.getPhone()));
            addressInfo.setText(String.format("%s%s", address.getArea(), address.getAddress()));
        } else {
            selectedAddress.setVisibility(View.GONE);
            setAddress.setVisibility(View.VISIBLE);
        }

        // Usable coupons make the coupon row selectable; otherwise bindFlag is set, so onClick
        // never opens the coupon list and toPay never binds one.
        if (order.isUsefulcoupons()) {
            ButterKnife.findById(this, R.id.coupon_btn).setVisibility(View.VISIBLE);
            ButterKnife.findById(this, R.id.label_coupon).setVisibility(View.VISIBLE);
        } else {
            bindFlag = true;
        }
        needPayAmount = order.price;
        // A coupon already on an order without usable coupons is shown fixed (arrow hidden) and
        // taken off the price; for example price 120 with a coupon of 20 gives needPayAmount 100.0
        // and the label ¥100.00, while price 15 with 20 gives -5, label ¥0 and balance payment
        // chosen.
        if (!order.isUsefulcoupons() && order.coupon != null && order.coupon.getId() != 0) {
            ButterKnife.findById(this, R.id.coupon_btn).setVisibility(View.VISIBLE);
            ButterKnife.findById(this, R.id.label_coupon).setVisibility(View.VISIBLE);
            ButterKnife.findById(this, R.id.arrow_right_icon).setVisibility(View.GONE);
            coupon_value_text.setText(String.format("¥%d", order.coupon.getCouponPrice()));

            needPayAmount = order.price - order.coupon.couponPrice;
            if (needPayAmount > 0) {
                prodPrice.setText(String.format("¥%.2f", needPayAmount));

            } else {
                prodPrice.setText("¥0");
                chooseBalancePay();
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("余额支付");
        SpannableString spanText;

        // The balance label turns into a recharge hint when the balance cannot cover
        // needPayAmount; for example balance 80.5 against 100 is not enough, while any balance of
        // zero or more covers an amount of zero or less. The same block is repeated in
        // onActivityResult after a coupon changes the amount.
        if (order.balance >= needPayAmount) {
             spanText = new SpannableString("（¥" + order.balance + "）");
             balanceEnough = true;
        } else {
            spanText = new SpannableString("（余额不足，请充值）");
            balanceEnough = false;
        }
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_9fa0a0)),
                0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spanText);
        radioBalancePay.setText(builder);

        setAddress.setOnClickListener(this);
    }

    /**
     * Shows each of the three method buttons only when the matching flag in the response is set; a
     * response other than 200 shows the server's message, and a 200 response is expected to carry
     * data.
     */
    private void getPayMethod() {
        OrderApis.getPayMethod(new GsonRespCallback<DataResp<PayMethodResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("获取支付方式失败，请稍后再试");
            }

            @Override
            public void onResp(DataResp<PayMethodResp> result) {
                if (result != null && result.code == 200) {
                    if (result.data.supportWx()) {
                        //是否支持微信
                        radioWechatPay.setVisibility(View.VISIBLE);
                    } else {
                        radioWechatPay.setVisibility(View.GONE);
                    }

                    if (result.data.supportAli()) {
                        //是否支持支付宝支付
                        radioAlipay.setVisibility(View.VISIBLE);
                    } else {
                        radioAlipay.setVisibility(View.GONE);
                    }

                    if (result.data.supportBalance()) {
                        //是否支持余额支付
                        radioBalancePay.setVisibility(View.VISIBLE);
                    } else {
                        radioBalancePay.setVisibility(View.GONE);
                    }
                } else if (result == null) {
                    showToast(R.string.text_resp_null);
                } else {
                    showToast(result.message);
                }
            }
        });
    }

    void chooseAddress() {
        // CODE_ADDRESS is the request code that onActivityResult uses to recognise an address pick.
        AddressListActivity.startForResult(this, Constants.Codes.CODE_ADDRESS);
    }

    /**
     * Puts the model on order and into the labels, then, when the order had no address or the id
     * differs, puts the previous address back on order, keeps the model in mSelectedAddress and
     * uploads it, so the order takes the new address only in uploadAddress's success callback.
     * Needs order to be set.
     */
    public void setAddress(AddressModel model) {
        AddressModel current = order.address;
        order.address = model;
        addressUser.setText(String.format("%s %s", model.getReceiver(), model.getPhone()));
        addressInfo.setText(String.format("%s%s", model.getArea(), model.getAddress()));

        //请求
        if (current == null || model.getId() != current.getId()) {
            //更新地址
            order.address = current;
            mSelectedAddress = model;
            uploadAddress(model.getId(), order.orderId);
        }
        selectedAddress.setVisibility(View.VISIBLE);
        setAddress.setVisibility(View.GONE);
    }

    /**
     * Binds the chosen address to the order on the server. On a successful response the screen
     * then shows mSelectedAddress, so that field must be set before this is called.
     */
    private void uploadAddress(int addressId, String orderId) {
        // Every path through both callbacks hides the loading indicator again.
        showLoading();
        OrderApis.setAddress(orderId, addressId, new GsonRespCallback<DataResp<Map<String, String>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("设置失败");
                // On every failure path the order drops the pending address only if it had already
                // been put on the order, as onActivityResult does when the order had none.
                dropUnboundAddress();
            }

            @Override
            public void onResp(DataResp<Map<String, String>> result) {
                hideLoading();
                if (result == null) {
                    showToast("设置失败");
                    dropUnboundAddress();
                } else {
                    if (!result.isSuccess()) {
                        showToast(result.message);
                        dropUnboundAddress();
                        return;
                    }
                    // The local address is replaced only once the server accepts it.
                    order.address = mSelectedAddress;
                    addressUser.setText(String.format("%s %s", mSelectedAddress.getReceiver(), mSelectedAddress.getPhone()));
                    addressInfo.setText(String.format("%s%s", mSelectedAddress.getArea(), mSelectedAddress.getAddress()));
                    selectedAddress.setVisibility(View.VISIBLE);
                    setAddress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Compares references, so it clears order.address only when the order holds the exact pending
     * object; after setAddress has put the previous address back, nothing changes.
     */
    private void dropUnboundAddress() {
        if (order.address == mSelectedAddress) {
            order.address = null;
        }
    }

    /**
     * Opens the coupon list with the current coupon id (0 when there is none), the order kind
     * (AUCTION_COUPON for auction, PRODUCT_COUPON for everything else) and the price as text.
     * CODE_COUPON is the matching request code.
     */
    void pickCoupon() {
        Bundle bundle = new Bundle();
        bundle.putInt("ID", mCoupon == null ? 0 : mCoupon.getId());
        // order.type must not be null here, since equals is called on it.
        if (order.type.equals("auction")) {
            //拍品
            bundle.putInt("TYPE", Constants.AUCTION_COUPON);
        } else {
            //商城
            bundle.putInt("TYPE", Constants.PRODUCT_COUPON);
        }
        // The price goes as the text of a double, so 99.9 is sent as "99.9" and 100 as "100.0".
        bundle.putString("ORDER_PRICE", "" + order.price);
        goForResult(CouponListActivity.class, bundle, Constants.Codes.CODE_COUPON);
    }

    void chooseAlipay() {
        // With nothing left to pay, picking Alipay is refused and balance payment is chosen
        // instead.
        if (needPayAmount <= 0) {
            showToast("所需支付金额为0，将默认采用余额支付");
            chooseBalancePay();
        } else {
            // The disabled state marks the chosen method: the picked button is disabled and the
            // other two enabled, and chooseWechatPay and chooseBalancePay follow the same pattern.
            radioAlipay.setEnabled(false);
            radioBalancePay.setEnabled(true);
            radioWechatPay.setEnabled(true);
            selectedPay = PAY_WITH_ALI;
        }
    }

    void chooseWechatPay() {
        if (needPayAmount <= 0) {
            showToast("所需支付金额为0，将默认采用余额支付");
            chooseBalancePay();
        } else {
            radioAlipay.setEnabled(true);
            radioBalancePay.setEnabled(true);
            radioWechatPay.setEnabled(false);
            selectedPay = PAY_WITH_WECHAT;
        }
    }

    /**
     * Checks no amount, so it is also the fallback for the other two methods and for a zero
     * amount.
     */
    void chooseBalancePay() {
        radioAlipay.setEnabled(true);
        radioBalancePay.setEnabled(false);
        radioWechatPay.setEnabled(true);
        selectedPay = PAY_WITH_BALANCE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and results without extras, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.Codes.CODE_ADDRESS) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                AddressModel address = (AddressModel) bundle.getSerializable("ADDRESS");
                if (address != null) {
                    // When the order has no address, the pick goes onto the order at once and the
                    // upload follows, with dropUnboundAddress undoing it on failure; when the id
                    // differs from the current one, only the upload runs and the order changes on
                    // success; the same id does nothing.
                    mSelectedAddress = address;
                    if (order.address == null) {
                        order.address = mSelectedAddress;
                        uploadAddress(address.getId(), order.orderId);
                    } else if (address.getId() != order.address.getId()) {
                        //更新地址
                        uploadAddress(address.getId(), order.orderId);
                    }
                }
            } else if (requestCode == Constants.Codes.CODE_COUPON) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                // A null COUPON entry sets mCoupon to null but leaves needPayAmount and the labels
                // as they were.
                mCoupon = (CouponModel) bundle.getSerializable("COUPON");
                if (mCoupon != null) {
                    // The amount is taken off order.price and not off the previous needPayAmount,
                    // so a new coupon replaces the old one; for example price 99.9 with a 10
                    // coupon gives 89.9 and the label ¥89.90.
                    int price = mCoupon.getCoupon_amount();
                    coupon_value_text.setText(String.format("¥%d", price));
                    //所需支付金额
                    needPayAmount = order.price - price;

                    if (needPayAmount > 0) {
                        prodPrice.setText(String.format("¥%.2f", needPayAmount));
                    } else {
                        prodPrice.setText("¥0");
                        chooseBalancePay();
                    }

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("余额支付");
                    SpannableString spanText;

                    if (order.balance >= needPayAmount) {
                        spanText = new SpannableString("（¥" + order.balance + "）");
                        balanceEnough = true;
                    } else {
                        spanText = new SpannableString("（余额不足，请充值）");
                        balanceEnough = false;
                    }
                    spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_9fa0a0)),
                            0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spanText);
                    radioBalancePay.setText(builder);
                }
            }
        }

    }

    /**
     * Without a loaded order nothing happens, and without an address only a toast is shown. A
     * picked coupon is bound here once, but the payment request below is sent without waiting for
     * the bind response.
     */
    void toPay() {
        if (order == null) {
            return;
        }
        if (order.address == null) {
            showToast("请选择收货地址！");
            return;
        }
        if (mCoupon != null) {
            if (!bindFlag) {
                bindCoupon(this.order.orderId, mCoupon);
            }
            ButterKnife.findById(this, R.id.arrow_right_icon).setVisibility(View.GONE);
        }

        // The button stays disabled to block repeated taps and is enabled again after 1.5 s, or at
        // once when no method has been chosen.
        btnGoPay.setEnabled(false);
        showLoading();
        // No request is made on this path, so loading is hidden straight away; the popup or the
        // recharge dialog takes over.
        if (needPayAmount <= 0 || selectedPay == PAY_WITH_BALANCE) {
            //不需要支付或者使用余额支付
            //获取短信验证码
            if (!balanceEnough) {
                showRechargeDialog();
            } else {
                // A new popup is made on each tap, and the field keeps the latest one so the
                // balance-payment event handler can dismiss it.
                popWindow = new PayPopWindow(this);
                popWindow.showAtLocation((View) findViewById(R.id.btm_bar), Gravity.BOTTOM, 0, 0);
            }
            hideLoading();

            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnGoPay.setEnabled(true);
                }
            }, 1500);

        } else {
            // selectedPay starts at 10, so any value above PAY_WITH_BALANCE means the user has not
            // picked one of the three methods yet.
            if (selectedPay > PAY_WITH_BALANCE) {
                showToast("请选择支付方式");
                btnGoPay.setEnabled(true);
                hideLoading();
            } else {
                // The payment callbacks in alipay and wechatPay hide the loading indicator.
                showLoading();
                if (selectedPay == PAY_WITH_ALI) {
                    alipay(order.orderId, order.type, mCoupon);
                } else if (selectedPay == PAY_WITH_WECHAT) {
                    wechatPay(order.orderId, order.type, mCoupon);
                }
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnGoPay.setEnabled(true);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Confirm closes the dialog and opens the app's recharge screen through openWithUri; cancel
     * only closes it.
     */
    private void showRechargeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的余额不足，请充值后再支付");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse("yipai://com.torrivel.yipai/recharge");
                OrderPayActivity.this.openWithUri(uri);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * On failure or a rejected response only a toast is shown and bindFlag stays false, so the
     * next tap on pay tries the bind again.
     */
    private void bindCoupon(String orderId, CouponModel model) {
        OrderApis.bindCoupon(orderId, model.getId(), new GsonRespCallback<DataResp<Map<String, String>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("优惠券暂不能使用，请联系客服");
            }

            @Override
            public void onResp(DataResp<Map<String, String>> result) {
                if (result == null) {
                    showToast("优惠券暂不能使用，请联系客服");
                } else if (!result.isSuccess()) {
                    showToast(result.message);
                } else {
                    // A successful response counts as bound, and this stops a second bind.
                    bindFlag = true;
                }
            }
        });

    }

    /**
     * Sends the SMS code as auto_code with method "balance". A successful response posts SUCCESS
     * or FAIL according to paySuccess, which the BalancePayEvent handler below receives; request
     * errors only show a toast and post nothing, so the popup stays open.
     */
    private void balancePay(String orderId, String type, CouponModel coupon, String auto_code) {
        int couponId = 0;
        if (coupon != null) {
            couponId = coupon.getId();
        }
        OrderApis.payParams(couponId, orderId, "balance", type, auto_code, new GsonRespCallback<DataResp<BalancePayResult>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("支付遇到问题,请联系客服");
            }

            @Override
            public void onResp(DataResp<BalancePayResult> result) {
                if (result == null) {
                    showToast("支付遇到问题,请联系客服");
                } else {
                    if (!result.isSuccess()) {
                        showToast(result.message);
                    } else {
                        //分析返回结果
                        if (result.data.paySuccess()) {
                            //余额支付成功
                            EventBus.getDefault().post(Events.BalancePayEvent.SUCCESS);
                        } else {
                            EventBus.getDefault().post(Events.BalancePayEvent.FAIL);
                        }
                    }
                }
            }
        });

    }

    /**
     * Requests payment parameters with method "alipay" and passes the "paydata" entry of the
     * returned map to SDKHelper.alipay.
     */
    private void alipay(String orderId, String type, CouponModel coupon) {
        int couponId = 0;
        if (coupon != null) {
            couponId = coupon.getId();
        }

        OrderApis.payParams(couponId, orderId, "alipay", type, null, new GsonRespCallback<DataResp<Map<String, String>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("支付遇到问题,请联系客服");
            }

            @Override
            public void onResp(DataResp<Map<String, String>> result) {
                hideLoading();
                if (result == null) {
                    showToast("支付遇到问题,请联系客服");
                } else {
                    if (!result.isSuccess()) {
                        showToast(result.message);
                    } else {
                        //调用支付宝支付
                        SDKHelper.alipay(OrderPayActivity.this, result.data.get("paydata"));
                    }
                }
            }
        });
    }

    /**
     * Same request with method "wxpay", typed as WxPayParams; a successful response without data
     * is treated as a failure and shows the message.
     */
    private void wechatPay(String orderId, String type, CouponModel coupon) {
        int couponId = 0;
        if (coupon != null) {
            couponId = coupon.getId();
        }
        OrderApis.payParams(couponId, orderId, "wxpay", type, null,
                new GsonRespCallback<DataResp<WxPayParams>>() {
                    @Override
                    protected void onFail(Request request, Exception e) {
                        hideLoading();
                        showToast("支付遇到问题,请联系客服");
                    }

                    @Override
                    public void onResp(DataResp<WxPayParams> result) {
                        hideLoading();
                        if (result == null) {
                            showToast("支付遇到问题,请联系客服");
                        } else {
                            if (!result.isSuccess() || result.data == null) {
                                showToast(result.message);
                            } else {
                                SDKHelper.wechatPay(OrderPayActivity.this, result.data);
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean isBindEvents() {
        return true;
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread. Success waits 50 ms, opens the
     * detail screen with a trimmed copy of the order (create time, id, price), dismisses the popup
     * and closes this screen; failure waits 100 ms, shows a toast, enables the pay button and
     * dismisses the popup. The handler uses popWindow, which toPay creates on the balance path.
     */
    public void onEventMainThread(Events.BalancePayEvent event) {
        switch (event) {
            case SUCCESS:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        OrderListResp model = new OrderListResp();
                        model.createTime = order.createTime;
                        model.orderId = order.orderId;
                        model.price = order.price;
                        bundle.putSerializable("ORDER_INFO", model);
                        go(OrderDetailActivity.class, bundle);
                        popWindow.dismiss();
                        finish();
                    }
                }, 50);
                break;
            case FAIL:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("支付失败");
                        btnGoPay.setEnabled(true);
                        popWindow.dismiss();
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Handles PayEvent the same way, but with no popup to dismiss; the copy sent to the detail
     * screen also carries the image, name and bizid.
     */
    public void onEventMainThread(Events.PayEvent event) {
        switch (event) {
            case SUCCESS:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        OrderListResp model = new OrderListResp();
                        model.imgUrl = order.imgUrl;
                        model.name = order.name;
                        model.createTime = order.createTime;
                        model.orderId = order.orderId;
                        model.price = order.price;
                        model.bizid = order.bizid;
                        bundle.putSerializable("ORDER_INFO", model);
                        go(OrderDetailActivity.class, bundle);
                        finish();
                    }
                }, 50);
                break;
            case FAIL:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("支付失败");
                        btnGoPay.setEnabled(true);
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks for which UiHelper.isFastClick returns true are dropped.
        if (!UiHelper.isFastClick()) {
            int id = view.getId();
            if (id == R.id.selected_address || id == R.id.set_address) {
                chooseAddress();
            } else if (id == R.id.order_info_wrapper) {
                toProduct();
            } else if (id == R.id.btn_go_pay) {
                toPay();
            } else if (id == R.id.wechat_btn) {
                chooseWechatPay();
            } else if (id == R.id.alipay_btn) {
                chooseAlipay();
            } else if (id == R.id.balance_btn) {
                chooseBalancePay();
            } else if (id == R.id.coupon_btn) {
                // The coupon list opens only when the order has loaded, has usable coupons and no
                // coupon has been bound yet.
                if (order != null && order.isUsefulcoupons() && bindFlag == false)
                    pickCoupon();
            }
        }
    }

    /**
     * Types auction, mall and preference open an app URI whose path is artwork, product or
     * preference with bizid as the id query value, so a mall order with bizid 42 gets path product
     * and id=42; any other type opens order.url in WebActivity with the order name as title.
     */
    private void toProduct() {
        if (order != null) {
            if (order.type.equals("auction")) {
                Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon()
                        .appendPath("artwork")
                        .appendQueryParameter("id", "" + order.bizid)
                        .build();
                openWithUri(uri);
            } else if (order.type.equals("mall")) {
                Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon()
                        .appendPath("product")
                        .appendQueryParameter("id", "" + order.bizid)
                        .build();
                openWithUri(uri);
            } else if (order.type.equals("preference")) {
                Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon()
                        .appendPath("preference")
                        .appendQueryParameter("id", "" + order.bizid)
                        .build();
                openWithUri(uri);
            } else {
                WebActivity.startWithUrl(this, order.name, order.url);
            }
        }
    }

    /**
     * Latest balance-payment popup; null until toPay first takes the balance path.
     */
    private PayPopWindow popWindow;

    /**
     * Full-screen popup for balance payment: it shows the amount and phone, requests an SMS code
     * with a countdown on the request button, and passes the entered code to balancePay.
     */
    class PayPopWindow extends PopupWindow implements View.OnClickListener {
        private View contentView;
        TextView payCountText;
        TextView payPhone;
        EditText authCodeText;
        TextView authCodeBtn;
        TextView submitBtn;
        ImageButton closeBtn;
        /**
         * Seconds left on the countdown; set back to 60 when it ends so the next request counts
         * from 60 again.
         */
        private int count = 60;
        /**
         * Kept so dismiss can remove the pending countdown step.
         */
        private Runnable countdownRunner;

        public PayPopWindow(Context context) {
            super(context);
            init();
        }

        private void init() {
            contentView = LayoutInflater.from(OrderPayActivity.this).inflate(R.layout.pay_verify_pop, null);
            setContentView(contentView);
            setBackgroundDrawable(new ColorDrawable(0x70000000));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置窗口可点击
            setFocusable(true);
            setTouchable(true);

            payCountText = (TextView) contentView.findViewById(R.id.pay_count);
            // A zero or negative amount shows ¥0; otherwise the double is joined as text, so 89.9
            // shows as ¥89.9 with no fixed decimals.
            if (needPayAmount <= 0) {
                payCountText.setText("付款金额：¥0");
            } else {
                payCountText.setText("付款金额：¥" + needPayAmount);
            }
            payPhone = (TextView) contentView.findViewById(R.id.pay_phone);
            payPhone.setText("手机号：" + phone);
            authCodeText = (EditText) contentView.findViewById(R.id.auth_code);
            authCodeBtn = (TextView) contentView.findViewById(R.id.get_auth_code_btn);
            authCodeBtn.setOnClickListener(this);
            submitBtn = (TextView) contentView.findViewById(R.id.submit_pay);
            submitBtn.setOnClickListener(this);
            closeBtn = (ImageButton) contentView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.get_auth_code_btn) {
                getAuthCode();
            } else if (i == R.id.submit_pay) {
                pay();
            } else if (i == R.id.close_btn) {
                dismiss();
            }
        }

        /**
         * Removes the pending countdown step before closing, so it stops posting updates to the
         * button after the popup is gone.
         */
        @Override
        public void dismiss() {
            if (countdownRunner != null && authCodeBtn != null) {
                authCodeBtn.removeCallbacks(countdownRunner);
            }
            super.dismiss();
        }

        void pay() {
            String code = authCodeText.getText().toString();
            // An empty code and a code that fails StringUtils.isCaptcha are each rejected with a
            // toast before any request.
            if (StringUtils.isEmpty(code)) {
                showToast("请输入验证码");
            } else if (!StringUtils.isCaptcha(code)) {
                showToast("验证码错误");
            } else {
                //在支付验证码接口 会检验
                balancePay(order.orderId, order.type, mCoupon, code);
            }
        }

        void getAuthCode() {
            showLoading();
            // Both a null response and code 200 start the countdown; any other code shows the
            // server message and leaves the button clickable.
            OrderApis.getAuthCode(phone, 3, new GsonRespCallback<DataResp<Map<String, String>>>() {
                @Override
                protected void onFail(Request request, Exception e) {
                    hideLoading();
                    showToast("获取验证码失败");

                }

                @Override
                public void onResp(DataResp<Map<String, String>> result) {
                    hideLoading();
                    if (result == null || result.code == 200) {
                        showToast("验证码已发送，请注意查收！");
                        countdown();
                    } else {
                        showToast(result.message);
                    }
                }
            });
        }

        /**
         * Disables the button and ticks once a second: the first tick shows 59s, the one after 0s
         * finds count at -1, restores the label and background, makes the button clickable and
         * resets count, so a full countdown takes about 61 seconds.
         */
        private void countdown() {
            authCodeBtn.setClickable(false);
            authCodeBtn.setBackgroundResource(R.drawable.verification_btn_unclickable);
            authCodeBtn.postDelayed(countdownRunner = new Runnable() {
                @Override
                public void run() {
                    count--;
                    if (count < 0) {
                        authCodeBtn.removeCallbacks(this);
                        authCodeBtn.setText("重新获取");
                        authCodeBtn.setClickable(true);
                        authCodeBtn.setBackgroundResource(R.drawable.verification_btn_clickable);
                        count = 60;
                    } else {
                        authCodeBtn.setText("重新获取(" + count + "s)");
                        authCodeBtn.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    }
}

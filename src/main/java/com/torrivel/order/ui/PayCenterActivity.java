/*
 * Shows one unpaid order for payment: it loads the order detail and the server's supported payment
 * methods, lets the user pick Alipay, WeChat Pay or balance and optionally a coupon, then asks the
 * server for pay parameters. Alipay and WeChat hand those parameters to SDKHelper, while balance
 * payment first opens PayPopWindow, where an SMS code must be fetched and entered before
 * balancePay runs. Results come back as EventBus events on the main thread, which log statistics,
 * post a refresh and move to OrderWaitDeliverActivity or re-enable the buy button. The field order
 * is null until the detail request succeeds, and every handler that reads it either checks for
 * null or runs only after that load.
 */
package com.torrivel.order.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.address.data.AddressModel;
import com.torrivel.coupon.data.CouponModel;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.Constants;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.data.PayMethodResp;
import com.torrivel.order.event.CouponSelectEvent;
import com.torrivel.order.event.Events;
import com.torrivel.order.event.PayPageStatisticsEvent;
import com.torrivel.order.event.PayResultStatisticsEvent;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.pay.BalancePayResult;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.util.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

import okhttp3.Request;

public class PayCenterActivity extends BaseActivity implements View.OnClickListener{
  TextView orderProdPrice;
  TextView orderNo;
  TextView buyBtn;
  TextView radioAlipay;
  TextView radioWechatPay;
  TextView radioBalancePay;
  RelativeLayout couponPart;
  TextView coupon_value_text;
  TextView couponLabel;
  ImageButton backBtn;
  /**
   * Any value above PAY_WITH_BALANCE means no method is chosen yet; toPay treats that case by
   * asking the user to pick one, so 10 must stay larger than the three constants.
   */
  private int selectedPay = 10;//默认不要选择
  public  final static int PAY_WITH_ALI = 1;
  public  final static int PAY_WITH_WECHAT = 2;
  public  final static int PAY_WITH_BALANCE = 3;

  private OrderListResp order;
  private String phone; // 手机号码
  private CouponModel mCoupon;
  private AddressModel mSelectedAddress;                  // 选中的收货地址
  private double needPayAmount;
  /**
   * True once the order cannot take coupons or the server has confirmed a coupon binding; while
   * true, the coupon row ignores taps and toPay does not bind again.
   */
  private boolean bindFlag = false;
  /**
   * Recomputed each time needPayAmount changes, as order.balance >= needPayAmount; toPay uses it
   * to choose between the SMS popup and the recharge dialog.
   */
  private boolean balanceEnough = false;
  private PayPopWindow popWindow;
  private Handler mHandler;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_center);
    orderProdPrice = (TextView) findViewById(R.id.order_prod_price);
    orderNo = (TextView) findViewById(R.id.order_no);
    buyBtn = (TextView) findViewById(R.id.buy_btn);
    radioAlipay = (TextView) findViewById(R.id.alipay_btn);
    radioWechatPay = (TextView) findViewById(R.id.wechat_btn);
    radioBalancePay = (TextView) findViewById(R.id.balance_btn);
    coupon_value_text = (TextView) findViewById(R.id.coupon_value_text);
    couponLabel = (TextView) findViewById(R.id.coupon_label);
    couponPart = (RelativeLayout) findViewById(R.id.coupon_part);
    backBtn = (ImageButton) findViewById(R.id.btn_back);

    radioAlipay.setOnClickListener(this);
    radioWechatPay.setOnClickListener(this);
    radioBalancePay.setOnClickListener(this);
    couponPart.setOnClickListener(this);
    buyBtn.setOnClickListener(this);
    backBtn.setOnClickListener(this);


    // Without extras there is no order to pay, so the activity closes at once.
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      finish();
    } else {
      EventBus.getDefault().post(Events.RefreshEvent.REFRESH);

      // 传入的订单只用于取订单号，详细数据由接口重新加载
      OrderListResp order = (OrderListResp) bundle.getSerializable("ORDER_INFO");
      // The phone is shown in the SMS popup, used to request the code and passed on in onDestroy.
      phone = bundle.getString("USER_PHONE");
      if (order != null) {
        getOrderDetail(order.orderId);
      }

      // All three methods start hidden and getPayMethod reveals only those the server reports as
      // supported.
      radioAlipay.setVisibility(View.GONE);
      radioWechatPay.setVisibility(View.GONE);
      radioBalancePay.setVisibility(View.GONE);
      getPayMethod();

      if (order == null) {
        finish();
      }
    }
  }

  /**
   * Runs after every successful detail load, so it resets the shown price and needPayAmount to
   * order.total. Example: balance 50.0 and total 80.0 gives balanceEnough false and the balance
   * label ends with the insufficient-balance note; with balance 100.0 it ends with the balance
   * itself.
   */
  protected void initViewsAndEvents() {
    EventBus.getDefault().post(new PayPageStatisticsEvent("order_pay_view"));
    orderProdPrice.setText(String.format("¥%.2f", order.total));
    orderNo.setText(order.orderId);
    // An order that cannot use coupons is marked as bound so the coupon row stays inert.
    if (!order.isUsefulcoupons()) {
      bindFlag = true;
    }
    needPayAmount = order.total;

    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append("余额支付");
    SpannableString spanText;
    if(order.balance >= needPayAmount) {
      balanceEnough = true;
      spanText = new SpannableString("（¥"+ order.balance+"）");
    }else{
      balanceEnough = false;
      spanText = new SpannableString("（余额不足，请充值）");
    }
    spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_9fa0a0)),
            0, spanText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.append(spanText);
    radioBalancePay.setText(builder);
  }


  /**
   * Auction orders ask for auction coupons and all other types for product coupons; the web page
   * receives that type with the order price and bizid as query parameters.
   */
  void pickCoupon() {
    int couponType;
    if(order.type.equals("auction")){
      couponType = Constants.AUCTION_COUPON;
    }else{
      couponType = Constants.PRODUCT_COUPON;
    }
    WebActivity.startWithUrl(this, "选择优惠券", "http://h5.shop.example/minecoupon?type="+couponType+"&amount="+order.price+"&skuid="+order.bizid);
  }

  /**
   * Only OK results for CODE_COUPON are handled; the extras must hold a serialized CouponModel
   * under COUPON.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (Activity.RESULT_OK == resultCode) {
      if (requestCode == Constants.Codes.CODE_COUPON) {
        Bundle bundle = data.getExtras();
        if (null != bundle) {
          mCoupon = (CouponModel) bundle.getSerializable("COUPON");
          if (mCoupon == null) return;

          int couponAmount = mCoupon.getCoupon_amount();
          couponLabel.setText("优惠金额：");
          coupon_value_text.setText(String.format("¥%d", couponAmount));
          // Here the amount to pay is set back to order.total; the CouponSelectEvent handler is
          // the one that subtracts the coupon amount.
          needPayAmount = order.total;
          if (needPayAmount > 0) {
            orderProdPrice.setText(String.format("¥%.2f", needPayAmount));
          }else{
            orderProdPrice.setText("¥0");
            chooseBalancePay();
          }
          SpannableStringBuilder builder = new SpannableStringBuilder();
          builder.append("余额支付");
          SpannableString spanText;

          if(order.balance >= needPayAmount) {
            balanceEnough = true;
            spanText = new SpannableString("（¥"+ order.balance+"）");
          }else{
            balanceEnough = false;
            spanText = new SpannableString("（余额不足，请充值）");
          }
          spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_9fa0a0)),
                  0, spanText.length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          builder.append(spanText);
          radioBalancePay.setText(builder);
        }
      }
    }
  }

  /**
   * The selected method is shown by disabling its own button and enabling the other two. When
   * nothing is left to pay, the choice is redirected to balance.
   */
  void chooseAlipay() {
    if (needPayAmount <= 0) {
      showToast("所需支付金额为0，将默认采用余额支付");
      chooseBalancePay();
    } else {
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
   * Balance is always allowed, including when needPayAmount is zero or below.
   */
  void chooseBalancePay() {
    radioAlipay.setEnabled(true);
    radioBalancePay.setEnabled(false);
    radioWechatPay.setEnabled(true);
    selectedPay = PAY_WITH_BALANCE;
  }

  /**
   * On success the response replaces the order field and the views are rebuilt; a failure or empty
   * body only shows a toast and leaves the previous order in place, so on the first load the buy
   * button stays inactive.
   */
  private void getOrderDetail(String orderId) {
    OrderApis.orderNewDetail(orderId, new GsonRespCallback<DataResp<OrderListResp>>() {

      @Override protected void onFail(Request request, Exception e) {
        showToast("加载失败");
      }

      @Override public void onResp(DataResp<OrderListResp> baseResp) {
        if (baseResp == null) {
          showToast(R.string.text_resp_null);
        } else {
          if (baseResp.data == null) {
            showToast(R.string.text_resp_null);
          } else {
            order  = baseResp.data;
            initViewsAndEvents();
          }
        }
      }
    });
  }


  private void getPayMethod() {
    OrderApis.getPayMethod(new GsonRespCallback<DataResp<PayMethodResp>>() {

      @Override protected void onFail(Request request, Exception e) {
        showToast("获取支付方式失败，请稍后再试");
      }

      @Override public void onResp(DataResp<PayMethodResp> baseResp) {
        // A non-200 code shows the server message and leaves all methods hidden.
        if (baseResp == null || baseResp.code != 200) {
          showToast(baseResp == null ? "获取支付方式失败，请稍后再试" : baseResp.message);
        } else {
          if(baseResp.data.supportWx()){
            radioWechatPay.setVisibility(View.VISIBLE);
          }else{
            radioWechatPay.setVisibility(View.GONE);
          }
          if(baseResp.data.supportAli()){
            radioAlipay.setVisibility(View.VISIBLE);
          }else{
            radioAlipay.setVisibility(View.GONE);
          }
          if(baseResp.data.supportBalance()){
            radioBalancePay.setVisibility(View.VISIBLE);
          }else{
            radioBalancePay.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  /**
   * A missing coupon is sent as id 0. The outcome is not shown here: a successful response is
   * turned into a BalancePayEvent that this activity handles in its main-thread handler, which
   * dismisses the popup.
   */
  private void balancePay(String orderId, String orderType, CouponModel coupon, String captcha) {
    int couponId = 0;
    if (coupon != null) couponId = coupon.getId();
    OrderApis.payParams(couponId, orderId, "balance", orderType, captcha, new GsonRespCallback<DataResp<BalancePayResult>>() {
      @Override protected void onFail(Request request, Exception e) {
        showToast("支付遇到问题,请联系客服");
      }

      @Override public void onResp(DataResp<BalancePayResult> resp) {
        if (resp == null) {
          showToast("支付遇到问题,请联系客服");
        } else if(!resp.isSuccess()){
          showToast(resp.message);
        } else{
            if(resp.data.paySuccess()){
              EventBus.getDefault().post(com.torrivel.payshare.Events.BalancePayEvent.SUCCESS);
            }else{
              EventBus.getDefault().post(com.torrivel.payshare.Events.BalancePayEvent.FAIL);
            }
        }

      }
    });
  }

  /**
   * The server returns a map whose paydata entry is handed unchanged to the Alipay SDK; the
   * loading indicator shown in toPay is hidden in both callbacks.
   */
  private void alipay(String orderId, String orderType, CouponModel coupon) {
    int couponId = 0;
    if (coupon != null) couponId = coupon.getId();
    OrderApis.payParams(couponId, orderId, "alipay", orderType, null, new GsonRespCallback<DataResp<Map<String, String>>>() {
      @Override protected void onFail(Request request, Exception e) {
        hideLoading();
        showToast("支付遇到问题,请联系客服");
      }

      @Override public void onResp(DataResp<Map<String, String>> resp) {
        hideLoading();
        if (resp == null) {
          showToast("支付遇到问题,请联系客服");
        } else if(!resp.isSuccess()){
          showToast(resp.message);
        } else{
          SDKHelper.alipay(PayCenterActivity.this, resp.data.get("paydata"));
        }

      }
    });
  }

  private void wechatPay(String orderId, String orderType, CouponModel coupon) {
    int couponId = 0;
    if (coupon != null) couponId = coupon.getId();
    // A successful response with no data is treated as a failure and shows the server message.
    OrderApis.payParams(couponId, orderId, "wxpay", orderType, null, new GsonRespCallback<DataResp<WxPayParams>>() {
      @Override protected void onFail(Request request, Exception e) {
        hideLoading();
        showToast("支付遇到问题,请联系客服");
      }

      @Override public void onResp(DataResp<WxPayParams> resp) {
        hideLoading();
        if (resp == null) {
          showToast("支付遇到问题,请联系客服");
        } else if(!resp.isSuccess() || resp.data == null){
          showToast(resp.message);
        } else{
          SDKHelper.wechatPay(PayCenterActivity.this, resp.data);
        }

      }
    });
  }

  @Override protected boolean isBindEvents() {
    return true;
  }

  /**
   * Reloads the detail when a refresh is posted; the refresh sent in onCreate arrives before any
   * order is loaded, so it does nothing then.
   */
  public void onEvent(Events.RefreshEvent event) {
    if(order != null){
      getOrderDetail(order.orderId);
    }
  }

  /**
   * Whenever an order was loaded, closing this screen opens WaitPayDetailActivity with the order
   * id and phone, whichever path led to finish.
   */
  @Override protected void onDestroy(){
    if (order != null) {
      Bundle bundle = new Bundle();
      bundle.putString("ORDER_ID", order.orderId);
      bundle.putString("USER_PHONE", phone);
      go(WaitPayDetailActivity.class, bundle);
    }
    super.onDestroy();
  }


  /**
   * Builds a local coupon from the event and subtracts its amount from the total. Example: total
   * 30.00 and coupon 50 give needPayAmount -20, so the price shows ¥0 and balance payment is
   * forced.
   */
  public void onEventMainThread(CouponSelectEvent event) {
    mCoupon = new CouponModel();
    mCoupon.setCoupon_id(event.id);
    mCoupon.setCoupon_amount(event.price);
    int couponAmount = event.price;
    couponLabel.setText("优惠金额：");
    coupon_value_text.setText(String.format("¥%d", couponAmount));
    needPayAmount = order.total - couponAmount;
    if (needPayAmount > 0) {
      orderProdPrice.setText(String.format("¥%.2f", needPayAmount));
    }else{
      orderProdPrice.setText("¥0");
      chooseBalancePay();
    }
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append("余额支付");
    SpannableString spanText;

    if(order.balance >= needPayAmount) {
      balanceEnough = true;
      spanText = new SpannableString("（¥"+ order.balance+"）");
    }else{
      balanceEnough = false;
      spanText = new SpannableString("（余额不足，请充值）");
    }
    spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_9fa0a0)),
            0, spanText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.append(spanText);
    radioBalancePay.setText(builder);
  }

  /**
   * Both outcomes are handled after a short delay on the decor view; success closes the popup,
   * opens the waiting-for-delivery screen with the current order and finishes, while failure
   * re-enables the buy button and closes the popup so the user can retry.
   */
  public void onEventMainThread(com.torrivel.payshare.Events.BalancePayEvent event) {
    switch (event) {
      case SUCCESS:
        getWindow().getDecorView().postDelayed(new Runnable() {
          @Override public void run() {
            EventBus.getDefault().post(new PayResultStatisticsEvent("balancepay", "成功"));
            EventBus.getDefault().post(Events.RefreshEvent.REFRESH);
            popWindow.dismiss();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ORDER_INFO",order);
            go(OrderWaitDeliverActivity.class, bundle);
            finish();
          }
        }, 50);
        break;
      case FAIL:
        getWindow().getDecorView().postDelayed(new Runnable() {
          @Override public void run() {
            EventBus.getDefault().post(new PayResultStatisticsEvent("balancepay", "失败"));
            showToast("支付失败");
            buyBtn.setEnabled(true);
            popWindow.dismiss();
          }
        }, 100);
        break;
    }
  }

  /**
   * Statistics are labelled by selectedPay, so only Alipay and WeChat Pay outcomes are logged
   * here. On FAIL the statistic is posted at once and the toast and button re-enable follow 100 ms
   * later.
   */
  public void onEventMainThread(com.torrivel.payshare.Events.PayEvent event) {
    switch (event) {
      case SUCCESS:
        getWindow().getDecorView().postDelayed(new Runnable() {
          @Override public void run() {
            if(selectedPay == PayCenterActivity.PAY_WITH_ALI) {
              EventBus.getDefault().post(new PayResultStatisticsEvent("alipay", "成功"));
            }else if(selectedPay == PayCenterActivity.PAY_WITH_WECHAT){
              EventBus.getDefault().post(new PayResultStatisticsEvent("wxpay", "成功"));
            }
            EventBus.getDefault().post(Events.RefreshEvent.REFRESH);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ORDER_INFO",order);
            go(OrderWaitDeliverActivity.class, bundle);
            finish();
          }
        }, 50);
        break;
      case FAIL:
        if(selectedPay == PayCenterActivity.PAY_WITH_ALI) {
          EventBus.getDefault().post(new PayResultStatisticsEvent("alipay", "失败"));
        }else if(selectedPay == PayCenterActivity.PAY_WITH_WECHAT){
          EventBus.getDefault().post(new PayResultStatisticsEvent("wxpay", "失败"));
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
          @Override public void run() {
            showToast("支付失败");
            buyBtn.setEnabled(true);
          }
        }, 100);
        break;
    }
  }

  @Override public void onClick(View v) {

    // Rapid repeated taps are dropped before any branch runs.
    if (UiHelper.isFastClick()) {
      return;
    }
    int id = v.getId();
    if (id == R.id.buy_btn) {    // 点击提交
      if (order != null) toPay();
    } else if (id == R.id.wechat_btn) {    // 微信支付方式
      chooseWechatPay();
    } else if (id == R.id.alipay_btn) {    // 支付宝支付方式
      chooseAlipay();
    } else if (id == R.id.balance_btn) {    // 余额支付方式
      chooseBalancePay();
    } else if (id == R.id.coupon_part) {    // 优惠券
      // A coupon can be picked only for a loaded order that accepts coupons and has none bound
      // yet.
      if(order != null && order.isUsefulcoupons() && !bindFlag) {
        pickCoupon();
      }
    } else if (id == R.id.btn_back) {
      finish();
    }
  }

  /**
   * Requires a shipping address on the loaded order. A coupon is bound first if one is chosen but
   * not yet confirmed; that request runs alongside the payment request and is not awaited.
   */
  void toPay() {

    if (order.address == null) {
      showToast("请选择收货地址！");
      return;
    }

    if (mCoupon != null && !bindFlag) {
      bindCoupon(order.orderId, mCoupon);
    }

    buyBtn.setEnabled(false);
    showLoading();


    // 应付金额为0或选择余额支付时，走余额支付
    if (needPayAmount <= 0 || selectedPay == PAY_WITH_BALANCE) {
      if(!balanceEnough) {
        showRechargeDialog();
      }else{
        popWindow = new PayPopWindow(this);
        popWindow.showAtLocation((View) findViewById(R.id.buy_btn), Gravity.BOTTOM, 0, 0);
      }
      hideLoading();
      // Whatever branch ran, the buy button is re-enabled after 1500 ms even if the payment
      // request is still pending.
      getWindow().getDecorView().postDelayed(new Runnable() {
        @Override public void run() {
          buyBtn.setEnabled(true);
        }
      }, 1500);
    } else if (selectedPay > PAY_WITH_BALANCE) {
      showToast("请选择支付方式");
      hideLoading();
      buyBtn.setEnabled(true);
    } else {
      showLoading();
      if (selectedPay == PAY_WITH_ALI) {            // 支付宝支付
        alipay(order.orderId, order.type, mCoupon);
      } else if (selectedPay == PAY_WITH_WECHAT) {    // 微信支付
        wechatPay(order.orderId, order.type, mCoupon);
      }

      // Loading is hidden by the alipay and wechatPay callbacks; this timer only frees the buy
      // button after 1500 ms.
      getWindow().getDecorView().postDelayed(new Runnable() {
        @Override public void run() {
          buyBtn.setEnabled(true);
        }
      }, 1500);
    }
  }

  /**
   * Confirming opens the recharge page through openWithUri; cancelling only closes the dialog and
   * leaves the order unpaid.
   */
  private void showRechargeDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("您的余额不足，请充值后再支付");
    builder.setTitle("提示");
    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse("yipai://com.torrivel.yipai/recharge");
        openWithUri(uri);
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  /**
   * bindFlag turns true only on a confirmed success; after a failure it stays false, so the next
   * toPay tries to bind the same coupon again.
   */
  private void bindCoupon(String orderId, CouponModel coupon) {
    OrderApis.bindCoupon(orderId, coupon.getId(), new GsonRespCallback<DataResp<Map<String, String>>>() {

      @Override protected void onFail(Request request, Exception e) {
        showToast("优惠券暂不能使用，请联系客服");
      }

      @Override public void onResp(DataResp<Map<String, String>> resp) {
        if (resp == null) {
          showToast("优惠券暂不能使用，请联系客服");
        } else if (!resp.isSuccess()) {
          showToast(resp.message);
        } else {
          bindFlag = true;
        }
      }
    });
  }
  /**
   * 支付验证弹出框
   */
  class PayPopWindow extends PopupWindow implements View.OnClickListener {
    TextView payCountText;
    TextView payPhone;
    EditText authCodeText;
    TextView authCodeBtn;
    TextView submitBtn;
    ImageButton closeBtn;
    /**
     * Seconds left before the code can be requested again; it is reset to 60 when the countdown
     * ends.
     */
    private int count = 60;
    private View contentView;

    public PayPopWindow(Context context) {
      super(context);
      init();
    }

    /**
     * The amount shown is read from needPayAmount when the popup is built, so a later coupon
     * change is not reflected until a new popup is created in toPay.
     */
    private void init(){
      contentView = LayoutInflater.from(PayCenterActivity.this).inflate(R.layout.pay_verify_pop, null);
      setContentView(contentView);
      setBackgroundDrawable(new ColorDrawable(0x70000000));
      setWidth(WindowManager.LayoutParams.MATCH_PARENT);
      setHeight(WindowManager.LayoutParams.MATCH_PARENT);
      setFocusable(true);
      setTouchable(true);

      payCountText = (TextView) contentView.findViewById(R.id.pay_count);
      if(needPayAmount <= 0){
        payCountText.setText("付款金额：¥0");
      }else {
        payCountText.setText(String.format("付款金额：¥%.2f", needPayAmount));
      }

      payPhone = (TextView) contentView.findViewById(R.id.pay_phone);
      payPhone.setText("手机号：" + phone);

      authCodeText = (EditText) contentView.findViewById(R.id.auth_code);
      authCodeBtn = (TextView) contentView.findViewById(R.id.get_auth_code_btn);
      authCodeBtn.setOnClickListener(this);

      submitBtn = (TextView) contentView.findViewById(R.id.submit_pay);
      submitBtn.setOnClickListener(this);

      closeBtn = (ImageButton)contentView.findViewById(R.id.close_btn);
      closeBtn.setOnClickListener(this);
    }


    @Override public void onClick(View v) {
      int i = v.getId();
      if (i == R.id.get_auth_code_btn) {
        getAuthCode();
      } else if (i== R.id.submit_pay) {
        pay();
      } else if (i == R.id.close_btn){
        dismiss();
      }
    }

    private Runnable countdownRunner;

    /**
     * Removing the pending tick stops the countdown from updating a button in a closed popup.
     */
    @Override
    public void dismiss() {
      if (countdownRunner != null && authCodeBtn != null) {
        authCodeBtn.removeCallbacks(countdownRunner);
      }
      super.dismiss();
    }

    /**
     * The code must be non-empty and pass StringUtils.isCaptcha before balancePay is called; each
     * failure shows its own toast and sends nothing.
     */
    void pay(){

      String authCode = authCodeText.getText().toString();
      if(StringUtils.isEmpty(authCode)){
        showToast("请输入验证码");
      }else if(!StringUtils.isCaptcha(authCode)){
        showToast("验证码错误");
      }else {
        balancePay(order.orderId, order.type, mCoupon, authCode);
      }
    }

    void getAuthCode(){
      showLoading();

      OrderApis.getAuthCode(phone, 3, new GsonRespCallback<DataResp<Map<String, String>>>() {

        @Override protected void onFail(Request request, Exception e) {
          hideLoading();
          showToast("获取验证码失败");
        }

        @Override public void onResp(DataResp<Map<String, String>> resp) {
          hideLoading();

          // A null response is reported as a failed send and does not start the countdown.
          if (resp != null && resp.code == 200) {
            showToast("验证码已发送，请注意查收！");
            countdown();
          } else {
            showToast(resp == null ? "获取验证码失败" : resp.message);
          }
        }
      });
    }

    /**
     * The button is made unclickable and then ticks once per second. Trace: count starts at 60,
     * ticks show 59 down to 0, and the 61st tick drops it to -1, restores the button and resets
     * count, so the button is locked for about 61 seconds.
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

/*
 * Shows one auction order for payment, lets the user set a delivery address, apply a coupon and
 * pick a payment channel, then starts the payment. onCreate reads the order from the intent and
 * fires two requests: the order detail, whose reply fills the order field and runs
 * initViewsAndEvents, and the supported pay methods, which reveal the matching option views.
 * Shared fields hold the order, chosen coupon, selected channel and amount due, and toPay reads
 * all of them. Alipay and WeChat use server-issued parameters handed to SDKHelper, while balance
 * pay goes through PayPopWindow, which asks for a verification code sent to the user's phone;
 * results arrive as EventBus events.
 */
package com.torrivel.auction.order.ui;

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
import com.torrivel.auction.order.Constants;
import com.torrivel.auction.order.OrderApis;
import com.torrivel.auction.order.R;
import com.torrivel.auction.order.data.NewOrderModel;
import com.torrivel.auction.order.data.OrderModel;
import com.torrivel.auction.order.data.PayMethodResp;
import com.torrivel.coupon.data.CouponModel;
import com.torrivel.coupon.ui.CouponListActivity;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.Events;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.pay.BalancePayResult;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

import okhttp3.Request;

/**
 * 支付界面
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Channel codes stored in selectedPay; toPay treats any value above PAY_WITH_BALANCE as no
	 * channel chosen.
	 */
	public static final int PAY_WITH_ALI = 1;
	public static final int PAY_WITH_WECHAT = 2;
	public static final int PAY_WITH_BALANCE = 3;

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
	// 确认支付
	TextView btnGoPay;
	TextView radioAlipay;
	TextView radioWechatPay;
	TextView radioBalancePay;
	TextView tips_text;
	TextView coupon_value_text;

	// 不可支付
	Button unClickableBtn;

	private Handler mHandler;
	/**
	 * Starts at 10, above every channel code, so toPay can tell that the user has not picked a
	 * channel yet.
	 */
	private int selectedPay = 10;

	/**
	 * Null until the detail request answers, so click paths such as toPay, toAuction and the
	 * coupon button check it first.
	 */
	private NewOrderModel order;
	/**
	 * Address waiting for the server; uploadAddress copies it into the order on success, and
	 * dropUnboundAddress clears it from the order on failure.
	 */
	private AddressModel mSelectedAddress;
	/**
	 * Coupon picked on the coupon screen; its id is sent with every pay request, or 0 when it is
	 * null.
	 */
	private CouponModel mCoupon;
	RelativeLayout mCoupon_btn;
	/**
	 * Once true, the coupon can no longer be picked or bound again; set for orders whose coupons
	 * are not usable and after a successful bind.
	 */
	private boolean bindFlag = false;
	/**
	 * Whether the order balance covers needPayAmount; recomputed whenever the amount changes, and
	 * read by toPay to choose between the code popup and the recharge dialog.
	 */
	private boolean balanceEnough = false;
	/**
	 * Amount still due after any coupon; it can go negative when the coupon exceeds the price, and
	 * every check treats values at or below 0 as nothing to pay.
	 */
	private double needPayAmount;

	private String phone;
	/**
	 * Created only when a balance payment starts; the balance result handlers dismiss it.
	 */
	private PayPopWindow popWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up by hand here; the order data fills them later in initViewsAndEvents.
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

		// The screen needs a serialized OrderModel under ORDER_INFO; without extras or that object
		// it closes at once.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}

		// This local shadows the order field; only its id is used, to load the full NewOrderModel.
		OrderModel order = (OrderModel) extras.getSerializable("ORDER_INFO");
		phone = extras.getString("USER_PHONE");
		if (order == null) {
			finish();
			return;
		}
		getOrderDetail(order.getOrderId());
		// All three channels stay hidden until getPayMethod reports which ones the server
		// supports.
		radioAlipay.setVisibility(View.GONE);
		radioWechatPay.setVisibility(View.GONE);
		radioBalancePay.setVisibility(View.GONE);
		getPayMethod();
	}

	/**
	 * Fills the screen from the loaded order and works out the amount due; it runs after every
	 * detail load, including the reload that RefreshEvent triggers.
	 */
	protected void initViewsAndEvents() {
		// 已经超时，支付按钮变为不可点击状态
		if (order.isTimeout()) {
			unClickableBtn.setVisibility(View.VISIBLE);
			btnGoPay.setVisibility(View.GONE);
			tips_text.setText("订单超时！");
		} else {
			// Uses the view's current text as the format pattern, so the layout text must hold one
			// %s placeholder.
			tips_text.setText(String.format(tips_text.getText().toString(), "72小时"));
		}

		ImageHelper.loadImage(orderProdImg, R.drawable.img_goods, order.getImgUrl());
		orderProdTitle.setText(StringUtils.avoidNull(order.getName()));
		orderProdPrice.setText(String.format("金额：￥%s", order.price));
		prodPrice.setText(String.format("￥%s", order.price));
		orderTime.setText(String.format("下单时间：%s", order.createTime));
		orderNo.setText(String.format("订单编号：%s", order.orderId));

		AddressModel address = order.address;
		if (address != null) {
			// A missing receiver or phone becomes an empty string, so the line never shows "null".
			addressUser.setText(String.format("%s %s", StringUtils.isEmpty(address.getReceiver()) ? "" : address.getReceiver(), StringUtils.isEmpty(address.getPhone()) ? "" : address.getPhone()));
			addressInfo.setText(String.format("%s%s", address.getArea(), address.getAddress()));
		} else {
			selectedAddress.setVisibility(View.GONE);
			setAddress.setVisibility(View.VISIBLE);
		}

		// A usable-coupons flag shows the coupon row so one can be picked; otherwise bindFlag
		// locks coupon picking and binding.
		if (order.isUsefulcoupons()) {
			ButterKnife.findById(this, R.id.coupon_btn).setVisibility(View.VISIBLE);
			ButterKnife.findById(this, R.id.label_coupon).setVisibility(View.VISIBLE);
		} else {
			bindFlag = true;
		}

		needPayAmount = order.getPrice();
		// A nonzero coupon id with usable coupons off means a coupon is already bound to the
		// order: it is shown read-only and subtracted. Example: price 100 and coupon 30 give 70.0,
		// shown as "¥70.0"; price 20 and coupon 30 give -10, shown as "¥0", and balance pay is
		// forced.
		if (!order.isUsefulcoupons() && null != order.getCoupon() && 0 != order.getCoupon().getId()) {
			ButterKnife.findById(this, R.id.coupon_btn).setVisibility(View.VISIBLE);
			ButterKnife.findById(this, R.id.label_coupon).setVisibility(View.VISIBLE);
			// 已使用，不能取消
			ButterKnife.findById(this, R.id.arrow_right_icon).setVisibility(View.GONE);
			coupon_value_text.setText(String.format("¥%d", order.getCoupon().getCouponPrice()));

			needPayAmount = order.getPrice() - order.getCoupon().couponPrice;

			if (needPayAmount > 0.0) {
				prodPrice.setText(String.format("¥%s", needPayAmount));
			} else {
				prodPrice.setText("¥0");
				chooseBalancePay();
			}
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("余额支付");
		SpannableString spanText;
		// The label shows the balance only when it covers the amount due; a zero or negative
		// amount always passes unless the balance is below it.
		if (order.getBalance() >= needPayAmount) {
			balanceEnough = true;
			spanText = new SpannableString("（¥" + order.getBalance() + "）");
		} else {
			balanceEnough = false;
			spanText = new SpannableString("（余额不足，请充值）");
		}
		spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_9fa0a0)), 0, spanText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(spanText);
		radioBalancePay.setText(builder);
		setAddress.setOnClickListener(this);
	}

	void chooseAddress() {
		// CODE_ADDRESS is the request code that onActivityResult matches for the address picker.
		AddressListActivity.startForResult(this, Constants.Codes.CODE_ADDRESS);
	}

	/**
	 * changed is computed before order.address is overwritten; the server is called only when
	 * there was no address or the id differs, and the fields and visibility update either way.
	 */
	public void setAddress(AddressModel address) {
		boolean changed = order.getAddress() == null || address.getId() != order.getAddress().getId();
		order.address = address;
		addressUser.setText(String.format("%s %s", address.getReceiver(), address.getPhone()));
		addressInfo.setText(String.format("%s%s", address.getArea(), address.getAddress()));

		if (changed) {
			mSelectedAddress = address;
			// On failure dropUnboundAddress clears order.address again, because it now holds this
			// same object as mSelectedAddress.
			uploadAddress(address.getId(), order.getOrderId());
		}
		selectedAddress.setVisibility(View.VISIBLE);
		setAddress.setVisibility(View.GONE);
	}

	/**
	 * Loads the full order; a failed or empty reply only shows a message, leaving order as it was,
	 * which is null on the first load.
	 */
	private void getOrderDetail(String orderId) {
		OrderApis.orderNewDetail(orderId, new GsonRespCallback<DataResp<NewOrderModel>>() {
			@Override
			protected void onFail(Request request, Exception e) {
				showToast("加载失败");
			}

			@Override
			public void onResp(DataResp<NewOrderModel> baseResp) {
				if (baseResp == null) {
					showToast(R.string.text_resp_null);
					return;
				}

				if (baseResp.data == null) {
					showToast(R.string.text_resp_null);
					return;
				}
				// Replaces the whole order, so any address or coupon kept only on the old object
				// is dropped on reload.
				order = baseResp.data;
				initViewsAndEvents();
			}
		});
	}

	/**
	 * Binds the address to the order on the server, showing a loading state while it runs; every
	 * failure path calls dropUnboundAddress so toPay does not accept an address the server never
	 * stored.
	 */
	private void uploadAddress(int addressId, String orderId) {
		showLoading();
		OrderApis.setAddress(orderId, addressId, new GsonRespCallback<DataResp<Map<String, String>>>() {
			@Override
			protected void onFail(Request request, Exception e) {
				hideLoading();
				showToast("设置失败");
				dropUnboundAddress();
			}

			@Override
			public void onResp(DataResp<Map<String, String>> resp) {
				hideLoading();
				if (resp == null) {
					showToast("设置失败");
					dropUnboundAddress();
					return;
				}

				if (!resp.isSuccess()) {
					showToast(resp.message);
					dropUnboundAddress();
					return;
				}

				// This runs only after a successful response.
				order.address = mSelectedAddress;

				addressUser.setText(String.format("%s %s", mSelectedAddress.getReceiver(), mSelectedAddress.getPhone()));
				addressInfo.setText(String.format("%s%s", mSelectedAddress.getArea(), mSelectedAddress.getAddress()));
				selectedAddress.setVisibility(View.VISIBLE);
				setAddress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Clears the order's address only if it is still the pending mSelectedAddress, by reference.
	 * This undoes the early assignment made for a first address, and leaves an older confirmed
	 * address in place.
	 */
	private void dropUnboundAddress() {
		if (order.address == mSelectedAddress) {
			order.address = null;
		}
	}

	void pickCoupon() {
		Bundle bundle = new Bundle();
		// CODE_COUPON is the request code that onActivityResult matches for the coupon picker.
		// ORDER_PRICE is passed as a string of the full, pre-coupon price.
		bundle.putInt("TYPE", Constants.COUPON_AUCTION);
		// Passes the current coupon id, or 0 when none, so the list can show the present choice.
		bundle.putInt("ID", mCoupon == null ? 0 : mCoupon.getId());
		bundle.putString("ORDER_PRICE", "" + order.getPrice());
		goForResult(CouponListActivity.class, bundle, Constants.Codes.CODE_COUPON);
	}

	/**
	 * Only toggles visibility; any reply without code 200 shows its message and leaves all three
	 * options hidden.
	 */
	private void getPayMethod() {
		OrderApis.getPayMethod(new GsonRespCallback<DataResp<PayMethodResp>>() {
			@Override
			protected void onFail(Request request, Exception e) {
				showToast("获取支付方式失败，请稍后再试");
			}

			@Override
			public void onResp(DataResp<PayMethodResp> baseResp) {
				if (baseResp == null || baseResp.code != 200) {
					showToast(baseResp == null ? "获取支付方式失败，请稍后再试" : baseResp.message);
					return;
				}
				if (baseResp.data.supportWx()) {
					radioWechatPay.setVisibility(View.VISIBLE);
				} else {
					radioWechatPay.setVisibility(View.GONE);
				}
				if (baseResp.data.supportAli()) {
					radioAlipay.setVisibility(View.VISIBLE);
				} else {
					radioAlipay.setVisibility(View.GONE);
				}
				if (baseResp.data.supportBalance()) {
					radioBalancePay.setVisibility(View.VISIBLE);
				} else {
					radioBalancePay.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * With nothing left to pay, the Alipay choice is refused and balance pay is selected instead;
	 * otherwise the chosen option is disabled as a checked state while the others are enabled.
	 */
	void chooseAlipay() {
		if (needPayAmount <= 0.0) {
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
		if (needPayAmount <= 0.0) {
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
	 * Always allowed, even when the balance is short; toPay then shows the recharge dialog.
	 */
	void chooseBalancePay() {
		radioAlipay.setEnabled(true);
		radioBalancePay.setEnabled(false);
		radioWechatPay.setEnabled(true);
		selectedPay = PAY_WITH_BALANCE;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (resultCode == Activity.RESULT_OK) {
			// For a first address, order.address is set before the upload so the screen counts it
			// as set right away; if the upload fails, dropUnboundAddress clears it. Picking the
			// same id as the current address sends nothing.
			if (requestCode == Constants.Codes.CODE_ADDRESS) {
				Bundle bt = data.getExtras();
				if (bt != null) {
					AddressModel address = (AddressModel) bt.getSerializable("ADDRESS");
					if (address != null) {
						mSelectedAddress = address;

						if (order.getAddress() == null) { // 第一次
							order.address = mSelectedAddress;
							uploadAddress(address.getId(), order.getOrderId());
						} else { // 地址改变，立即更新
							if (address.getId() != order.getAddress().getId()) {
								uploadAddress(address.getId(), order.getOrderId());
							}
						}
					}
				}
			} else if (requestCode == Constants.Codes.CODE_COUPON) {
				Bundle bt = data.getExtras();
				if (bt != null) {
					// A picked coupon recomputes the amount from the full price with coupon_amount
					// and reruns the balance check from initViewsAndEvents. Example: price 50 and
					// coupon 60 give -10, shown as "¥0", with balance pay forced.
					mCoupon = (CouponModel) bt.getSerializable("COUPON");
					if (mCoupon != null) {
						int couponAmount = mCoupon.getCoupon_amount();
						coupon_value_text.setText(String.format("¥%d", couponAmount));
						needPayAmount = order.getPrice() - couponAmount;
						if (needPayAmount > 0.0) {
							prodPrice.setText(String.format("¥%s", needPayAmount));
						} else {
							prodPrice.setText("¥0");
							chooseBalancePay();
						}

						SpannableStringBuilder builder = new SpannableStringBuilder();
						builder.append("余额支付");
						SpannableString spanText;
						if (order.getBalance() >= needPayAmount) {
							balanceEnough = true;
							spanText = new SpannableString("（¥" + order.getBalance() + "）");
						} else {
							balanceEnough = false;
							spanText = new SpannableString("（余额不足，请充值）");
						}
						spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_9fa0a0)), 0,
								spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.append(spanText);
						radioBalancePay.setText(builder);
					}
				}
			}
		}
	}

	/**
	 * Needs a loaded order with an address. It binds the coupon when one is picked and not yet
	 * bound, then branches: nothing due or balance chosen leads to the code popup or the recharge
	 * dialog, otherwise to Alipay or WeChat. The pay button is disabled and re-enabled after 1500
	 * ms to block repeat taps.
	 */
	void toPay() {
		if (null == order) return;
		if (order.address == null) {
			showToast("请选择收货地址！");
			return;
		} else {
			// 绑定优惠券
			if (mCoupon != null) {
				// 只能绑定一次
				if (!bindFlag) {
					// The bind request is asynchronous and payment starts without waiting for it;
					// the coupon id is sent with the pay request as well.
					bindCoupon(order.getOrderId(), mCoupon);
				}
				ButterKnife.findById(this, R.id.arrow_right_icon).setVisibility(View.GONE);
			}
			btnGoPay.setEnabled(false);
			showLoading();
		}
		// 无需支付或选择余额支付
		if (needPayAmount <= 0 || selectedPay == PAY_WITH_BALANCE) {
			if (!balanceEnough) {
				showRechargeDialog();
			} else {
				popWindow = new PayPopWindow(OrderPayActivity.this);
				popWindow.showAtLocation((View) findViewById(R.id.btm_bar), Gravity.BOTTOM, 0, 0);
			}
			hideLoading();
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
				OrderPayActivity.this.btnGoPay.setEnabled(true);
				}
			}, 1500);
		} else {
			// The initial value 10 lands here: no channel has been picked yet.
			if (selectedPay > PAY_WITH_BALANCE) {
				showToast("请选择支付方式");
				hideLoading();
				btnGoPay.setEnabled(true);
			} else {
				showLoading();
				if (selectedPay == PAY_WITH_ALI) {
					alipay(order.getOrderId(), mCoupon);
				} else if (selectedPay == PAY_WITH_WECHAT) {
					wechatPay(order.getOrderId(), mCoupon);
				}
				// 1.5秒后，立即按钮可以点击
				getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {
						OrderPayActivity.this.btnGoPay.setEnabled(true);
					}
				}, 1500);
			}
		}
	}

	/**
	 * Shown when the balance cannot cover the amount; confirming opens the recharge screen through
	 * openWithUri with a custom-scheme URI.
	 */
	private void showRechargeDialog() {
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
	 * On success bindFlag and the usable-coupons flag lock further coupon changes; a failure only
	 * shows a message and leaves bindFlag false, so the next toPay tries again.
	 */
	private void bindCoupon(String orderId, CouponModel coupon) {
		OrderApis.bindCoupon(orderId, coupon.getId(), new GsonRespCallback<DataResp<Map<String, String>>>() {
			@Override
			protected void onFail(Request request, Exception e) {
				showToast("优惠券暂不能使用，请联系客服");
			}

			@Override
			public void onResp(DataResp<Map<String, String>> resp) {
				if (resp == null) {
					showToast("优惠券暂不能使用，请联系客服");
					return;
				}
				if (!resp.isSuccess()) {
					showToast(resp.message);
					return;
				}
				// A successful response counts as bound, and further coupon changes are locked.
				bindFlag = true;
				order.setUsefulcoupons(1);
			}
		});
	}

	/**
	 * The captcha from PayPopWindow is sent with the request, and the result is posted as a
	 * BalancePayEvent so onEventMainThread(BalancePayEvent) drives the UI.
	 */
	private void balancePay(String orderId, CouponModel coupon, String captcha) {
		int cid = 0;
		if (coupon != null) cid = coupon.getId();
		OrderApis.payParams(cid, orderId, "balance", captcha, new GsonRespCallback<DataResp<BalancePayResult>>() {
			@Override
			protected void onFail(Request request, Exception e) {
				showToast("支付遇到问题,请联系客服");
			}

			@Override
			public void onResp(DataResp<BalancePayResult> resp) {
				if (resp == null) {
					showToast("支付遇到问题,请联系客服");
					return;
				}

				if (!resp.isSuccess()) {
					showToast(resp.message);
				} else {
					if (resp.data.paySuccess()) {
						EventBus.getDefault().post(Events.BalancePayEvent.SUCCESS);
					} else {
						// 支付失败, 请联系客服
						EventBus.getDefault().post(Events.BalancePayEvent.FAIL);
					}
				}
			}
		});
	}

	/**
	 * The server returns a map whose paydata entry is handed as-is to SDKHelper.alipay.
	 */
	private void alipay(String orderId, CouponModel coupon) {
		int cid = 0;
		if (coupon != null) cid = coupon.getId();
		OrderApis.payParams(cid, orderId, "alipay", null, new GsonRespCallback<DataResp<Map<String, String>>>() {
			@Override
			protected void onFail(Request request, Exception e) {
				hideLoading();
				showToast("支付遇到问题,请联系客服");
			}

			@Override
			public void onResp(DataResp<Map<String, String>> resp) {
				hideLoading();
				if (resp == null) {
					showToast("支付遇到问题,请联系客服");
					return;
				}

				if (!resp.isSuccess()) {
					showToast(resp.message);
				} else {
					SDKHelper.alipay(OrderPayActivity.this, resp.data.get("paydata"));
				}
			}
		});
	}

	/**
	 * A successful reply without data is treated as a failure and shows the response message.
	 */
	private void wechatPay(String orderId, CouponModel coupon) {
		int cid = 0;
		if (coupon != null) cid = coupon.getId();
		OrderApis.payParams(cid, orderId, "wxpay", null, new GsonRespCallback<DataResp<WxPayParams>>() {
			@Override
			protected void onFail(Request request, Exception e) {
				hideLoading();
				showToast("支付遇到问题,请联系客服");
			}

			@Override
			public void onResp(DataResp<WxPayParams> resp) {
				hideLoading();
				if (resp == null) {
					showToast("支付遇到问题,请联系客服");
					return;
				}
				if (!resp.isSuccess() || resp.data == null) {
					showToast(resp.message);
				} else {
					SDKHelper.wechatPay(OrderPayActivity.this, resp.data);
				}
			}
		});
	}

	@Override
	protected boolean isBindEvents() {
		return true;
	}

	/**
	 * With EventBus, a method named onEvent runs on the posting thread; this one reloads the
	 * order, which runs initViewsAndEvents again.
	 */
	public void onEvent(com.torrivel.auction.order.event.Events.RefreshEvent event) {
		// 获取订单详情；
		getOrderDetail(order.orderId);
	}

	/**
	 * Delivered on the main thread. Success builds an OrderModel with only createTime, orderId and
	 * price, opens OrderDetailActivity with it and finishes this screen; failure re-enables the
	 * pay button. Both paths dismiss the popup.
	 */
	public void onEventMainThread(Events.BalancePayEvent event) {
		switch (event) {
			case SUCCESS:
				getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {
						Bundle bd = new Bundle();
						OrderModel orderModel = new OrderModel();
						orderModel.createTime = order.getCreateTime();
						orderModel.orderId = order.getOrderId();
						orderModel.price = order.getPrice();
						bd.putSerializable("ORDER_INFO", orderModel);
						go(OrderDetailActivity.class, bd);
						popWindow.dismiss();
						OrderPayActivity.this.finish();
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
		}
	}

	public void onEventMainThread(Events.PayEvent event) {
		// Balance payments report through BalancePayEvent, so this event is ignored while balance
		// is the selected channel.
		if (selectedPay == PAY_WITH_BALANCE) {
			return;
		}
		switch (event) {
			case SUCCESS:
				getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {
						Bundle bd = new Bundle();
						OrderModel orderModel = new OrderModel();
						orderModel.createTime = order.getCreateTime();
						orderModel.orderId = order.getOrderId();
						orderModel.price = order.getPrice();
						bd.putSerializable("ORDER_INFO", orderModel);
						go(OrderDetailActivity.class, bd);

						OrderPayActivity.this.finish();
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
		}
	}

	@Override
	public void onClick(View view) {
		// A rapid repeat tap, as UiHelper.isFastClick reports it, is dropped before any handler
		// runs.
		if (UiHelper.isFastClick()) return;
		int id = view.getId();
		if (id == R.id.selected_address) {
			chooseAddress();
		} else if (id == R.id.set_address) {
			chooseAddress();
		} else if (id == R.id.order_info_wrapper) {
			toAuction();
		} else if (id == R.id.btn_go_pay) {
			toPay();
		} else if (id == R.id.wechat_btn) {
			chooseWechatPay();
		} else if (id == R.id.alipay_btn) {
			chooseAlipay();
		} else if (id == R.id.balance_btn) {
			chooseBalancePay();
		} else if (id == R.id.coupon_btn) {
			// Coupon picking needs a loaded order whose coupons are usable and not yet bound.
			if (order != null && order.isUsefulcoupons() && !bindFlag) {
				pickCoupon();
			}
		}
	}

	private void toAuction() {
		if (null == order) return;
		// Opens the order's auction item through a custom-scheme URI, with the aucid as its id
		// query parameter.
		Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon().appendPath("artwork").appendQueryParameter("id", order.getAucid() + "").build();
		openWithUri(uri);
	}

	/**
	 * Full-screen focusable popup for balance payment: it shows the amount and phone, requests a
	 * verification code, and submits it through balancePay. It reads the outer activity's
	 * needPayAmount, phone, order and mCoupon when it runs.
	 */
	class PayPopWindow extends PopupWindow implements View.OnClickListener {

		private View contentView;

		TextView payCountText;
		TextView payPhone;
		EditText authCodeText;
		TextView authCodeBtn;
		TextView submitBtn;
		ImageButton closeBtn;
		private Runnable countdownRunner;
		private int count = 60;

		public PayPopWindow(Context context) {
			super(context);
			init();
		}

		private void init() {
			contentView = LayoutInflater.from(OrderPayActivity.this).inflate(R.layout.pay_verify_pop, null);
			setContentView(contentView);
			// A semi-transparent black background dims the screen behind the form.
			setBackgroundDrawable(new ColorDrawable(0x70000000));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setTouchable(true);
			payCountText = (TextView) contentView.findViewById(R.id.pay_count);
			// A negative amount due is shown as 0 rather than below zero.
			if (needPayAmount <= 0) {
				payCountText.setText("付款金额：¥" + 0);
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
			int vid = v.getId();
			if (vid == R.id.get_auth_code_btn) {
				getAuthCode();
			} else if (vid == R.id.submit_pay) {
				pay();
			} else if (vid == R.id.close_btn) {
				dismiss();
			}
		}

		/**
		 * Removes the pending countdown runnable so it stops ticking after the popup closes.
		 */
		@Override
		public void dismiss() {
			if (countdownRunner != null) {
				if (authCodeBtn != null) authCodeBtn.removeCallbacks(countdownRunner);
			}
			super.dismiss();
		}

		/**
		 * The code must be non-empty and pass StringUtils.isCaptcha before any request is sent.
		 */
		void pay() {
			String authCode = authCodeText.getText().toString();
			if (StringUtils.isEmpty(authCode)) {
				showToast("请输入验证码");
			} else if (!StringUtils.isCaptcha(authCode)) {
				showToast("验证码错误");
			} else {
				balancePay(order.getOrderId(), mCoupon, authCode);
			}

		}

		void getAuthCode() {
			showLoading();
			// Only a non-null reply with a code other than 200 stops here; every other reply
			// reports the code as sent and starts the countdown.
			OrderApis.getAuthCode(phone, 3, new GsonRespCallback<DataResp<Map<String, String>>>() {
				@Override
				protected void onFail(Request request, Exception e) {
					hideLoading();
					showToast("获取验证码失败");
				}

				@Override
				public void onResp(DataResp<Map<String, String>> resp) {
					hideLoading();
					if (resp != null) {
						if (resp.code != 200) {
							showToast(resp.message);
							return;
						}
					}
					showToast("验证码已发送，请注意查收！");
					countdown();
				}
			});
		}

		/**
		 * Blocks re-requesting for about 61 seconds: each tick, one second apart, decrements count
		 * from 60, so the label shows 59 down to 0, and at -1 the button becomes clickable again
		 * and count resets to 60 for the next request.
		 */
		private void countdown() {
			authCodeBtn.setClickable(false);
			authCodeBtn.setBackgroundResource(R.drawable.verification_btn_unclickable);
			authCodeBtn.postDelayed(countdownRunner = new Runnable() {
				@Override
				public void run() {
					PayPopWindow.this.count--;
					if (PayPopWindow.this.count < 0) {
						authCodeBtn.removeCallbacks(this);
						authCodeBtn.setText("重新获取");
						authCodeBtn.setClickable(true);
						authCodeBtn.setBackgroundResource(R.drawable.verification_btn_clickable);
						PayPopWindow.this.count = 60;
					} else {
						authCodeBtn.setText("重新获取(" + PayPopWindow.this.count + "s)");
						authCodeBtn.postDelayed(this, 1000);
					}
				}
			}, 1000);
		}
	}

}

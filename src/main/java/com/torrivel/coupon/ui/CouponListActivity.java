/*
 * Lists the user's coupons from the coupon API, either to browse them or to pick one for an order.
 * A price in the launch extras switches to PICK mode, where a tap returns that coupon and
 * swipe-to-delete is off. SHOW mode leaves swiping on, so a confirmed delete calls the API and
 * removes the row once the server replies. onCreate reads the extras before building the list,
 * because getCoupons sends mType and mPrice with the request.
 */
package com.torrivel.coupon.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torrivel.coupon.Constants;
import com.torrivel.coupon.CouponApis;
import com.torrivel.coupon.R;
import com.torrivel.coupon.data.CouponModel;
import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.ui.BaseActivity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.ui.swipelist.SwipeMenu;
import com.torrivel.ui.swipelist.SwipeMenuCreator;
import com.torrivel.ui.swipelist.SwipeMenuItem;
import com.torrivel.ui.swipelist.SwipeMenuListView;

import java.util.List;

import okhttp3.Request;

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponListActivity";

    ImageView intro_img;
    ImageView none_img;
    SwipeMenuListView mCouponListView;

    private int couponId;
    private String mPrice;
    private int pageMode = SHOW; // 默认为 SHOW 模式
    /**
     * PICK returns a tapped coupon to the caller; SHOW only displays and allows deleting.
     */
    private static final int PICK = 1;
    private static final int SHOW = 2;
    private static final String COUPON_OVERLAY_DISPLAYED = "COUPON_OVERLAY_DISPLAYED";
    BasicAdapter<CouponModel> mAdapter;


    /**
     * No TYPE extra is written here, so a list opened this way requests type 0.
     */
    public static void start(Activity activity, String price, int id, int requestCode) {
        Intent intent = new Intent(activity, CouponListActivity.class);
        Bundle b = new Bundle();
        b.putString("ORDER_PRICE", price);
        b.putInt("ID", id);
        intent.putExtras(b);
        // Started for a result, as a price opens it in PICK mode, which returns the picked coupon.
        activity.startActivityForResult(intent, requestCode);
    }

    private int mType = 0;

    /***
     * 获取Intent Bundle value
     */
    private void getBundleExtras(Bundle b) {
        mPrice = b.getString(Constants.Keys.ORDER_PRICE);
        couponId = b.getInt(Constants.Keys.ID);
        // Defaults to 0 when TYPE is absent; this value is sent as "type".
        mType = b.getInt(Constants.Keys.TYPE, 0);
        // The mode depends only on whether a price is present: a price of "99.00" gives PICK, and
        // no extras at all keeps the SHOW default.
        if (mPrice != null) {
            pageMode = PICK;
        } else {
            pageMode = SHOW;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            getBundleExtras(b);
        }
        mCouponListView = (SwipeMenuListView) findViewById(R.id.coupon_list_view);
        none_img = (ImageView) findViewById(R.id.none_img);
        intro_img = (ImageView) findViewById(R.id.intro_img);
        intro_img.setOnClickListener(this);
        mCouponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onCouponItemClick(i);
            }
        });
        // Runs after the views are looked up, since it sets the adapter on mCouponListView and
        // starts loading.
        initViewsAndEvents();
    }

    @Override
    protected boolean isBindEvents() {
        return false;
    }

    protected void initViewsAndEvents() {
        mAdapter = new BasicAdapter<CouponModel>(this, R.layout.item_coupon) {

            @Override
            protected void render(ViewHolder holder, CouponModel item, int position) {
                // The amount text is parsed as a double, so "5" shows as "¥5.00"; a value that is
                // not a number throws NumberFormatException.
                holder.setText(R.id.amount_text, String.format("¥%.2f", Double.valueOf(item.getCoupon_amount())));
                holder.setText(R.id.usage_text, item.getShowName());
                holder.setText(R.id.exp_text, "使用期限: " + DateTimeUtils.convert(item.getCoupon_startdate(), "yyyy.MM.dd") + "-" + DateTimeUtils.convert(item.getCoupon_enddate(), "yyyy.MM.dd"));
                // Every variant view is hidden first so that only the branch below decides what
                // shows; a reused row would otherwise keep views made visible for an earlier item.
                holder.gone(R.id.bj_auction);
                holder.gone(R.id.bj_product);
                holder.gone(R.id.bj_timeout);
                holder.gone(R.id.icon_auction);
                holder.gone(R.id.icon_auction_timeout);
                holder.gone(R.id.icon_product);
                holder.gone(R.id.icon_product_timeout);
                holder.gone(R.id.usage_condition_auction);
                holder.gone(R.id.usage_condition_product);
                holder.gone(R.id.usage_condition_timeout);

                // Expired or used takes priority over type, so such coupons show the timeout look
                // and the type only picks the icon; type 1 is a product coupon and any other type
                // an auction coupon.
                if (item.isExpired() || item.isUsed()) {
                    // 过期或已使用状态
                    holder.visible(R.id.bj_timeout);
                    holder.visible(R.id.usage_condition_timeout);
                    holder.setText(R.id.usage_condition_timeout, "满" + item.getPromoter_amount() + "元即可使用");
                    if (item.getCouponType() == 1) {
                        holder.visible(R.id.icon_product_timeout);
                    } else {
                        holder.visible(R.id.icon_auction_timeout);
                    }
                } else if (item.getCouponType() == 1) {
                    // 商品优惠券
                    holder.visible(R.id.bj_product);
                    holder.visible(R.id.icon_product);
                    holder.visible(R.id.usage_condition_product);
                    holder.setText(R.id.usage_condition_product, "满" + item.getPromoter_amount() + "元即可使用");
                } else {
                    // 竞拍优惠券
                    holder.visible(R.id.bj_auction);
                    holder.visible(R.id.icon_auction);
                    holder.visible(R.id.usage_condition_auction);
                    holder.setText(R.id.usage_condition_auction, "满" + item.getPromoter_amount() + "元即可使用");
                }
            }
        };
        mCouponListView.setAdapter(mAdapter);

        // With swiping off, the delete menu cannot open, so deleting only works in SHOW mode.
        if (pageMode == PICK) {
            mCouponListView.setEnableSwipe(false);
        }
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(ContextCompat.getColor(CouponListActivity.this, R.color.colorPrimary)));
                // set item width
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_item_width));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mCouponListView.setMenuCreator(creator);
        mCouponListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator adds one item, so index 0 is the delete action.
                switch (index) {
                    case 0:
                        // delete
                        popDialog(mAdapter.getItem(position));
                        break;
                }
            }
        });

        getCoupons();
    }

    private void popDialog(final CouponModel item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteCoupon(item);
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
     * Removes the row only after the server answers, matching the coupon by object identity or
     * equals; on failure the row stays and a toast is shown.
     */
    private void deleteCoupon(final CouponModel item) {
        showLoading();
        CouponApis.delete(item.getId(), new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("删除失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                hideLoading();
                showToast("删除成功");
                mAdapter.getDataList().remove(item);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The empty-state image shows both when the request fails and when it returns a null or empty
     * list.
     */
    private void getCoupons() {
        showLoading();
        CouponApis.coupons(mType, mPrice, new GsonRespCallback<DataResp<List<CouponModel>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                none_img.setVisibility(View.VISIBLE);
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<List<CouponModel>> couponsResp) {
                hideLoading();
                if (couponsResp.datalist == null || couponsResp.datalist.size() == 0) {
                    none_img.setVisibility(View.VISIBLE);
                } else {
                    //不为0
                    mAdapter.getDataList().addAll(couponsResp.datalist);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    void hideIntro() {
        intro_img.setVisibility(View.GONE);
    }

    /***
     *  列表点击事件，在拾取模式的情况下进行选择并返回
     */
    void onCouponItemClick(int pos) {
        // In SHOW mode a tap does nothing.
        if (pageMode == PICK) {
            CouponModel cm = mAdapter.getItem(pos);
            Intent data = new Intent();
            Bundle b = new Bundle();
            // The whole CouponModel is returned as a Serializable under the COUPON key.
            b.putSerializable(Constants.Keys.COUPON, cm);
            data.putExtras(b);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the intro image hides it; no other view uses this listener.
        if (id == R.id.intro_img) {
            hideIntro();
        }
    }
}

/*
 * Shows the server's cart as groups, and each group row holds its own nested list of product
 * lines. The cart is loaded on every resume. Every check, count or delete tap is sent as a
 * request, and a successful change loads the whole list and its totals again. The screen never
 * edits its items locally, so what it shows always comes from the last load. settle copies the
 * checked lines, still in their groups, into a bundle for the order confirmation.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.order.data.CartItem;
import com.torrivel.order.data.CartProductItem;
import com.torrivel.order.ui.CartConfirmActivity;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.Events;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 购物车: the cart lines grouped by shop/activity as the server sends them. Count, check and delete
 * are kept on the server (mall_createOrderFromCar orders the checked lines), so every change is
 * sent and the list with its totals is loaded again.
 */
public class ShoppingCartActivity extends BaseToolbarActivity {
    /**
     * The binder fills these four views before initViewsAndEvents uses them and sets them back to
     * null on unbind.
     */
    @Bind(R.id.cart_list)
    ListView cartList;
    @Bind(R.id.empty_text)
    TextView emptyText;
    @Bind(R.id.all_check)
    CheckBox allCheck;
    @Bind(R.id.total_price)
    TextView totalPrice;

    /**
     * mAdapter holds the only local copy of the cart. Each load replaces it whole, and showTotal
     * and settle both read it.
     */
    private BasicAdapter<CartItem> mAdapter;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("购物车");
        // render runs for each group row the list draws. A recycled row therefore gets a new inner
        // adapter, filled from that group's lines.
        mAdapter = new BasicAdapter<CartItem>(this, R.layout.item_oshopping_cart) {
            @Override
            protected void render(ViewHolder holder, CartItem citem, int position) {
                // A group with sid 0 gets a fixed title instead of citem.name.
                if (citem.sid == 0) {
                    holder.setText(R.id.activity_name, "天工自营");
                } else {
                    holder.setText(R.id.activity_name, citem.name);
                }
                NoScrollListView listView = holder.getSubView(R.id.product_list);
                BasicAdapter<CartProductItem> adapter = new BasicAdapter<CartProductItem>(ShoppingCartActivity.this, R.layout.item_cart_product) {
                    @Override
                    protected void render(ViewHolder holder, final CartProductItem item, int position) {
                        CheckBox check = holder.getSubView(R.id.product_check);
                        // The box shows the server's state. A tap sends the opposite of
                        // item.checked(), so a checked line sends ischeck=0. The reload after
                        // success then redraws the box.
                        check.setChecked(item.checked());
                        holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.cover);
                        holder.setText(R.id.product_name, item.name);
                        holder.setText(R.id.product_norm, StringUtils.avoidNull(item.normname));
                        // The price is formatted with two decimals, so 12.5 shows as "¥12.50".
                        holder.setText(R.id.product_price, String.format("¥%.2f", item.price));
                        holder.setText(R.id.product_num, "" + item.count);
                        holder.onClick(R.id.product_check, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                update(item.id, "ischeck", item.checked() ? 0 : 1);
                            }
                        });
                        holder.onClick(R.id.btn_minus, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The count never goes below 1 here. At count 1 the minus tap
                                // sends nothing, and removing the line needs the delete button.
                                if (item.count > 1) {
                                    update(item.id, "count", item.count - 1);
                                }
                            }
                        });
                        holder.onClick(R.id.btn_plus, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The count can rise only while it is below stock. With count 3
                                // and stock 3, the toast shows and no request is sent.
                                if (item.count < item.stock) {
                                    update(item.id, "count", item.count + 1);
                                } else {
                                    showToast("库存不足");
                                }
                            }
                        });
                        holder.onClick(R.id.btn_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes at once, with no confirmation step.
                                delete(item.id);
                            }
                        });
                    }
                };
                listView.setAdapter(adapter);
                // A group whose list is null shows an empty product list instead of failing.
                if (citem.list != null) {
                    adapter.getDataList().addAll(citem.list);
                }
                adapter.notifyDataSetChanged();
            }
        };
        cartList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on each resume brings in changes made while another screen was in front.
        getCartList();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    /**
     * All requests of this screen go through here to the same URL. The "act" parameter picks the
     * server action, and the other parameters are its arguments.
     */
    private RequestEntity request(Map<String, String> params) {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");
        entity.setData(params);
        return entity;
    }

    private void getCartList() {
        Map<String, String> params = new HashMap<>();
        params.put("act", "car_getList");
        // The post runs asynchronously. onFail covers transport errors, and onResp covers any
        // answer that was parsed.
        HttpClient.getInst().post(request(params), new GsonRespCallback<DataResp<List<CartItem>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<List<CartItem>> resp) {
                // On a non-200 code the server's message is shown and the list is left as it was.
                if (resp.code != 200) {
                    showToast(resp.message);
                    return;
                }
                // The list is cleared before the new data is added, so it is replaced rather than
                // appended to. A null datalist leaves the cart empty, and showTotal then shows the
                // empty text.
                mAdapter.getDataList().clear();
                if (resp.datalist != null) {
                    mAdapter.getDataList().addAll(resp.datalist);
                }
                mAdapter.notifyDataSetChanged();
                // showTotal runs after the adapter is updated, because it reads the same data
                // list.
                showTotal();
            }
        });
    }

    /**
     * Totals come from the server per group (couponprice = what the checked lines cost after the
     * group's reductions); the box "all" is ticked when every line is.
     */
    private void showTotal() {
        // The total adds up each group's couponprice as sent. For example, groups at 30.00 and
        // 12.50 show "¥42.50".
        double total = 0;
        // Starting from false when the list is empty keeps the select-all box unticked for an
        // empty cart. Otherwise every line of every group must be checked. Groups with a null list
        // add no lines.
        boolean all = !mAdapter.getDataList().isEmpty();
        for (CartItem citem : mAdapter.getDataList()) {
            total += citem.couponprice;
            if (citem.list != null) {
                for (CartProductItem item : citem.list) {
                    all &= item.checked();
                }
            }
        }
        totalPrice.setText(String.format("¥%.2f", total));
        allCheck.setChecked(all);
        emptyText.setVisibility(mAdapter.getDataList().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes one field of a cart line; without an id ("ischeck" only) it applies to every line.
     */
    private void update(Integer id, String field, int value) {
        // Example: update(5, "count", 3) sends act=car_update, id=5, count=3.
        Map<String, String> params = new HashMap<>();
        params.put("act", "car_update");
        // id is an Integer, not an int, so checkAll can pass null to leave out the id.
        if (id != null) {
            params.put("id", "" + id);
        }
        params.put(field, "" + value);
        send(params);
    }

    private void delete(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("act", "car_delete");
        params.put("id", "" + id);
        send(params);
    }

    /**
     * Sends a change; when the server took it the list is loaded again and the cart badges of the
     * other screens are told to refresh.
     */
    private void send(Map<String, String> params) {
        // The response type is a raw DataResp because only its code and message are read.
        HttpClient.getInst().post(request(params), new GsonRespCallback<DataResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("操作失败");
            }

            @Override
            public void onResp(DataResp resp) {
                if (resp.code != 200) {
                    showToast(resp.message);
                } else {
                    // The reload only starts here. The refresh event below is posted right away,
                    // without waiting for the reload's answer.
                    getCartList();
                    EventBus.getDefault().post(Events.RefreshEvent.REFRESH);
                }
            }
        });
    }

    @OnClick(R.id.all_check)
    void checkAll() {
        // The box has already toggled by the time its click handler runs, so isChecked() is the
        // new state. Ticking it sends ischeck=1 for every line, and the reload then sets the box
        // from the lines.
        update(null, "ischeck", allCheck.isChecked() ? 1 : 0);
    }

    /**
     * Hands the checked lines, in their groups, to the order confirmation.
     */
    @OnClick(R.id.submit_btn)
    void settle() {
        // New groups are built, so the lists held by mAdapter are never filtered in place.
        ArrayList<CartItem> checked = new ArrayList<>();
        for (CartItem citem : mAdapter.getDataList()) {
            ArrayList<CartProductItem> items = new ArrayList<>();
            if (citem.list != null) {
                for (CartProductItem item : citem.list) {
                    if (item.checked()) {
                        items.add(item);
                    }
                }
            }
            // A group with no checked line is dropped. Example: groups with lines A(checked), B
            // and C(unchecked) give one group holding A.
            if (!items.isEmpty()) {
                // The group totals are copied as the server sent them for the whole group. They
                // are not worked out again for the checked lines alone.
                CartItem group = new CartItem(citem.name, citem.title, citem.page, citem.sid, citem.aid, items,
                        citem.total, citem.couponprice, citem.reducedprice);
                // ischeck is not a constructor argument, so it is copied separately.
                group.ischeck = citem.ischeck;
                checked.add(group);
            }
        }
        if (checked.isEmpty()) {
            showToast("请选择要结算的商品");
            return;
        }
        UserResp user = App.getCurrentUser(this);
        // Without a signed-in user the tap does nothing and shows no message.
        if (user == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("CART_LIST", checked);
        bundle.putString("USER_PHONE", user.getPhone());
        go(CartConfirmActivity.class, bundle);
    }
}

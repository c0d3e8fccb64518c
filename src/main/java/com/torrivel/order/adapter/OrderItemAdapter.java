package com.torrivel.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.ui.LogisticsActivity;
import com.torrivel.library.adapter.BasicAdapter;

import java.util.ArrayList;

import okhttp3.Request;

public class OrderItemAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<OrderListResp.OrderItem> orderItems = null;
    private String orderStatus;
    private String orderType;
    /**
     * Shared by every row's reminder button; the listener reads this field when clicked, so
     * setOrderId also changes what rows already on screen send.
     */
    private String orderId;

    public OrderItemAdapter(Context mContext, ArrayList<OrderListResp.OrderItem> orderItems, String orderStatus, String orderType, String orderId) {
        this.context = mContext;
        this.orderItems = orderItems;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.orderId = orderId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<OrderListResp.OrderItem> getOrderItems() {
        return orderItems;
    }

    /**
     * Swaps the backing list without sending a change notification, so the list view shows the new
     * items only at its next refresh.
     */
    public void setOrderItems(ArrayList<OrderListResp.OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        // orderItems must be non-null by the time the list view asks for the count, although the
        // constructor accepts null.
        return orderItems.size();
    }

    @Override
    public OrderListResp.OrderItem getItem(int position) {
        return orderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Gets a holder for the package layout, passing convertView, parent and position along.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_order_package, position);
        final OrderListResp.OrderItem orderItem = orderItems.get(position);

        // The match is case-sensitive, unlike OrderListResp.isWaitForPay. An unpaid order hides
        // the whole header, buttons included.
        if (orderStatus.equals("waitforpay")) {
            holder.gone(R.id.top);
        } else {
            holder.visible(R.id.top);
            // Exactly one of the two buttons shows: no delivery number (null or empty) means the
            // package can only be reminded, and a number means it can be tracked.
            if (StringUtils.isEmpty(orderItem.deliverNo)) {
                holder.visible(R.id.remind_btn);
                holder.gone(R.id.logistics_btn);
            } else {
                holder.gone(R.id.remind_btn);
                holder.visible(R.id.logistics_btn);
            }
            holder.setText(R.id.package_name, orderItem.name);
            // Counts the products in this package, e.g. a list of 3 gives "3件商品".
            holder.setText(R.id.package_num, orderItem.list.size() + "件商品");
        }

        // Listeners are set again on every bind, so a recycled row always acts on the package at
        // its current position.
        holder.onClick(R.id.remind_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id of the whole order, not of this package, so every row's reminder
                // targets the same order.
                OrderApis.remindDeliver(orderId, new GsonRespCallback<BaseResp>() {
                    @Override
                    protected void onFail(Request request, Exception e) {
                        // The failure callback tells the user the reminder was not sent.
                        Toast.makeText(context, "提醒失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResp(BaseResp dataResp) {
                        // On success a fixed text is shown; otherwise the server's message is
                        // shown.
                        Toast.makeText(context, dataResp.isSuccess() ? "提醒成功" : dataResp.message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        holder.onClick(R.id.logistics_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the delivery number as "DATA" and the first product's image as "URL"; the
                // package's product list must not be empty.
                Intent intent = new Intent(context, LogisticsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", orderItem.deliverNo);
                bundle.putString("URL", orderItem.list.get(0).img);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        NoScrollListView productList = (NoScrollListView) holder.getSubView(R.id.product_list);
        // A new inner adapter is built on each bind, over this package's own product list.
        BasicAdapter<OrderListResp.ItemProd> adapter = new BasicAdapter<OrderListResp.ItemProd>(context, orderItem.list, R.layout.item_order_product) {
            @Override
            protected void render(com.torrivel.library.adapter.ViewHolder holder, final OrderListResp.ItemProd item, final int position) {
                holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.img);
                holder.setText(R.id.product_name, item.name);
                holder.setText(R.id.product_num, String.format("X%d", item.num));
                // e.g. num 2 and price 12.5 show as "X2" and "¥12.50".
                holder.setText(R.id.product_price, String.format("¥%.2f", item.price));
                holder.onClick(R.id.product_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toProduct(item);
                    }
                });
            }

        };
        productList.setAdapter(adapter);
        return holder.getConvertView();
    }

    private void toProduct(OrderListResp.ItemProd prod) {
        if (orderType.equals("auction")) {
            Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon()
                    .appendPath("artwork")
                    .appendQueryParameter("id", prod.id + "")
                    .build();
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon()
                    .appendPath("product")
                    .appendQueryParameter("id", prod.id + "")
                    .build();
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}

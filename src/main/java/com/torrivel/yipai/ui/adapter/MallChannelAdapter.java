/*
 * Renders one row per channel, showing its name, an optional summary, a see-all label with the
 * item count and a horizontal strip of the channel's goods. BasicAdapter calls render for each
 * position with the item_mall_channel layout, and render attaches a fresh nested RecyclerView
 * adapter on every bind. Tapping a good opens the mall product detail screen with that good's id.
 */
package com.torrivel.yipai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.ChannelListResp;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;

public class MallChannelAdapter extends BasicAdapter<ChannelListResp> implements AdapterView.OnItemClickListener {
    private Context context;

    /**
     * The context is kept for the layout managers, nested adapters and intents built in render.
     */
    public MallChannelAdapter(Context ctx) {
        super(ctx, R.layout.item_mall_channel);
        this.context = ctx;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UiHelper.isFastClick()) {

        }
    }

    @Override
    protected void render(ViewHolder holder, ChannelListResp item, int position) {
        holder.setText(R.id.channel_name, item.channelName);
        // Hiding an empty summary keeps a reused row from showing the previous channel's text.
        if (StringUtils.isEmpty(item.summary)) {
            holder.gone(R.id.channel_summary);
        } else {
            holder.visible(R.id.channel_summary);
            holder.setText(R.id.channel_summary, item.summary);
        }
        // A count of 12 reads as 查看全部12件商品 >.
        holder.setText(R.id.look_more, "查看全部" + item.count + "件商品 >");
        RecyclerView auctionsRecycler = (RecyclerView) holder.getSubView(R.id.channel_auction_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        auctionsRecycler.setLayoutManager(layoutManager);
        // The strip gets a new manager and adapter on each render; prices format with two
        // decimals, so 8 shows as ¥8.00.
        final BaseQuickAdapter<ChannelListResp.Good> adapter = new BaseQuickAdapter<ChannelListResp.Good>(context, R.layout.item_channel_product, null) {
            @Override
            protected void convert(BaseViewHolder helper, ChannelListResp.Good item) {
                helper.setText(R.id.price, String.format("¥%.2f", item.price));
                helper.setImageUrl(R.id.image, R.drawable.img_nopaipin, item.img);
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null result from getItem means no screen is started.
                ChannelListResp.Good good = adapter.getItem(position);
                if (good != null) {
                    Intent intent = new Intent(context, MallProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", good.id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        auctionsRecycler.setAdapter(adapter);
        // The goods are copied into the attached adapter and redrawn; unlike the home rows, the
        // strip is never hidden.
        adapter.getData().clear();
        adapter.getData().addAll(item.list);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Lists the auctions of one room, given as a Room under "ROOM_INFO". initViewsAndEvents creates
 * the presenter, asks it to load that room's auctions by id and attaches a list adapter. Each row
 * shows the auction's name, its first picture and its open and close times. The presenter delivers
 * results through render, which appends them to the adapter. The menu's add item opens
 * AddAuctionActivity.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.Bind;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionV2;
import com.torrivel.yipai.biz.entity.Room;
import com.torrivel.yipai.presenter.RoomAuctionPresenter;
import com.torrivel.yipai.view.SimpleView;

import java.util.ArrayList;

public class RoomAuctionActivity extends BaseToolbarActivity implements SimpleView<ArrayList<AuctionV2>> {


    @Bind(R.id.list_view_auction) ListView listViewAuction;

    private BasicAdapter<AuctionV2> adapter;

    RoomAuctionPresenter presenter;

    private Room room;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The caller puts the room under "ROOM_INFO", as it does for RoomDetailActivity.
        room = (Room) extras.getSerializable("ROOM_INFO");
    }

    @Override
    protected void initViewsAndEvents() {
        presenter = new RoomAuctionPresenter(this, this);
        // The room must have been supplied in the extras, since its id is read here.
        presenter.loadData(room.get_id());


        adapter = new BasicAdapter<AuctionV2>(this, R.layout.item_room_auction) {
            @Override
            protected void render(ViewHolder holder, AuctionV2 item, int position) {
                holder.setText(R.id.auction_name, item.getName());
                // Uses the first picture; an auction with none shows no picture, not a reused row's.
                holder.setImage(R.id.auction_img, item.getPics().isEmpty() ? null : item.getPics().get(0));
                // Both times are converted by DateTimeUtils with the pattern MM-dd HH:mm, behind a
                // label.
                holder.setText(R.id.auction_open_time, "开拍时间：" + DateTimeUtils.convert(item.getOpenTime(), "MM-dd HH:mm"));
                holder.setText(R.id.auction_close_time, "结拍时间：" + DateTimeUtils.convert(item.getCloseTime(), "MM-dd HH:mm"));
            }
        };
        listViewAuction.setAdapter(adapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_room_auction;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_room_auction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add item is handled here; every other item is passed to the superclass, and its
        // result is returned.
        boolean isHandled = true;
        switch(item.getItemId()) {
            case R.id.action_add_auction:
                // 添加拍卖
                go(AddAuctionActivity.class);
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    public void render(ArrayList<AuctionV2> resp) {
        // Appends rather than replaces, so each call adds its auctions after the rows already
        // shown.
        adapter.getDataList().addAll(resp);
        adapter.notifyDataSetChanged();
    }
}

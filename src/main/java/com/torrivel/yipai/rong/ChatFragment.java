/*
 * Adds an auction bidding bar to a RongIM conversation screen. The host supplies a room id, an
 * auction and a shown price. The plus and minus buttons step the price by the auction's step, and
 * the bid button validates the typed price and sends it through ApiClient. The field price holds
 * the last accepted or stepped price, and the input is reset to it after any rejected bid. Views
 * are bound in onCreateView, so setters that touch price_input need that to have run first.
 */
package com.torrivel.yipai.rong;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;

import io.rong.imkit.fragment.ConversationFragment;

import java.io.IOException;

public class ChatFragment extends ConversationFragment {

    @Bind(R.id.bid_bar) LinearLayout bidding_view;
    @Bind(R.id.btn_bid) Button bid_btn;
    @Bind(R.id.bid_price)EditText price_input;
    /**
     * Set in onAttach, and used only by hideSoftInput.
     */
    private InputMethodManager mInputMethodManager;
    private int roomId;
    /**
     * Last price set by setShownPrice, add, reduce or an accepted bid. bid rejects any typed price
     * below it.
     */
    private double price = 0.0;
    private AuctionDetailEntityV2 auction;

    public static final String PREFIX = "¥";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the conversation view, which must contain bid_bar, btn_bid, bid_price,
        // btn_add and btn_reduce for binding to succeed.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
         registerListeners();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void registerListeners() {
    }

    public void hideBidView() {
        // Null-checked because the bar exists only after onCreateView has bound it.
        if(bidding_view != null)
            bidding_view.setVisibility(View.GONE);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setShownPrice(double price) {
        this.price = price;
        // A double always prints with a decimal part, for example 100.0 shows as "¥100.0"; bid()
        // parses it back as a double.
        price_input.setText(PREFIX+price);
    }

    public AuctionDetailEntityV2 getAuction() {
        return auction;
    }

    public void setAuction(AuctionDetailEntityV2 auction) {
        this.auction = auction;
    }

    @OnClick(R.id.btn_bid)
    void bid(){
        // A roomId of 0 counts as no room, so bidding needs both setRoomId with a nonzero id and
        // setAuction.
        if(roomId == 0 || auction == null) {
            showToast(getString(R.string.bid_no_auction));
            return;
        }
        String priceStr = price_input.getText().toString();
        if(TextUtils.isEmpty(priceStr)) {
            showToast(getString(R.string.bid_price_low));
            price_input.setText(PREFIX+price);
            return;
        }
        // Drops the first character, which is assumed to be PREFIX. "¥150" and "¥150.0" parse to
        // 150, but text without a prefix throws NumberFormatException.
        double price_peek = Double.parseDouble(priceStr.substring(1));
        if(price_peek < price){
            showToast(getString(R.string.bid_price_low));
            price_input.setText(PREFIX+price);
            return;
        } else if(Math.rint((price_peek - auction.getInitPrice()) * 100) % Math.rint(auction.getStepPrice() * 100) != 0) {
            showToast(getString(R.string.bid_price_unstable));
            price_input.setText(PREFIX+price);
            return;
        }else {
            price = price_peek;
        }

        // Disabled while the request is in flight so a second tap cannot send another bid. Each
        // callback re-enables it while the fragment is still attached.
        bid_btn.setEnabled(false);
        ApiClient.getInst().bid(auction.getId(), price, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // A fragment already left has no strings to give.
                if (getActivity() == null) return;
                showToast(getString(R.string.bid_fail));
                bid_btn.setEnabled(true);
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
                if (getActivity() == null) return;
                if(resp == null) {
                    showToast(getString(R.string.bid_fail));
                    bid_btn.setEnabled(true);
                } else {
                    if(resp.isSuccess()) {
                        showToast(getString(R.string.bid_success));
                    } else {
                        showToast(resp.message);
                    }
                    bid_btn.setEnabled(true);
                }
            }
        });
    }

    @OnClick(R.id.btn_add)
    void add() {
        if(auction != null) {
            price += auction.getStepPrice();
            price_input.setText(PREFIX+price);
        }
    }

    @OnClick(R.id.btn_reduce)
    void reduce() {
        if(auction != null) {
            double _price = price - auction.getStepPrice();
            // The lowest reachable price is the current price plus one step. Example: with current
            // 200 and step 10, a price of 220 steps down to 210, but from 210 the result 200 is
            // below 210 and is refused.
            if(_price < auction.getCurrentPrice() + auction.getStepPrice()) {
                showToast(getString(R.string.bid_price_cannot_low));
            }else {
                price = _price;
                price_input.setText(PREFIX + price);
            }
        }
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftInput() {
        // Acts only while the price field has focus. mInputMethodManager stays null until onAttach
        // has run.
        if(price_input.isFocused())
            mInputMethodManager.hideSoftInputFromWindow(price_input.getWindowToken(), 0);
    }
}

/*
 * Shows sell-side auction orders in a pull-to-refresh list, and each row's status button leads to
 * delivery or tracking. initViewsAndEvents creates MasterAuctionSellPresenter, starts the first
 * load and sets up the adapter. Paging and delete results arrive through the SimplePagedView and
 * MasterAuctionView callbacks. The adapter's data list is shared by all of them: firstPage
 * replaces it, nextPage appends to it, resultStatus removes a deleted order, and an
 * AuctionDeliverEvent edits a row in place to mark it shipped.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.library.pullable.PullableListView;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.Expressage;
import com.torrivel.yipai.biz.entity.MasterAuctionResp;
import com.torrivel.yipai.event.AuctionDeliverEvent;
import com.torrivel.yipai.presenter.MasterAuctionSellPresenter;
import com.torrivel.yipai.ui.activity.DeliverGoodActivity;
import com.torrivel.yipai.ui.activity.ExpressageActivity;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.yipai.view.MasterAuctionView;

import java.util.ArrayList;

public class MasterAuctionSellFragment extends BaseFragment implements MasterAuctionView,SimplePagedView<MasterAuctionResp>,
        PullableLayout.OnPullListener{
    /**
     * Holds the rows on screen. onEvent, the paging callbacks and resultStatus all change its data
     * list directly.
     */
    private BasicAdapter<MasterAuctionResp> msellAdapter;
    @Bind(R.id.master_auction_sell_list)
    PullableListView masterAuctionSellList;
    @Bind(R.id.pullable_layout_master_sell)
    PullableLayout pullableLayoutMasterSell;
    @Bind(R.id.head_view)
    RelativeLayout headView;
    @Bind(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    private MasterAuctionSellPresenter masterAuctionSellPresenter;

    //  调用静态方法获取Fragment对象
    public static MasterAuctionSellFragment newInstance() {
        MasterAuctionSellFragment fragment = new MasterAuctionSellFragment();
        return fragment;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Marks the matching order as shipped and stores its delivery number, then refreshes. On the
     * next render that row's button becomes the tracking button without any reload.
     */
    public void onEvent(AuctionDeliverEvent event){
        String orderId = event.getOrderId();
        String deliverNum = event.getDeliverNum();
        for(int i = 0;i < msellAdapter.getDataList().size();i++){
            if(msellAdapter.getDataList().get(i).getOrderId().equals(orderId)){
                msellAdapter.getDataList().get(i).setDeliver_no(deliverNum);
                msellAdapter.getDataList().get(i).setStatus("shipped");
                msellAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment is passed for both listener arguments, since it implements both
        // MasterAuctionView and SimplePagedView. Unlike the get screen, no default address is
        // fetched.
        masterAuctionSellPresenter = new MasterAuctionSellPresenter(mContext,this,this);
        pullableLayoutMasterSell.setOnPullListener(this);
        masterAuctionSellPresenter.initLoad();
        msellAdapter = new BasicAdapter<MasterAuctionResp>(mContext,R.layout.item_my_auction) {
            @Override
            protected void render(ViewHolder holder, final MasterAuctionResp item, int position) {
                // Sets the placeholder first. The first picture replaces it only when the pics
                // list is non-null and non-empty.
                holder.setImageResources(R.id.my_auction_img, R.drawable.img_default);
                if(item.getArtworkId().getPics()!=null && item.getArtworkId().getPics().size()!=0){
                    holder.setImage(R.id.my_auction_img, R.drawable.img_default,item.getArtworkId().getPics().get(0));
                }
                if(!StringUtils.isEmpty(item.getArtworkId().getName())){
                    holder.setText(R.id.my_auction_artname,item.getArtworkId().getName());
                }else {
                    holder.setText(R.id.my_auction_artname,"");
                }
                holder.setText(R.id.my_auction_price, "￥" + item.getPrice());
                // Shows the buyer's nickname with a label prefix, or an empty string when the
                // nickname is empty.
                if(!StringUtils.isEmpty(item.getUserId().getNickname())){
                    holder.setText(R.id.my_auction_username,"结缘人：" + item.getUserId().getNickname());
                }else {
                    holder.setText(R.id.my_auction_username,"");
                }
                // Clears any earlier status listener before the status branches. Only the shipped
                // and paid branches set a new one, so timeout and waiting rows have no click
                // action.
                holder.onClick(R.id.my_auction_status,null);
                // The status string picks the button. "shipped" opens ExpressageActivity and
                // "paid" opens DeliverGoodActivity with the order id under KEY_ORDER_ID. "timeout"
                // only changes the text and background. Any other value, null included, shows the
                // waiting-for-payment style.
                if("shipped".equals(item.getStatus())){
                    holder.setText(R.id.my_auction_status,"查看物流信息");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(mContext,R.drawable.auction_express_btn));
                    holder.onClick(R.id.my_auction_status, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // Reads the delivery number when the button is clicked, not at render
                            // time, so a number set later by onEvent is picked up.
                            bundle.putString("KEY_DELIVER_NUM",item.getDeliver_no());
                            go(ExpressageActivity.class,bundle);
                        }
                    });
                }else if("paid".equals(item.getStatus())){
                    holder.setText(R.id.my_auction_status,"发货");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(mContext,R.drawable.auction_express_btn));
                    holder.onClick(R.id.my_auction_status, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_ORDER_ID",item.getOrderId());
                            go(DeliverGoodActivity.class,bundle);
                        }
                    });
                }else if("timeout".equals(item.getStatus())){
                    holder.setText(R.id.my_auction_status,"已超时");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(mContext, R.drawable.auction_timeout_btn));
                }else {
                    holder.setText(R.id.my_auction_status,"等待买家付款");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(mContext,R.drawable.auction_waitforpai_btn));

                }
                holder.setText(R.id.my_auction_createtime, CustomUtils.dateFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                // Delete asks for confirmation first. Only the positive button calls deleteOrder
                // with this row's order id, and the outcome comes back through resultStatus.
                holder.onClick(R.id.my_auction_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
                        builder.setMessage("确认要删除吗？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                masterAuctionSellPresenter.deleteOrder(item.getOrderId());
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
                });
            }
        };
        masterAuctionSellList.setAdapter(msellAdapter);
    }

    @Override
    protected View getLoadingTargetView() {
        return pullableLayoutMasterSell;
    }

    /**
     * Runs the base reload first, then reloads from the first page so the list is rebuilt.
     */
    @Override
    protected void reloadPage() {
        super.reloadPage();
        masterAuctionSellPresenter.initLoad();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_master_auction_sell;
    }


    /**
     * On success, scans the adapter list for the row with this order id, removes it, refreshes the
     * list and shows a toast. On failure it only shows a network-check toast and leaves the list
     * unchanged.
     */
    @Override
    public void resultStatus(String orderId, boolean status) {
        if(status){
            for(int i=0;i < msellAdapter.getDataList().size(); i++){
                if(msellAdapter.getDataList().get(i).getOrderId().equals(orderId)){
                    msellAdapter.getDataList().remove(i);
                    msellAdapter.notifyDataSetChanged();
                }
            }
            showToast("删除成功！");
        }else {
            showToast("请检查网络设置！");
        }
    }

    @Override
    public void expressInfo(Expressage expressage, boolean result) {

    }

    /**
     * Left empty, since this screen keeps no default address.
     */
    @Override
    public void defaultAddress(Address address, boolean result) {

    }

    /**
     * A pull-down restarts paging from the first page. The layout's header is released later, in
     * firstPage.
     */
    @Override
    public void onPullDown(PullableLayout pullableLayout) {
        masterAuctionSellPresenter.initLoad();
    }

    /**
     * A pull-up asks for the next page. The footer is released in nextPage or noMore.
     */
    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        masterAuctionSellPresenter.nextPage();
    }

    /**
     * pullDownFinish runs first on every path, so the header is released even when the result is
     * empty. A non-empty page replaces the list rather than appending to it. A null or empty page
     * hides the list and calls showNone.
     */
    @Override
    public void firstPage(ArrayList<MasterAuctionResp> data) {
        pullableLayoutMasterSell.pullDownFinish(0);
        if (data != null && data.size() != 0) {
            restore();
            pullableLayoutMasterSell.setVisibility(View.VISIBLE);
            msellAdapter.getDataList().clear();
            msellAdapter.getDataList().addAll(data);
            msellAdapter.notifyDataSetChanged();
        } else {
            pullableLayoutMasterSell.setVisibility(View.GONE);
            showNone();
        }
    }

    /**
     * Appends to the rows already shown, after releasing the load-more footer.
     */
    @Override
    public void nextPage(ArrayList<MasterAuctionResp> data) {
        pullableLayoutMasterSell.pullUpFinish(0);
        msellAdapter.getDataList().addAll(data);
        msellAdapter.notifyDataSetChanged();

    }

    /**
     * Releases the footer and leaves the current rows in place.
     */
    @Override
    public void noMore() {
        pullableLayoutMasterSell.pullUpFinish(0);
        showToast("没有更多内容");
    }
}

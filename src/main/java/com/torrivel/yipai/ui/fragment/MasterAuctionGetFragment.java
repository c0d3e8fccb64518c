/*
 * Shows the master's auction orders in a pull-to-refresh list, and each row's status button leads
 * to tracking or payment. initViewsAndEvents creates MasterAuctionGetPresenter, fetches the
 * default address, starts the first load and sets up the adapter. Results come back through the
 * MasterAuctionView and SimplePagedView callbacks this fragment implements. Pull-down, reloadPage
 * and OrderItemChangeEvent all restart at the first page through initLoad, and pull-up asks for
 * the next page. The adapter's data list is the shared state: firstPage replaces it, nextPage
 * appends to it and a successful delete removes from it.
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
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.biz.entity.AuctionPayEntity;
import com.torrivel.yipai.biz.entity.Expressage;
import com.torrivel.yipai.biz.entity.MasterAuctionResp;
import com.torrivel.yipai.event.OrderItemChangeEvent;
import com.torrivel.yipai.presenter.MasterAuctionGetPresenter;
import com.torrivel.yipai.ui.activity.AuctionPayDetailActivity;
import com.torrivel.yipai.ui.activity.ExpressageActivity;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.yipai.view.MasterAuctionView;

import java.util.ArrayList;

public class MasterAuctionGetFragment extends BaseFragment implements MasterAuctionView,SimplePagedView<MasterAuctionResp>,
        PullableLayout.OnPullListener {
    /**
     * Holds the rows on screen. Every paging and delete callback below reads or edits its data
     * list directly, then calls notifyDataSetChanged.
     */
    private BasicAdapter<MasterAuctionResp> mgetAdapter;
    /**
     * Fallback address for the pay button when an order has none. It stays null until
     * defaultAddress() reports success.
     */
    private Address defaultAddress;
    private MasterAuctionGetPresenter masterAuctionGetPresenter;
    @Bind(R.id.master_auction_get_list)
    PullableListView masterAuctionGetList;
    @Bind(R.id.pullable_layout_master_get)
    PullableLayout pullableLayoutMasterGet;
    @Bind(R.id.head_view)
    RelativeLayout headView;
    @Bind(R.id.loadmore_view)
    RelativeLayout loadmoreView;

    //  调用静态方法获取Fragment对象
    public static MasterAuctionGetFragment newInstance() {
        MasterAuctionGetFragment fragment = new MasterAuctionGetFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment is passed for both listener arguments, since it implements both
        // MasterAuctionView and SimplePagedView.
        masterAuctionGetPresenter = new MasterAuctionGetPresenter(mContext,this,this);
        // Fetched up front so the pay branch below has an address to fall back on. The result
        // arrives in defaultAddress().
        masterAuctionGetPresenter.getDefaultAddress();
        pullableLayoutMasterGet.setOnPullListener(this);
        masterAuctionGetPresenter.initLoad();
        mgetAdapter = new BasicAdapter<MasterAuctionResp>(mContext,R.layout.item_my_auction) {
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
                // The username field is hidden on this screen. The sell screen fills it with the
                // buyer's nickname instead.
                holder.getSubView(R.id.my_auction_username).setVisibility(View.GONE);
                // Clears any earlier status listener before the status branches. Only the shipped
                // branch and the fallback branch set a new one, so paid and timeout rows have no
                // click action.
                holder.onClick(R.id.my_auction_status,null);
                // Read once at render time and captured as finals for the click listeners below.
                final String deliverNum = item.getDeliver_no();
                final String orderId = item.getOrderId();
                // The status string picks the button. "shipped" opens ExpressageActivity with the
                // delivery number under KEY_DELIVER_NUM. "paid" and "timeout" only change the text
                // and background. Any other value, null included, falls through to the pay branch.
                if("shipped".equals(item.getStatus())){
                    holder.setText(R.id.my_auction_status,"查看物流信息");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(mContext,R.drawable.auction_express_btn));
                    holder.onClick(R.id.my_auction_status, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_DELIVER_NUM",deliverNum);
                            go(ExpressageActivity.class,bundle);
                        }
                    });
                }else if("paid".equals(item.getStatus())){
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(mContext, R.drawable.auction_notship_btn));
                    holder.setText(R.id.my_auction_status,"尚未发货");
                }else if("timeout".equals(item.getStatus())){
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(mContext, R.drawable.auction_timeout_btn));
                    holder.setText(R.id.my_auction_status,"已超时");
                }else {
                    holder.setText(R.id.my_auction_status,"去付款");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(mContext,R.drawable.auction_waitforpai_btn));
                    //  点击订单状态按钮跳转到付款详情界面
                    holder.onClick(R.id.my_auction_status, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AuctionPayEntity payEntity = new AuctionPayEntity();
                            // When the order carries its own address, the fields are copied one by
                            // one into a new Address. Otherwise the start-up default is used,
                            // which is still null if that fetch failed or has not yet returned.
                            if(item.getAddress() != null){
                                Address address = new Address();
                                address.setAddress(item.getAddress().getAddress());
                                address.setReceiver(item.getAddress().getReceiver());
                                address.setCity(item.getAddress().getCity());
                                address.setPostCode(item.getAddress().getPostCode());
                                address.setState(item.getAddress().getState());
                                address.setRegion(item.getAddress().getRegion());
                                payEntity.setAddress(address);
                            }else {
                                payEntity.setAddress(defaultAddress);
                            }
                            // Builds the pay entity from the row item. The whole entity goes to
                            // AuctionPayDetailActivity as a Serializable under
                            // KEY_AUCTION_ORDER_INFO.
                            Auction auction = new Auction();
                            auction.set_id(item.getArtworkId().get_id());
                            auction.setName(item.getArtworkId().getName());
                            auction.setPics(item.getArtworkId().getPics());
                            payEntity.setArtwork(auction);
                            payEntity.set_id(item.get_id());
                            payEntity.setUserId(item.getUserId().get_id());
                            payEntity.setCreateTime(item.getCreateTime());
                            payEntity.setMasterId(item.getMasterId());
                            payEntity.setOrderId(item.getOrderId());
                            payEntity.setPrice(item.getPrice());
                            payEntity.setStatus(item.getStatus());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("KEY_AUCTION_ORDER_INFO",payEntity);
                            go(AuctionPayDetailActivity.class,bundle);
                        }
                    });
                }
                holder.setText(R.id.my_auction_createtime, CustomUtils.dateFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                // Delete asks for confirmation first. Only the positive button calls deleteOrder
                // with the captured order id, and the outcome comes back through resultStatus.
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
                                masterAuctionGetPresenter.deleteOrder(orderId);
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
        masterAuctionGetList.setAdapter(mgetAdapter);

    }

    @Override
    protected View getLoadingTargetView() {
        return pullableLayoutMasterGet;
    }

    /**
     * Runs the base reload first, then reloads from the first page so the list is rebuilt.
     */
    @Override
    protected void reloadPage() {
        super.reloadPage();
        masterAuctionGetPresenter.initLoad();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_master_auction_get;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Any order change reloads from the first page. The null check skips events that arrive before
     * initViewsAndEvents has created the presenter.
     */
    public void onEvent(OrderItemChangeEvent event){
        if(masterAuctionGetPresenter != null){
            masterAuctionGetPresenter.initLoad();
        }
    }


    /**
     * On success, scans the adapter list for the row with this order id, removes it, refreshes the
     * list and shows a toast. On failure it only shows a network-check toast and leaves the list
     * unchanged.
     */
    @Override
    public void resultStatus(String orderId, boolean status) {
        if(status){
            for(int i=0;i < mgetAdapter.getDataList().size(); i++){
                if(mgetAdapter.getDataList().get(i).getOrderId().equals(orderId)){
                    mgetAdapter.getDataList().remove(i);
                    mgetAdapter.notifyDataSetChanged();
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
     * Stores the address only on success. After a failure the earlier value, null at first, stays
     * in place for the pay branch.
     */
    @Override
    public void defaultAddress(Address address, boolean result) {
        if(result){
            defaultAddress = address;
        }else {
            showToast("请检查网络设置！");
        }
    }

    /**
     * A pull-down restarts paging from the first page. The layout's header is released later, in
     * firstPage.
     */
    @Override
    public void onPullDown(PullableLayout pullableLayout) {
        masterAuctionGetPresenter.initLoad();
    }

    /**
     * A pull-up asks for the next page. The footer is released in nextPage or noMore, whichever
     * the presenter calls.
     */
    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        masterAuctionGetPresenter.nextPage();
    }

    /**
     * pullDownFinish runs first on every path, so the header is released even when the result is
     * empty. A non-empty page replaces the list rather than appending to it, so a refresh drops
     * the old rows. A null or empty page hides the list and calls showNone.
     */
    @Override
    public void firstPage(ArrayList<MasterAuctionResp> data) {
        pullableLayoutMasterGet.pullDownFinish(0);
        if (data != null && data.size() != 0) {
            restore();
            pullableLayoutMasterGet.setVisibility(View.VISIBLE);
            mgetAdapter.getDataList().clear();
            mgetAdapter.getDataList().addAll(data);
            mgetAdapter.notifyDataSetChanged();
        } else {
            pullableLayoutMasterGet.setVisibility(View.GONE);
            showNone();
        }
    }

    /**
     * Appends to the rows already shown, after releasing the load-more footer.
     */
    @Override
    public void nextPage(ArrayList<MasterAuctionResp> data) {
        pullableLayoutMasterGet.pullUpFinish(0);
        mgetAdapter.getDataList().addAll(data);
        mgetAdapter.notifyDataSetChanged();

    }

    /**
     * Releases the footer and leaves the current rows in place.
     */
    @Override
    public void noMore() {
        pullableLayoutMasterGet.pullUpFinish(0);
        showToast("没有更多内容");
    }
}

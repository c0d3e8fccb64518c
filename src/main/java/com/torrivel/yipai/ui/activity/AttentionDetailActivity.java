/*
 * Shows another user's profile: avatar, signature, following and follower counts, a paged list of
 * auctions they paid for, and a follow button. The user from the extras supplies the title and the
 * presenter's id. The presenter then fetches the profile and both counts and answers through
 * showUserInfo, showFocus and showFens, while initLoad and nextPage feed auction pages to
 * firstPage and nextPage. A successful follow updates the stored user's flag and raises the shown
 * follower count locally.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.biz.entity.UserPaidAuction;
import com.torrivel.yipai.presenter.AttentionDetailPresenter;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.yipai.view.AttentionDetailView;

import java.util.ArrayList;

public class AttentionDetailActivity extends BaseToolbarActivity
        implements SimplePagedView<UserPaidAuction>, PullableLayout.OnPullListener,AttentionDetailView {


    @Bind(R.id.attention_detail_avatar)
    ImageView attentionDetailAvatar;
    @Bind(R.id.attention_detail_btn)
    Button attentionDetailBtn;
    @Bind(R.id.attention_detail_focus)
    TextView attentionDetailFocus;
    @Bind(R.id.attention_detail_fens)
    TextView attentionDetailFens;
    @Bind(R.id.attention_detail_intro)
    TextView attentionDetailIntro;
    @Bind(R.id.attention_detail_auction)
    ListView attentionDetailAuction;


    private BasicAdapter<UserPaidAuction> paidAuctionAdapter;
    /**
     * Starts as the user from the extras and is replaced by the fetched one in showUserInfo;
     * addFocus checks its isloved flag.
     */
    private User currentUser;
    private AttentionDetailPresenter attentionDetailPresenter;
    /**
     * Last follower count received, kept so doFocus can show it plus one.
     */
    private int fensNum;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // KEY_USER_INFO must be present, since initViewsAndEvents reads the nickname and id from
        // it with no null check.
        currentUser = (User)extras.getSerializable("KEY_USER_INFO");
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(currentUser.getNickname());
        attentionDetailPresenter = new AttentionDetailPresenter(this,this,this,currentUser.get_id());

        attentionDetailPresenter.getUserInfo();
        attentionDetailPresenter.getAttentionNumber();
        attentionDetailPresenter.getFensNumber();

        // firstPage and nextPage use paidAuctionAdapter, so page results must arrive after the
        // adapter below is set.
        attentionDetailPresenter.initLoad();
        paidAuctionAdapter = new BasicAdapter<UserPaidAuction>(this, R.layout.item_paid_auction) {
            @Override
            protected void render(ViewHolder holder, UserPaidAuction item, int position) {
                holder.setImage(R.id.attention_auction_img,item.getPic());
                holder.setText(R.id.attention_auction_name,item.getName());
                // Prefixing an empty string turns the numeric price into text for setText.
                holder.setText(R.id.attention_auction_price,""+item.getPrice());
                holder.setText(R.id.attention_auction_time,
                        CustomUtils.dateFormat(item.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
            }
        };
        attentionDetailAuction.setAdapter(paidAuctionAdapter);

    }


    @OnClick(R.id.attention_detail_btn)
    void addFocus() {
        // Checked locally, so tapping follow on an already followed user shows a toast and sends
        // no request.
        if (currentUser.isloved()) {
            showToast("您已经关注他，无需重复关注");
            return;
        }

        attentionDetailPresenter.addFocus(currentUser.get_id());
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_attention_detail;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_attention_detail, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showFocus(int num, boolean result) {
        // On failure the old count stays on screen and only a network toast appears.
        if (result) {
            attentionDetailFocus.setText("关注数 "+num);
        } else {
            showToast("请检查网络设置！");
        }
    }

    @Override
    public void showFens(int num, boolean result) {
        // Stored before the result check, so a failed fetch still replaces the base that doFocus
        // adds one to.
        fensNum = num;
        if (result) {
            attentionDetailFens.setText("粉丝数 "+fensNum);
        } else {
            showToast("请检查网络设置！");
        }
    }

    @Override
    public void showUserInfo(User user, boolean result) {
        // Hides the follow button when the profile is the signed-in user's own; this runs before
        // the result check, so user must be non-null even on failure.
        if (user.get_id().equals(String.valueOf(App.getCurrentUser().getId()))) {
            attentionDetailBtn.setVisibility(View.GONE);
        }
        currentUser = user;
        if (result) {
            if (!StringUtils.isEmpty(user.logo)) {
                Glide.with(this).load(user.logo).centerCrop().into(attentionDetailAvatar);
            }
            if (user.isloved()) {
                attentionDetailBtn.setText("已关注");
            }
            if (StringUtils.isEmpty(user.getSign())) {
                attentionDetailIntro.setText("（暂无个性签名）");
            } else {
                attentionDetailIntro.setText(user.getSign());
            }
        } else {
            showToast("请检查网络设置！");
        }
    }

    @Override
    public void doFocus(boolean result) {
        if (result) {
            showToast("关注成功");
            // Marks the user as followed so addFocus stops a second tap, then shows one more
            // follower (12 becomes 13) without asking the server.
            currentUser.setIsloved(true);
            attentionDetailBtn.setText("已关注");
            showFens(fensNum + 1, true);
        } else {
            showToast("请检查网络设置！");
        }
    }
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    /**
     * Pulling down restarts from the first page; pulling up asks for the next one.
     */
    @Override
    public void onPullDown(PullableLayout pullableLayout) {
        attentionDetailPresenter.initLoad();
    }

    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        attentionDetailPresenter.nextPage();
    }

    @Override
    public void firstPage(ArrayList<UserPaidAuction> data) {
        // firstPage replaces the adapter's data while nextPage appends to it, so a refresh does
        // not duplicate rows.
        paidAuctionAdapter.getDataList().clear();
        paidAuctionAdapter.getDataList().addAll(data);
        paidAuctionAdapter.notifyDataSetChanged();
    }

    @Override
    public void nextPage(ArrayList<UserPaidAuction> data) {
        paidAuctionAdapter.getDataList().addAll(data);
        paidAuctionAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        // The end of paging is only reported with a toast; the rows already shown stay.
        showToast("没有更多内容");
    }
}

/*
 * Shows the current user's points screen. initViewsAndEvents fills the avatar and nickname from
 * the cached user, then requests the point total, which the asynchronous callback writes into
 * userScore. A menu item opens the points-rules web page. Each task entry either opens another
 * activity, posts a ChangePageEvent and finishes this screen, or reports a store review for points
 * and opens the app market. The view fields and click handlers are supplied by
 * PersonalIntegralActivity$$ViewBinder.
 */
package com.torrivel.yipai.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.IntegralInfoResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.ChangePageEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class PersonalIntegralActivity extends BaseToolbarActivity {

    /**
     * These fields are package-visible so the binder in the same package can assign them directly.
     */
    @Bind(R.id.user_avatar)
    CircleImageView userAvatar;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_score)
    TextView userScore;

    /**
     * Read once during initViewsAndEvents and not refreshed afterwards, so later profile changes
     * are not reflected while this screen is open.
     */
    private UserResp currentUser;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("积分");

        currentUser = App.getCurrentUser(this);
        // With no logo, the bundled default head image is loaded. Otherwise the logo URL is
        // loaded, and the same image serves as a placeholder until it arrives.
        if (StringUtils.isEmpty(currentUser.getLogo())) {
            Glide.with(this).load(R.drawable.img_head).into(userAvatar);
        } else {
            Glide.with(this).load(currentUser.getLogo()).placeholder(R.drawable.img_head).into(userAvatar);
        }
        userName.setText(currentUser.getNickname());

        // The request is sent only after the views are filled, so userScore is already bound when
        // the callback writes to it.
        getIntegralInfo();
    }

    private void getIntegralInfo() {
        ApiClient.getInst().integralInfo(new GsonRespCallback<IntegralInfoResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                showToast("系统繁忙，请稍后再试");
            }

            @Override
            public void onResp(BaseResp<IntegralInfoResp> baseResp) {
                // A non-200 code shows the server's own message, while a success with no data
                // shows the generic busy toast. For example, an integral of 120 is displayed as
                // "积分数：120分".
                if (baseResp.code != 200) {
                    showToast(baseResp.message);
                    return;
                }

                if (baseResp == null || baseResp.data == null) {
                    showToast("系统繁忙，请稍后再试");
                    return;
                }

                userScore.setText("积分数：" + baseResp.data.getIntegral() + "分");
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_personal_integral;
    }

    /**
     * This and homeButtonEnabled both return false, so the toolbar shows no up or home button on
     * this screen.
     */
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_integral, menu);
        // Returning true makes the inflated integral menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.integral_rule) {
            // During a fast repeat tap the event is consumed without opening the page, which
            // prevents a second web screen from stacking on the first.
            if (UiHelper.isFastClick()) {
                return true;
            }
            String url = "http://m2.app.example/?#!/doc/credits-rules";
            WebActivity.startWithUrl(this, "积分规则", url);
        }

        // Every item, including integral_rule after its page is launched, is also passed on to the
        // superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.integral_detail)
    void integralDetail() {
        go(IntegralRecordActivity.class);
    }

    @OnClick({R.id.task_recommend, R.id.task_complete, R.id.task_bid, R.id.task_like, R.id.task_share, R.id.task_good_reputation,
            R.id.task_knockdown, R.id.task_publish_post, R.id.task_comment})
    public void onClick(View view) {
        // recommend and complete open activities. bid, share and knockdown post HOME, while like,
        // publish_post and comment post POST. Each of those six posting cases then finishes this
        // activity, so whichever subscriber handles the event shows the requested page.
        switch (view.getId()) {
            case R.id.task_recommend: //邀请好友注册
                go(RecommendActivity.class);
                break;
            case R.id.task_complete: //补全个人信息
                go(UserInfoActivity.class);
                break;
            case R.id.task_bid:
                EventBus.getDefault().post(ChangePageEvent.HOME);
                this.finish();
                break;
            case R.id.task_like: //给作品点赞
                EventBus.getDefault().post(ChangePageEvent.POST);
                this.finish();
                break;
            case R.id.task_share: //分享
                EventBus.getDefault().post(ChangePageEvent.HOME);
                this.finish();
                break;
            case R.id.task_good_reputation: //给app商店好评
                goAppMarket();
                break;
            case R.id.task_knockdown:
                EventBus.getDefault().post(ChangePageEvent.HOME);
                this.finish();
                break;
            case R.id.task_publish_post: //发布帖子
                EventBus.getDefault().post(ChangePageEvent.POST);
                this.finish();
                break;
            case R.id.task_comment: //评论作品
                EventBus.getDefault().post(ChangePageEvent.POST);
                this.finish();
                break;
        }
    }

    //加好评积分并打开应用市场详情界面
    private void goAppMarket() {
        // The points request is sent and forgotten: both callbacks are empty, so a failure is
        // silent and the market still opens whether or not points were granted.
        ApiClient.getInst().addIntegral("appStore", 20, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<Void> baseResp) {
            }
        });
        String mAddress = "market://details?id=" + getPackageName();
        Intent marketIntent = new Intent("android.intent.action.VIEW");
        marketIntent.setData(Uri.parse(mAddress));
        // When no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException, which is caught here and turned into a toast instead of a
        // crash.
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            showToast("未找到应用市场");
        }

    }
}

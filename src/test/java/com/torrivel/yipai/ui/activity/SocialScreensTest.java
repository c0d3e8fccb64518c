/*
 * Robolectric tests that walk the social screens as a user would, checking what the screens show
 * and what StubServer's tables hold afterwards. The screens covered are follows and fans, another
 * user's profile, favourite lots and products, favourite posts with likes, comments, reports and
 * deletion, the share board, the web guide and its bridge, and the follows pager. Each test starts
 * from freshStart with user 1 (藏友甲) signed in, which is why that nickname appears wherever the
 * lists show the viewer. follow turns a tap into the next live activity, and rows and row render
 * list items through the adapter to read their texts. The await and toast helpers shared from
 * LoginActivityTest hold each test until the stubbed replies have arrived.
 */
package com.torrivel.yipai.ui.activity;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.click;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.share.QQShareEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    @Before
    public void startServer() throws Exception {
        // Resets through the shared helper before any user is set, so the signed-in user below is
        // the one every test starts with.
        freshStart();
        // Id 1 and this nickname must match the stub data. The follows, fans and comment
        // assertions look for 藏友甲 and userId 1.
        UserResp u = new UserResp();
        u.setId(1);
        u.setToken("seed-token-1");
        u.setNickname("藏友甲");
        u.setPhone("13800000001");
        App.setCurrentUser(u);
    }

    /** Taps the view and opens the screen that the tap started. */
    static Activity follow(Activity from, View view) {
        // Clearing first makes getNextStartedActivity return the activity this tap starts, not one
        // left over from an earlier step.
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        // Lets click handlers that post to the main thread run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must start an activity: next is used without a check below.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The intent names the target only by class name, so the class is loaded by name and
            // narrowed to Activity in order to build it.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the new activity through create, start and resume, and visible()
            // attaches its window so its views can be clicked and measured.
            return Robolectric.buildActivity(type, next).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the rows with that view in the list, as drawn by its adapter. */
    static List<String> rows(AdapterView<?> list, int text) {
        List<String> out = new ArrayList<>();
        // Builds each row with getView and no recycled view instead of reading the list's
        // children. Rows that are off screen or not yet laid out are counted too, and rows without
        // the view are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = row(list, i).findViewById(text);
            if (view != null) {
                out.add(view.getText().toString());
            }
        }
        return out;
    }

    static View row(AdapterView<?> list, int i) {
        // Uses the list's parent as the parent of the new row, which assumes the list sits inside
        // a ViewGroup.
        return list.getAdapter().getView(i, null, (ViewGroup) list.getParent());
    }

    @Test
    public void followOnAProfileShowsInTheFollowsUntilUnfollowed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the follows screen the way the main screen's button does.
        Activity attention = follow(main, main.findViewById(R.id.goto_attention));
        assertEquals("我的关注", ((TextView) attention.findViewById(R.id.toolbar_title)).getText().toString());
        await(() -> attention.findViewById(R.id.my_focus_list) != null);
        AdapterView<?> focus = attention.findViewById(R.id.my_focus_list);
        // The seeded data gives user 1 exactly one followed user, 藏友丙.
        await(() -> rows(focus, R.id.user_name).size() == 1);
        assertEquals("[藏友丙]", rows(focus, R.id.user_name).toString());

        // Switches to the fans tab, whose list appears only after the switch, hence the wait for
        // it.
        click(attention, R.id.my_fens);
        await(() -> attention.findViewById(R.id.my_fens_list) != null);
        AdapterView<?> fens = attention.findViewById(R.id.my_fens_list);
        await(() -> rows(fens, R.id.user_name).size() == 1);
        // The only fan, 藏友乙, is not yet followed by user 1, so the profile opened from that row
        // shows the follow button.
        Activity profile = follow(attention, row(fens, 0).findViewById(R.id.attention_user_info));
        TextView name = profile.findViewById(R.id.personal_detail_v2_nickname);
        await(() -> "藏友乙".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.personal_detail_v2_focus).getVisibility());
        AdapterView<?> theirs = profile.findViewById(R.id.focus_fens_list);
        await(() -> rows(theirs, R.id.fens_v2_nickname).size() == 1);
        // The profile's own follows and fans list shows the viewer, 藏友甲.
        assertEquals("[藏友甲]", rows(theirs, R.id.fens_v2_nickname).toString());
        click(profile, R.id.personal_detail_v2_focus);
        await(toast("关注成功"));
        // After a successful follow, the followed marker is shown in place of the follow button.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.personal_detail_v2_hasFocus).getVisibility());

        // Reopens the follows screen from the main screen so the list is loaded again from the
        // stub rather than reused.
        Activity again = follow(main, main.findViewById(R.id.goto_attention));
        await(() -> again.findViewById(R.id.my_focus_list) != null);
        AdapterView<?> list = again.findViewById(R.id.my_focus_list);
        await(() -> rows(list, R.id.user_name).size() == 2);
        // The new follow comes first: 藏友乙 before the seeded 藏友丙.
        assertEquals("[藏友乙, 藏友丙]", rows(list, R.id.user_name).toString());
        // Row 0 is 藏友乙, so this cancels the follow made above.
        row(list, 0).findViewById(R.id.attention_option).performClick();
        await(toast("取消关注成功！"));
        // A third fresh load confirms the unfollow reached the server and only the seeded follow
        // remains.
        Activity last = follow(main, main.findViewById(R.id.goto_attention));
        await(() -> last.findViewById(R.id.my_focus_list) != null);
        AdapterView<?> left = last.findViewById(R.id.my_focus_list);
        await(() -> rows(left, R.id.user_name).size() == 1);
        assertEquals("[藏友丙]", rows(left, R.id.user_name).toString());
    }

    /** In the follows of another's profile the viewer's own row offers no follow button. */
    @Test
    public void ownRowOnAProfileHasNoFollowButton() throws Exception {
        // Opens user 2's profile directly by its extra instead of navigating to it.
        Intent intent = new Intent(App.getContext(), PersonalProfileActiviry.class).putExtra("KEY_USER_ID", 2);
        Activity profile = Robolectric.buildActivity(PersonalProfileActiviry.class, intent).setup().get();
        AdapterView<?> theirs = profile.findViewById(R.id.focus_fens_list);
        await(() -> rows(theirs, R.id.fens_v2_nickname).size() == 1);
        assertEquals("[藏友甲]", rows(theirs, R.id.fens_v2_nickname).toString());
        // The only row is the viewer's own, so both the follow button and the followed marker are
        // hidden.
        assertEquals(View.GONE, row(theirs, 0).findViewById(R.id.fens_v2_focus).getVisibility());
        assertEquals(View.GONE, row(theirs, 0).findViewById(R.id.fens_v2_hasFocus).getVisibility());
    }

    /** A lot made a favourite on its page is listed under the lots and removed there; the seeded product too. */
    @Test
    public void favouritesListedAndRemoved() throws Exception {
        // Opens lot 1 directly. The collect button becoming visible marks the lot as loaded and
        // not yet a favourite.
        Intent lot = new Intent(App.getContext(), AuctionDetailActivity.class).putExtra("KEY_AUCTION_ID", 1);
        AuctionDetailActivity detail = Robolectric.buildActivity(AuctionDetailActivity.class, lot).setup().get();
        await(() -> detail.findViewById(R.id.btn_collect).getVisibility() == View.VISIBLE);
        click(detail, R.id.btn_collect);
        // The collected marker replaces the collect button once the server accepts the favourite.
        await(() -> detail.findViewById(R.id.btn_collected).getVisibility() == View.VISIBLE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity collections = follow(main, main.findViewById(R.id.goto_collections));
        await(() -> collections.findViewById(R.id.collect_auction_list) != null);
        AdapterView<?> lots = collections.findViewById(R.id.collect_auction_list);
        await(() -> rows(lots, R.id.collect_auction_name).size() == 1);
        // Exactly one favourite lot is listed, the one added above.
        assertEquals("[和田玉籽料挂件]", rows(lots, R.id.collect_auction_name).toString());
        row(lots, 0).findViewById(R.id.cancel_collect).performClick();
        await(toast("取消收藏成功"));
        // After removal no favourite row with type "2" is left in the stub table.
        assertEquals(null, StubServer.find(StubServer.table("favorites"), "type", "2"));

        ((android.support.design.widget.TabLayout) collections.findViewById(R.id.kind_tab)).getTabAt(1).select();
        // The product list is only present once the second tab is selected.
        await(() -> collections.findViewById(R.id.collect_product_list) != null);
        AdapterView<?> products = collections.findViewById(R.id.collect_product_list);
        await(() -> rows(products, R.id.collect_product_name).size() == 1);
        assertEquals("[朱泥紫砂壶]", rows(products, R.id.collect_product_name).toString());
        row(products, 0).findViewById(R.id.cancel_collect).performClick();
        // Polled instead of checked by a toast: the product list's removal is confirmed only
        // through the stub's favourites table.
        await(() -> StubServer.find(StubServer.table("favorites"), "type", "3") == null);
    }

    /** From the favourite posts: like a post, open it, comment (an empty comment is caught), report it. */
    @Test
    public void likeCommentAndReportAPost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity interest = follow(main, main.findViewById(R.id.goto_art_interest));
        await(() -> interest.findViewById(R.id.collect_post_list) != null);
        AdapterView<?> posts = interest.findViewById(R.id.collect_post_list);
        // The favourite posts list holds two seeded posts, in this order.
        await(() -> rows(posts, R.id.post_content).size() == 2);
        assertEquals("[新得一把朱泥石瓢，请大家品鉴, 盘了三年的和田玉]", rows(posts, R.id.post_content).toString());

        row(posts, 0).findViewById(R.id.like_num).performClick();
        await(toast("点赞成功"));
        // The supports table holds two rows after the like, and the post detail below shows the
        // same count of 2.
        assertEquals(2, StubServer.table("postSupports").size());

        // Opens the post's detail through its single picture.
        Activity detail = follow(interest, row(posts, 0).findViewById(R.id.only_one_pic));
        TextView likes = detail.findViewById(R.id.like_count);
        await(() -> "2".equals(likes.getText().toString()));
        assertEquals("（评论共1条）", ((TextView) detail.findViewById(R.id.comment_count)).getText().toString());
        AdapterView<?> pictures = detail.findViewById(R.id.post_imgs);
        // Clears the started activities so the picture tap's intent is the one read next.
        shadowOf(detail).clearNextStartedActivities();
        // Taps the first picture. The view and row id are not needed for the item click to start
        // the viewer.
        pictures.performItemClick(null, 0, 0);
        Intent photo = shadowOf(detail).getNextStartedActivity();
        // The viewer receives the post's picture URLs as a list extra. The assertion expects a
        // single URL.
        assertEquals("[http://api.example/img/p1.png]", photo.getStringArrayListExtra("IMAGE_URL_LIST").toString());
        // Building the viewer with that intent must leave it open, so the extra is enough for it
        // to start.
        assertFalse(Robolectric.buildActivity(com.torrivel.yiqu.ui.CommonPhotoViewActivity.class, photo).setup().get().isFinishing());

        // The comment screen is opened by tapping the parent of the bottom comment count, not the
        // count view itself.
        Activity comment = follow(detail, (View) detail.findViewById(R.id.comment_count_btm).getParent());
        click(comment, R.id.btn_send);
        // An empty comment is refused on the screen with a toast, and nothing is sent.
        await(toast("说点什么吧~"));
        LoginActivityTest.type(comment, R.id.edit_comment, "品相真好");
        click(comment, R.id.btn_send);
        await(toast("评论成功~"));
        // The stored comment is found by the commenting user, user 1, and carries the typed text.
        assertEquals("品相真好", StubServer.find(StubServer.table("postComments"), "userId", "1").get("content").getAsString());

        // Back on the favourite posts list, the first post belongs to another user, so its menu
        // offers report.
        row(posts, 0).findViewById(R.id.menu_btn).performClick();
        // The menu is a popup window, read as the latest one the application has shown.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.post_menu_report_btn).getVisibility());
        menu.findViewById(R.id.post_menu_report_btn).performClick();
        await(toast("举报成功！"));
        // The report row ties user 1 to post 1.
        assertEquals("1", StubServer.find(StubServer.table("reports"), "userId", "1").get("postId").getAsString());
    }

    /** A lot shared from its page: the board hands it to WeChat, QQ and Weibo, none of which is installed; a session shares its own page. */
    @Test
    public void shareBoardReachesTheShareApps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent lot = new Intent(App.getContext(), AuctionDetailActivity.class).putExtra("KEY_AUCTION_ID", 1);
        AuctionDetailActivity detail = Robolectric.buildActivity(AuctionDetailActivity.class, lot).setup().get();
        await(() -> detail.findViewById(R.id.btn_collect).getVisibility() == View.VISIBLE);
        // targets and answers are parallel arrays: tapping targets[i] on the board must end in the
        // toast answers[i].
        int[] targets = {R.id.wechat, R.id.qq, R.id.sina};
        String[] answers = {"未安装微信客户端", "QQ分享失败", "未安装微博客户端"};
        for (int i = 0; i < targets.length; i++) {
            // Kept so the wait below can tell when the share button has opened a new board and not
            // just found the previous one.
            android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            click(detail, R.id.btn_share);
            // Each round opens a fresh board, since a board is used for one target.
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
            View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            shadowOf(detail).clearNextStartedActivities();
            board.findViewById(targets[i]).performClick();
            // Only some targets start an activity. Any that is started must be
            // QQShareEntryActivity, and it is built so it can finish the share and show its toast.
            Intent qq = shadowOf(detail).getNextStartedActivity();
            if (qq != null) {
                assertEquals(QQShareEntryActivity.class.getName(), qq.getComponent().getClassName());
                Robolectric.buildActivity(QQShareEntryActivity.class, qq).setup();
            }
            await(toast(answers[i]));
        }

        // Opens auction session 1 directly. The name check below waits for its data to load.
        Intent stage = new Intent(App.getContext(), AuctionSessionActivity.class).putExtra("ID", 1);
        AuctionSessionActivity session = Robolectric.buildActivity(AuctionSessionActivity.class, stage).setup().get();
        TextView name = session.findViewById(R.id.stage_name);
        await(() -> "冬季玉器专场".equals(name.getText().toString()));
        // The lot's board is remembered to prove the session opens a board of its own.
        android.widget.PopupWindow lotBoard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(session, R.id.btn_share);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != lotBoard);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qq).performClick();
        Intent qq = shadowOf(session).getNextStartedActivity();
        // The QQ intent from the session's board carries the session's title and its share page,
        // not the lot's.
        assertEquals("冬季玉器专场", qq.getStringExtra("title"));
        assertEquals("http://m.auction.example/share/stage/1", qq.getStringExtra("targetUrl"));
    }

    /**
     * The auction guide opens as a web page; the page's links to the app open its screens, and its
     * bridge call closes the page.
     */
    @Test
    public void webPageLoadsAndCallsTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the auction guide's web screen from the main screen.
        Activity web = follow(main, main.findViewById(R.id.auction_rule));
        android.webkit.WebView page = web.findViewById(R.id.ui_web_view);
        assertEquals("http://help.auction-app.example/guide4bid.html", shadowOf(page).getLastLoadedUrl());

        // Links of the app's yipai scheme resolve through the manifest. This one names artwork 2
        // and must reach the lot detail screen.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("yipai://com.torrivel.yipai/artwork?id=2"));
        assertEquals(AuctionDetailActivity.class.getName(),
                web.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Launching the lot screen with the link alone loads lot 2, so the id is read from the
        // link's query.
        Activity lot = Robolectric.buildActivity(AuctionDetailActivity.class, link).setup().get();
        TextView name = lot.findViewById(R.id.auction_name);
        await(() -> "紫砂石瓢壶".equals(name.getText().toString()));
        Intent login = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("yipai://com.torrivel.yipai/login"));
        assertEquals(LoginActivity.class.getName(), web.getPackageManager().resolveActivity(login, 0).activityInfo.name);

        // Takes the object registered on the WebView as JsBridge and calls its close method by
        // reflection, as the page's script would.
        Object bridge = shadowOf(page).getJavascriptInterface("JsBridge");
        bridge.getClass().getMethod("close").invoke(bridge);
        // The bridge's close finishes the web screen.
        assertTrue(web.isFinishing());
    }

    /** The menu of one's own post offers delete instead of report, and the post is gone. */
    @Test
    public void authorDeletesOwnPost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity interest = follow(main, main.findViewById(R.id.goto_art_interest));
        await(() -> interest.findViewById(R.id.collect_post_list) != null);
        AdapterView<?> posts = interest.findViewById(R.id.collect_post_list);
        await(() -> rows(posts, R.id.post_content).size() == 2);
        // The second post is user 1's own, so its menu hides report.
        row(posts, 1).findViewById(R.id.menu_btn).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.post_menu_report_btn).getVisibility());
        menu.findViewById(R.id.post_menu_delete_btn).performClick();
        await(toast("删除成功！"));
        // Post 2 is gone from the stub table after the delete.
        assertEquals(null, StubServer.find(StubServer.table("posts"), "id", "2"));
    }

    /** A guest's comment is not sent: the screen opens the login page through the app's link. */
    @Test
    public void guestIsSentToLogin() throws Exception {
        // Clears both the in-memory user and the stored one, so the screen sees a guest.
        App.setCurrentUser(null);
        com.torrivel.yipai.utils.UserKeeper.clear(App.getContext());
        com.torrivel.yiqu.data.PostResp post = new com.torrivel.yiqu.data.PostResp();
        post.setId(1);
        // Opens the comment screen for post 1 directly, with a post object carrying only its id.
        Intent intent = new Intent(App.getContext(), com.torrivel.yiqu.ui.PostCommentActivity.class).putExtra("KEY_POST_INFO", post);
        Activity comment = Robolectric.buildActivity(com.torrivel.yiqu.ui.PostCommentActivity.class, intent).setup().get();
        LoginActivityTest.type(comment, R.id.edit_comment, "路过");
        click(comment, R.id.btn_send);
        // The started intent is resolved through the package manager because it is a link, not an
        // explicit class.
        Intent next = shadowOf(comment).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), comment.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The comments table still has its single seeded row, so the guest's comment was not
        // stored.
        assertEquals(1, StubServer.table("postComments").size());
    }

    /** A comment the server refuses, as on a post its author deleted meanwhile, is told as failed and not listed. */
    @Test
    public void refusedCommentIsNotListed() throws Exception {
        com.torrivel.yiqu.data.PostResp post = new com.torrivel.yiqu.data.PostResp();
        post.setId(1);
        // The post object says one comment exists, matching the seeded comment the list shows.
        post.setComments(1);
        Intent intent = new Intent(App.getContext(), com.torrivel.yiqu.ui.PostCommentActivity.class).putExtra("KEY_POST_INFO", post);
        Activity comment = Robolectric.buildActivity(com.torrivel.yiqu.ui.PostCommentActivity.class, intent).setup().get();
        AdapterView<?> list = comment.findViewById(R.id.data_list_view);
        // Waits for the seeded comment before changing the stub, so the list's starting state is
        // known.
        await(() -> rows(list, R.id.comment).size() == 1);
        // Drops the first row of the stub posts table, so the server refuses the comment.
        StubServer.table("posts").remove(0);
        LoginActivityTest.type(comment, R.id.edit_comment, "品相真好");
        click(comment, R.id.btn_send);
        await(toast("评论失败！"));
        // The list still holds only the seeded comment: the refused one was not added.
        assertEquals("[好壶，包浆漂亮]", rows(list, R.id.comment).toString());
    }

    /** Swiping the follows screen to the fans checks the fans tab, and a tap on the follows tab goes back. */
    @Test
    public void swipingTheFollowsScreenMovesItsTab() throws Exception {
        // visible() lays out the screen so the pager can change pages.
        Activity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().visible().get();
        android.support.v4.view.ViewPager pager = attention.findViewById(R.id.pager_content_attention);
        // Page 1 of the pager is the fans page.
        pager.setCurrentItem(1);
        // Runs the page-change work on the main looper so the radio button is updated before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.RadioButton) attention.findViewById(R.id.my_fens)).isChecked());
        click(attention, R.id.my_focus);
        // Tapping the follows radio button moves the pager back to page 0.
        assertEquals(0, pager.getCurrentItem());
    }
}

/*
 * Robolectric tests of the user centre: wallet, recharge, withdrawal, deposits, messages and their
 * paging, the promotion plan, the avatar, the nickname and the phone and WeChat bindings. Each
 * test signs in user 1, then reaches its screen from the main screen's "me" tab. open, tap and
 * next follow a tap to the activity it started, check its type and build it. They record each
 * controller so tearDown can end every screen it built. Results a screen sends back are handed to
 * the calling screen by hand with receiveResult. Assertions read both the views and the StubServer
 * tables, with user1 giving the live stub row for user 1.
 */
package com.torrivel.yipai.ui.activity;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.click;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.toast;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrivel.library.utils.PermissionUtil;
import com.torrivel.order.ui.LogisticsActivity;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.ui.activity.phoneBind.PhoneBindS2Activity;
import com.torrivel.yipai.ui.activity.wxBind.WxBindS1Activity;
import com.torrivel.yipai.ui.activity.wxBind.WxUnbindS1Activity;
import com.torrivel.yipai.utils.BadgeCenter;
import com.torrivel.yipai.wxapi.WXPayEntryActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The user centre as the app reaches it: main screen, "me" tab, then its entries. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreScreensTest {

    /**
     * Robolectric's application, used for popups, permissions and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built through open, kept so tearDown can take each one to destroyed.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Resets through the shared helper before the user is set, so every test starts from the
        // same stub data.
        freshStart();
        // Clears toasts left by earlier tests, so getTextOfLatestToast reads only this test's
        // toasts.
        ShadowToast.reset();
        // Grants the permissions listed in PermissionUtil up front, so screens that check them go
        // on instead of asking.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
        UserResp user = new UserResp();
        user.setId(1);
        user.setToken("seed-token-1");
        user.setPhone("13800000001");
        user.setNickname("藏友甲");
        // User 1 and its phone must match the stub rows: the balance, captcha and nickname
        // assertions read user 1's data.
        App.setCurrentUser(user);
        // Clears the badge state kept by BadgeCenter.
        BadgeCenter.setBadges(null);
    }

    /** Ends the activities as the system does when the app closes (they stay subscribed to events otherwise). */
    @After
    public void tearDown() {
        // Screens built without open, such as through rows or follow helpers, are not in this list
        // and are not ended here.
        for (ActivityController<?> c : started) {
            // Pause, stop and destroy run in lifecycle order, as the system ends a resumed
            // activity.
            c.pause().stop().destroy();
        }
        // Clears the current user so the next test does not inherit it.
        App.setCurrentUser(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity before the controller is recorded.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Taps the view and opens the screen it starts, which must be of the given type. */
    private <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        shadowOf(from).clearNextStartedActivities();
        click(from, id);
        // The click above must start an activity, or next has no intent to read.
        return next(from, type);
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when the tap started a different screen than expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The main screen on the "me" tab, as the signed-in user reaches it. */
    private MainActivity meTab() {
        // A null intent starts the main screen as a launcher would.
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.radio_btn_me);
        return main;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static JsonObject user1() {
        // Looked up again on each call, so assertions see the stub's current row after server-side
        // changes.
        return StubServer.find(StubServer.table("users"), "id", "1");
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The wallet shows the balance (total with the 300 deposit held) and the records, newest first. */
    @Test
    public void walletShowsBalanceAndDetails() throws Exception {
        EarningActivity earning = tap(meTab(), R.id.goto_earning, EarningActivity.class);
        // Available money is 1200.00 against a total of 1500.00, so the 300 deposit is held back
        // from what can be spent.
        await(() -> "1200.00".equals(text(earning.getWindow().getDecorView(), R.id.keyong_money)));
        assertEquals("1500.00", text(earning.getWindow().getDecorView(), R.id.zong_money));

        EarningDetailActivity detail = tap(earning, R.id.shouru_detail, EarningDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.balance_detail_list);
        // Waits until at least four records are laid out before reading the first two.
        await(() -> list.getChildCount() >= 4);
        // Row 0 is the newest record, an incoming WeChat recharge, so its incoming amount is
        // shown.
        View first = list.getChildAt(0);
        assertEquals("微信充值", text(first, R.id.detail_reason));
        assertEquals(View.VISIBLE, first.findViewById(R.id.detail_amount_in).getVisibility());
        // Row 1 is an outgoing 300.00, shown with a minus sign.
        assertEquals("-300.00", text(list.getChildAt(1), R.id.detail_amount_out));
    }

    /** Alipay and WeChat (the stand-ins) leave the recharge unpaid: the main screen says so and the balance stays. */
    @Test
    public void rechargeIsLeftUnpaid() throws Exception {
        EarningActivity earning = tap(meTab(), R.id.goto_earning, EarningActivity.class);
        RechargeActivity recharge = tap(earning, R.id.recharge_view, RechargeActivity.class);
        // With no amount typed, the screen refuses at once, so the toast can be read without
        // waiting.
        click(recharge, R.id.confirm_recharge);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.recharge_amount, "100");
        click(recharge, R.id.confirm_recharge);
        await(toast("支付取消"));
        // The first recharge order is stored as unpaid for 100 and the screen stays open.
        JsonObject order = StubServer.table("recharges").get(0).getAsJsonObject();
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(100.0, order.get("amount").getAsDouble(), 0);
        assertFalse(recharge.isFinishing());

        // Switches the payment to WeChat before confirming again.
        click(recharge, R.id.wechat_btn);
        // Cleared after choosing WeChat so only the intent started by the confirm is read.
        shadowOf(recharge).clearNextStartedActivities();
        click(recharge, R.id.confirm_recharge);
        // peek waits without taking the intent, leaving it for next to check and open.
        await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        next(recharge, WXPayEntryActivity.class);
        await(toast("未安装微信客户端"));
        // The second order records WeChat as its payment type.
        assertEquals("wxpay", StubServer.table("recharges").get(1).getAsJsonObject().get("paytype").getAsString());
        // Neither payment went through, so user 1's balance is unchanged at 1200.
        assertEquals(1200.0, user1().get("balance").getAsDouble(), 0);
    }

    /** A withdrawal over the balance is refused; one within it, with the SMS code, takes the balance down. */
    @Test
    public void withdrawRefusesTooMuchAndTakesAGoodAmount() throws Exception {
        EarningActivity earning = tap(meTab(), R.id.goto_earning, EarningActivity.class);
        WithdrawActivity withdraw = tap(earning, R.id.withdraw_view, WithdrawActivity.class);
        // Empty account and amount are refused before anything is sent.
        click(withdraw, R.id.confirm_withdraw);
        assertEquals("请填写账号和提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.withdraw_account_number, "pay@example.com");
        // An amount of 0 is below the 0.01 minimum.
        type(withdraw, R.id.withdraw_amount, "0");
        click(withdraw, R.id.confirm_withdraw);
        assertEquals("提现金额不得少于0.01元", ShadowToast.getTextOfLatestToast());

        // 5000 passes the screen's own checks, so the SMS code popup opens, and the server then
        // refuses it against the 1200 balance.
        type(withdraw, R.id.withdraw_amount, "5000");
        click(withdraw, R.id.confirm_withdraw);
        View pop = popup().getContentView();
        pop.findViewById(R.id.get_auth_code_btn).performClick();
        await(toast("验证码已发送，请注意查收！"));
        // Reads the code the stub generated for user 1's phone, so the test can type it back in.
        String code = StubServer.find(StubServer.table("captchas"), "phone", "13800000001").get("code").getAsString();
        ((EditText) pop.findViewById(R.id.auth_code)).setText(code);
        pop.findViewById(R.id.submit_pay).performClick();
        await(toast("余额不足"));
        // Closes this popup so the next confirm opens a new one.
        pop.findViewById(R.id.close_btn).performClick();

        // 200 is within the balance. The same code is typed again and is accepted.
        type(withdraw, R.id.withdraw_amount, "200");
        click(withdraw, R.id.confirm_withdraw);
        View pop2 = popup().getContentView();
        ((EditText) pop2.findViewById(R.id.auth_code)).setText(code);
        pop2.findViewById(R.id.submit_pay).performClick();
        // A successful withdrawal finishes the screen.
        await(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 1200 - 200 = 1000 in the stub row.
        assertEquals(1000.0, user1().get("balance").getAsDouble(), 0);
        // The wallet screen below refreshes its available money to match.
        await(() -> "1000.00".equals(text(earning.getWindow().getDecorView(), R.id.keyong_money)));
    }

    /** Deposits by stage: paid out is "-", paid back is "+". */
    @Test
    public void depositsByStage() throws Exception {
        EarningActivity earning = tap(meTab(), R.id.goto_earning, EarningActivity.class);
        DepositDetailActivity deposits = tap(earning, R.id.deposit_btn, DepositDetailActivity.class);
        RecyclerView list = deposits.findViewById(R.id.deposit_detail_list);
        await(() -> list.getChildCount() >= 3);
        // Row 0 is the winter jade session's deposit paid out: -300.00.
        assertEquals("冬季玉器专场", text(list.getChildAt(0), R.id.detail_name));
        assertEquals("-300.00", text(list.getChildAt(0), R.id.detail_amount_out));
        // Row 1 is a deposit paid back: +200.00.
        assertEquals("+200.00", text(list.getChildAt(1), R.id.detail_amount_in));
    }

    /** The notices and order news of the user; opening one reads it. */
    @Test
    public void messagesListAndDetail() throws Exception {
        MessageActivity messages = tap(meTab(), R.id.goto_message, MessageActivity.class);

        RecyclerView notices = messages.findViewById(R.id.notice_list);
        // Waits for at least two notices before reading them.
        await(() -> notices.getChildCount() >= 2);
        assertEquals("冬季玉器专场开拍", text(notices.getChildAt(0), R.id.title));
        // The second notice hides its read-more marker.
        assertEquals(View.GONE, notices.getChildAt(1).findViewById(R.id.read_more).getVisibility());
        notices.getChildAt(0).performClick();
        MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
        WebView page = detail.findViewById(R.id.message_desc);
        // The detail page is loaded as HTML data with a base URL, so its content is read from that
        // call rather than from a loaded URL.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>冬季玉器专场共 40 件拍品，12月18日10点开拍。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The notice opened is the one with id 2 in the stub table, and opening it has marked it
        // read.
        assertFalse(StubServer.find(StubServer.table("news"), "id", "2").get("unread").getAsBoolean());

        // Switches to the order news list, which is read after it loads.
        click(messages, R.id.order_part);
        RecyclerView trades = messages.findViewById(R.id.trade_list);
        await(() -> trades.getChildCount() >= 2);
        assertEquals("订单已签收！您购买的 青花缠枝莲纹瓶 已签收", text(trades.getChildAt(0), R.id.order_title));
        trades.getChildAt(0).performClick();
        LogisticsActivity logistics = next(messages, LogisticsActivity.class);
        // Tapping an order item opens its logistics. The info text must contain the tracking
        // number SF1001.
        await(() -> text(logistics.getWindow().getDecorView(), R.id.info_text).contains("SF1001"));
    }

    /** Notices come a page at a time: loading more adds the rest once. */
    @Test
    public void noticesLoadTheirNextPageOnce() throws Exception {
        // Adds 11 copies of notice 1 with ids 10 to 20, enough to fill more than one page.
        for (int id = 10; id < 21; id++) {
            JsonObject notice = StubServer.find(StubServer.table("news"), "id", "1").deepCopy();
            notice.addProperty("id", id);
            StubServer.table("news").add(notice);
        }
        MessageActivity messages = tap(meTab(), R.id.goto_message, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.notice_list);
        List<?> notices = ((BaseQuickAdapter<?>) list.getAdapter()).getData();
        // The first page holds ten notices.
        await(() -> notices.size() == 10);
        // Calls the load-more callback directly, as scrolling to the list's end would.
        messages.onLoadMoreRequested();
        // One load-more brings the list to 13. The same list object is watched, so the added rows
        // show up in it.
        await(() -> notices.size() == 13);
    }

    /** A user who is not a promoter applies; the plan then shows the application under review. */
    @Test
    public void promotionApply() throws Exception {
        ExpandPlanActivity plan = tap(meTab(), R.id.goto_expand_plan, ExpandPlanActivity.class);
        // The plan screen tells a user who is not a promoter so as soon as it opens.
        await(toast("您还不是推广员"));
        ExpandApplyActivity apply = tap(plan, R.id.apply_button, ExpandApplyActivity.class);
        // A seven-digit phone number is refused as malformed.
        type(apply, R.id.phone, "1380000");
        click(apply, R.id.submit_button);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        // With the phone cleared and no WeChat id, the form asks for at least one of the two.
        type(apply, R.id.phone, "");
        click(apply, R.id.submit_button);
        assertEquals("手机号和微信号至少填写一项", ShadowToast.getTextOfLatestToast());
        // A WeChat id alone is enough.
        type(apply, R.id.wechat_num, "wx_jia");
        click(apply, R.id.submit_button);
        await(toast("恭喜您申请成功"));
        // The stored application keeps the WeChat id under wxname.
        JsonObject application = StubServer.table("extensionApplications").get(0).getAsJsonObject();
        assertEquals("wx_jia", application.get("wxname").getAsString());
        // After applying, the apply screen starts the plan screen again.
        ExpandPlanActivity again = next(apply, ExpandPlanActivity.class);
        await(() -> again.findViewById(R.id.audit_button).getVisibility() == View.VISIBLE);
        // Under review, the audit button replaces the apply button.
        assertEquals(View.GONE, again.findViewById(R.id.apply_button).getVisibility());
    }

    /** A promoter sees the invitation code and opens the poster with it. */
    @Test
    public void promoterPoster() throws Exception {
        // Switches the signed-in user to id 3 with that user's token. The stub data has user 3 as
        // a promoter.
        App.getCurrentUser().setId(3);
        App.getCurrentUser().setToken("seed-token-3");
        ExpandPlanActivity plan = tap(meTab(), R.id.goto_expand_plan, ExpandPlanActivity.class);
        await(() -> plan.findViewById(R.id.has_expand_part).getVisibility() == View.VISIBLE);
        // The invitation code of user 3 is YP0003.
        assertEquals("YP0003", text(plan.getWindow().getDecorView(), R.id.invitation_code));
        ExpandPosterActivity poster = tap(plan, R.id.poster_button, ExpandPosterActivity.class);
        // The poster shows the same code with its label in front.
        await(() -> "邀请码 YP0003".equals(text(poster.getWindow().getDecorView(), R.id.invitation_code)));
    }

    /** A 120x80 picture saved to the device's media store, as the camera app would. */
    private void pictureInMediaStore() throws Exception {
        ContentValues values = new ContentValues();
        // The name, type and relative path describe a picture file in the pictures folder,
        // inserted so the album screen has one image to list.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 120 wide by 80 high, filled blue, so the crop result can be checked by size.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            // The picture is written as a PNG into the stream of the new media row.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A picture from the album is cropped square, uploaded, kept by the stand-in and saved as the avatar. */
    @Test
    public void avatarFromAlbumCroppedAndUploaded() throws Exception {
        pictureInMediaStore();
        UserInfoActivity info = tap(meTab(), R.id.me_avatar, UserInfoActivity.class);
        click(info, R.id.change_avatar);
        // Chooses the album in the avatar popup.
        popup().getContentView().findViewById(R.id.photo_album).performClick();
        // The request is kept to deliver the album's result back to the info screen later.
        Intent albumRequest = shadowOf(info).getNextStartedActivity();
        AlbumListActivity album = open(AlbumListActivity.class, albumRequest);
        // Picks the first album, which holds the inserted picture.
        shadowOf((ListView) album.findViewById(R.id.album_list)).performItemClick(0);
        Intent clipRequest = shadowOf(album).getNextStartedActivity();
        ClipImageActivity clip = open(ClipImageActivity.class, clipRequest);
        // Confirms the crop, which sets the clip screen's result.
        click(clip, R.id.clip_ok);
        // Results are not passed on automatically here, so the clip result is handed to the album
        // screen by hand.
        shadowOf(album).receiveResult(clipRequest, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        // The album screen finishes once it has the crop.
        assertTrue(album.isFinishing());
        // The album's result is then handed to the info screen, which uploads it.
        shadowOf(info).receiveResult(albumRequest, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        await(toast("上传成功！"));
        // Waits until user 1's logo in the stub points to an uploaded file.
        await(() -> user1().get("logo").getAsString().contains("/upload/"));
        String url = user1().get("logo").getAsString();
        // The signed-in user in memory gets the same logo URL.
        assertEquals(url, App.getCurrentUser().getLogo());
        // The uploaded bytes are found in StubServer.FILES by the URL's path.
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(StubServer.FILES.get(new URL(url).getPath())));
        // The crop is square at the shorter side of the 120x80 picture: 80 by 80.
        assertEquals(80, uploaded.getWidth());
        assertEquals(80, uploaded.getHeight());
    }

    /** The nickname counts a Chinese character as two (at most 20) and is saved with user_update. */
    @Test
    public void nicknameChange() throws Exception {
        UserInfoActivity info = tap(meTab(), R.id.me_avatar, UserInfoActivity.class);
        shadowOf(info).clearNextStartedActivities();
        click(info, R.id.goto_nickname);
        Intent request = shadowOf(info).getNextStartedActivity();
        MyNicknameActivity nickname = open(MyNicknameActivity.class, request);
        // Ten Chinese characters count 20, plus "a" makes 21, over the 20 limit.
        type(nickname, R.id.edit_nickName, "一二三四五六七八九十a");
        // Saves through the options menu item instead of a button.
        shadowOf(nickname).clickMenuItem(R.id.action_settings);
        assertEquals("您输入的昵称过长，请重新输入！", ShadowToast.getTextOfLatestToast());
        // Ten Chinese characters count exactly 20, which is allowed.
        type(nickname, R.id.edit_nickName, "一二三四五六七八九十");
        shadowOf(nickname).clickMenuItem(R.id.action_settings);
        await(nickname::isFinishing);
        assertEquals("一二三四五六七八九十", user1().get("nickname").getAsString());
        // The nickname screen's result is handed back by hand, after which the info screen shows
        // the new name.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("一二三四五六七八九十", text(info.getWindow().getDecorView(), R.id.nicknameText));
    }

    /**
     * A bound phone leads to its screen; WeChat is not installed (the stand-in), so binding stops
     * there, and unbinding drops the account on the server.
     */
    @Test
    public void phoneAndWechatBindings() throws Exception {
        UserInfoActivity info = tap(meTab(), R.id.me_avatar, UserInfoActivity.class);
        // User 1 has a phone, so the phone entry opens the bind screen's second step.
        tap(info, R.id.phone_bind, PhoneBindS2Activity.class);
        // With no WeChat id, the WeChat entry opens the first step of binding.
        WxBindS1Activity bind = tap(info, R.id.wechat_bind, WxBindS1Activity.class);
        click(bind, R.id.bind_confirm);
        await(toast("未安装微信客户端"));

        // Sets the WeChat id in both the stub row and the signed-in user, so the same entry now
        // opens unbinding.
        user1().addProperty("wxopenid", "wx-openid-1");
        App.getCurrentUser().setWxopenid("wx-openid-1");
        WxUnbindS1Activity unbind = tap(info, R.id.wechat_bind, WxUnbindS1Activity.class);
        click(unbind, R.id.unbind_confirm);
        await(unbind::isFinishing);
        // Unbinding removes the wxopenid field from the stub row.
        assertFalse(user1().has("wxopenid"));
        // The info screen shows the WeChat entry as unbound again.
        assertEquals("未绑定", text(info.getWindow().getDecorView(), R.id.wechat_bind_status));
    }

    /** An amount that is not a number is refused with a message, and so is a withdrawal under 0.01. */
    @Test
    public void amountsThatAreNotNumbersOrTooSmallAreRefused() throws Exception {
        EarningActivity earning = tap(meTab(), R.id.goto_earning, EarningActivity.class);
        RechargeActivity recharge = tap(earning, R.id.recharge_view, RechargeActivity.class);
        // "." is not a number, so the recharge is refused with its own message.
        type(recharge, R.id.recharge_amount, ".");
        click(recharge, R.id.confirm_recharge);
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());

        WithdrawActivity withdraw = tap(earning, R.id.withdraw_view, WithdrawActivity.class);
        type(withdraw, R.id.withdraw_account_number, "pay@example.com");
        // The same "." is refused on the withdraw screen, with an account number filled in so only
        // the amount is checked.
        type(withdraw, R.id.withdraw_amount, ".");
        click(withdraw, R.id.confirm_withdraw);
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        // 0.001 is a number but below the 0.01 minimum.
        type(withdraw, R.id.withdraw_amount, "0.001");
        click(withdraw, R.id.confirm_withdraw);
        assertEquals("提现金额不得少于0.01元", ShadowToast.getTextOfLatestToast());
    }
}

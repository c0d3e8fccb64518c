/*
 * Drives AppStart.push under Robolectric and checks its effects on the PushMessageDao table and on
 * the activities started from the shadow application. setUp resets the shared state so that each
 * row and intent the test sees comes from the test itself. A push while signed out must store
 * nothing, and a push after sign-in must store one unread row for that user. A push with true must
 * start the main screen and then the lot page, and the test then waits for that page's title.
 */
package com.torrivel.yipai.ui.receiver;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torrivel.AppStart;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.db.PushMessageDao;
import com.torrivel.yipai.db.entity.PushMessage;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JPushCustomReceiverTest {

    /**
     * Extra payload for lot 1; the lot page is expected to receive that id as KEY_AUCTION_ID.
     */
    private static final String LOT = "{\"targetPage\":\"auction\",\"targetId\":1}";

    private final Application app = RuntimeEnvironment.getApplication();
    private PushMessageDao dao;
    private ActivityController<AuctionDetailActivity> lot;

    @Before
    public void setUp() throws Exception {
        freshStart();
        dao = App.getDaoSession().getPushMessageDao();
        // Rows left by other tests would break the count of 0 and the get(0) read below.
        dao.deleteAll();
        App.setCurrentUser(null);
        // Drops intents queued before the test, so the pops below see only what the tap starts.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        if (lot != null) {
            lot.pause().stop().destroy();
        }
        App.setCurrentUser(null);
    }

    /** A notice is kept for the signed-in user only; tapped, it opens the main screen, then its lot. */
    @Test
    public void pushStoredForTheUserAndOpenedToItsLot() throws Exception {
        AppStart.push(app, false, "push-0", "开拍提醒", "未登录时收到", LOT);
        assertEquals(0, dao.count());
        UserResp user = new UserResp();
        user.setId(1);
        user.setToken("seed-token-1");
        App.setCurrentUser(user);
        AppStart.push(app, false, "push-1", "开拍提醒", "和田玉籽料挂件即将开拍", LOT);
        PushMessage stored = dao.loadAll().get(0);
        // The owner is the user id as text: setId(1) gives "1".
        assertEquals("1", stored.getOwner());
        assertEquals("push-1", stored.getMsgId());
        assertEquals("和田玉籽料挂件即将开拍", stored.getMsgContent());
        assertFalse(stored.getBeread());

        AppStart.push(app, true, "push-1", "开拍提醒", "和田玉籽料挂件即将开拍", LOT);
        // So this pop is the lot page, and the next one is the main screen, which was started
        // before it.
        Intent page = shadowOf(app).getNextStartedActivity();   // the latest first
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AuctionDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("KEY_AUCTION_ID", 0));
        lot = Robolectric.buildActivity(AuctionDetailActivity.class, page).setup();
        TextView name = lot.get().findViewById(R.id.auction_name);
        // The title is filled in later. Each of up to 500 rounds advances the main looper by 20 ms
        // and sleeps 10 ms so that other threads can post back. At most that is about 10 s of
        // simulated time and 5 s of real time.
        for (int i = 0; i < 500 && !"和田玉籽料挂件".contentEquals(name.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals("和田玉籽料挂件", name.getText().toString());
    }
}

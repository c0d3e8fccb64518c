/*
 * Robolectric tests of MainActivity: its tab buttons and pager, and the popup it shows after
 * starting, which depends on StubServer's versions table. Activities are built through open, which
 * records their controllers so tearDown can destroy them after each test. popupAfterStart opens a
 * fresh MainActivity and polls until a popup appears that differs from the latest one before that
 * start. This lets one test open the screen several times and read the popup of each start. The
 * update tests edit the first versions row in place before each start.
 */
package com.torrivel.yipai.ui.activity;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrivel.library.utils.PermissionUtil;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity built through open, for tearDown to destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        freshStart();
        // Grants every permission in PermissionUtil.PERMISSIONS before each test.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
    }

    /** Ends the activities as the system does when the app closes (they stay subscribed to events otherwise). */
    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** A tab button shows its page and is disabled while selected; the "me" tab sends a guest to login. */
    @Test
    public void tabsSwitchAndMeNeedsAUser() {
        MainActivity main = open(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.page_container);
        // After the mall tap and an idle, the pager is on MALL_POS, the mall button is disabled
        // and home is enabled.
        main.findViewById(R.id.radio_btn_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.MALL_POS, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.radio_btn_mall).isEnabled());
        assertEquals(true, main.findViewById(R.id.radio_btn_home).isEnabled());

        // Drops earlier starts, so the check below sees only what the me tap started.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.radio_btn_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no user, the me tap starts LoginActivity and the pager stays on the mall page.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.MALL_POS, pager.getCurrentItem());

        // Once a user is set in App, the same tap moves the pager to ME_POS and starts nothing.
        UserResp user = new UserResp();
        user.setId(1);
        user.setToken("seed-token-1");
        App.setCurrentUser(user);
        main.findViewById(R.id.radio_btn_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.ME_POS, pager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Only a newer version with a download url offers the update; otherwise the home push is shown. */
    @Test
    public void offersUpdateOnlyForNewerVersionWithUrl() throws Exception {
        // version is the table's own row object, so the property changes below are what the next
        // start reads.
        JsonObject version = StubServer.table("versions").get(0).getAsJsonObject();
        // notification_title marks the home notification and middle marks the update offer. The
        // seeded row gives the notification; versionCode 2 gives the offer; an empty url brings
        // back the notification.
        assertNotNull(popupAfterStart().getContentView().findViewById(R.id.notification_title));
        version.addProperty("versionCode", 2);
        assertNotNull(popupAfterStart().getContentView().findViewById(R.id.middle));
        version.addProperty("url", "");
        assertNotNull(popupAfterStart().getContentView().findViewById(R.id.notification_title));
    }

    /** A download that fails closes its progress and offers to try again. */
    @Test
    public void failedUpdateDownloadOffersToTryAgain() throws Exception {
        JsonObject version = StubServer.table("versions").get(0).getAsJsonObject();
        version.addProperty("versionCode", 2);
        // The url points to an apk the server doesn't have, so the download fails.
        version.addProperty("url", "http://api.example/app/missing.apk");
        // The offer's button opens a ProgressDialog for the download, read as the latest dialog.
        popupAfterStart().getContentView().findViewById(R.id.notification_btn).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Waits for another dialog to replace the progress. The progress must then be closed, and
        // the new dialog must show the retry message.
        await(() -> ShadowDialog.getLatestDialog() != progress);
        assertFalse(progress.isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("升级遇到问题！", message.getText().toString());
    }

    private PopupWindow popupAfterStart() throws InterruptedException {
        // Remembers the popup from before this start, so an earlier start's popup is never
        // returned.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        open(MainActivity.class, null);
        // Up to 1000 passes of 50 ms on the looper and a 10 ms sleep, about 10 s real and 50 s on
        // the looper, before failing.
        for (int i = 0; i < 1000; i++) {
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup != null && popup != before) {
                return popup;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        throw new AssertionError("no popup");
    }
}

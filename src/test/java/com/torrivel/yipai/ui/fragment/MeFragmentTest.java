/*
 * Checks MainActivity's me tab in both sign-in states: with user 1 set through App.setCurrentUser
 * before the activity is built, and with no user set.
 */
package com.torrivel.yipai.ui.fragment;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.ui.activity.LoginActivity;
import com.torrivel.yipai.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * freshStart runs before each test; the signed-in test sets its user only after it.
     */
    @Before
    public void startServer() throws Exception {
        freshStart();
    }

    /** The "me" tab (kept alive off screen) shows the user and the seeded order counts (2 to pay). */
    @Test
    public void showsTheUserAndTheOrderCounts() throws Exception {
        UserResp user = new UserResp();
        user.setId(1);
        user.setToken("seed-token-1");
        user.setNickname("藏友甲");
        user.setPhone("13800000001");
        App.setCurrentUser(user);
        // The me tab's views are read through the activity, which can find them because the tab is
        // kept alive off screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView toPay = main.findViewById(R.id.order_waitforpay);
        // An inline version of the other tests' await loop: up to 500 rounds of 20 ms of looper
        // time and a 10 ms sleep, stopping once the to-pay text ends with 2.
        for (int i = 0; i < 500 && !toPay.getText().toString().endsWith("2"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Label and count sit on two lines: 待付款, a newline, then the count.
        assertEquals("待付款\n2", toPay.getText().toString());
        assertEquals("藏友甲", ((TextView) main.findViewById(R.id.me_name)).getText().toString());
        // Once signed in, the login entry is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.me_login).getVisibility());
    }

    /** Nobody signed in: the tab (reached by swiping) offers only the login entry. */
    @Test
    public void withoutUserOffersLogin() {
        // No user is set, so the content block is hidden and only the login entry is offered.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.me_content).getVisibility());
        // Clears earlier started intents, so the one read afterwards comes from the login tap.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.me_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.torrivel.order.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.util.ClickThrottle;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import org.robolectric.Robolectric;

/** Helpers of the shop screen tests: the seeded user 1 signed in, waiting on the stand-in, following the screens. */
public final class Shop {

    private Shop() {
    }

    public static void signIn() throws Exception {
        freshStart();
        UserResp user = new UserResp();
        user.setId(1);
        user.setToken("seed-token-1");
        user.setPhone("13800000001");
        App.setCurrentUser(user);
    }

    /** Taps a view as a user does: the tap throttle is cleared first. */
    public static void tap(View view) throws Exception {
        ClickThrottle.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the screen that this one starts next, waited for. */
    public static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The screen that this one starts next, built. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The row at a position of a list, laid out. */
    public static View row(ViewGroup list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /** The orders a list holds (its item count would also count an empty view or a load-more row). */
    public static int orders(RecyclerView list) {
        return ((BaseQuickAdapter<?>) list.getAdapter()).getData().size();
    }
}

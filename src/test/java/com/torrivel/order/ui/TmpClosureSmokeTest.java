package com.torrivel.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrivel.order.R;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TmpClosureSmokeTest {
    @Before
    public void signIn() throws Exception {
        StubServer.start();
        UserResp user = new UserResp();
        user.setId(1);
        user.setToken("seed-token-1");
        user.setPhone("13800000001");
        App.setCurrentUser(user);
    }

    @Test
    public void waitPayList() throws Exception {
        OrderWaitPayActivity a = Robolectric.buildActivity(OrderWaitPayActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.list_view);
        for (int i = 0; i < 300 && rv.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        System.out.println("WAITPAY count " + rv.getAdapter().getItemCount());
        assertTrue(rv.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void waitPayDetail() throws Exception {
        WaitPayDetailActivity a = Robolectric.buildActivity(WaitPayDetailActivity.class, new Intent().putExtra("ORDER_ID", "1")).setup().get();
        TextView st = a.findViewById(R.id.order_status);
        for (int i = 0; i < 300 && !"waitforpay".contentEquals(st.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals("waitforpay", st.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_go_pay).getVisibility());
    }

    @Test
    public void wxScreens() throws Exception {
        Robolectric.buildActivity(com.torrivel.yipai.ui.activity.wxBind.WxBindS1Activity.class).setup().get()
                .findViewById(com.torrivel.yipai.R.id.bind_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(com.torrivel.yipai.ui.activity.ExpandPosterActivity.class).setup().get();
        Robolectric.buildActivity(com.torrivel.yipai.ui.activity.wxBind.WxUnbindS1Activity.class).setup().get();
    }

    @Test
    public void areaPicker() throws Exception {
        Intent in = new Intent().putExtra("MODE", 1);
        com.torrivel.address.ui.AddressDetailActivity a = Robolectric.buildActivity(com.torrivel.address.ui.AddressDetailActivity.class, in).setup().get();
        com.torrivel.address.data.AreaProvider p = new com.torrivel.address.data.AreaProvider();
        p.parse();
        com.torrivel.address.data.AreaProvider.Province prov = p.getProvinces().get(0);
        de.greenrobot.event.EventBus.getDefault().post(prov);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentById(com.torrivel.address.R.id.data_fragment);
        android.widget.ListView lv = f.getView().findViewById(com.torrivel.address.R.id.list_view);
        System.out.println("CITY " + f.getClass() + " " + lv.getAdapter().getCount() + " of " + prov.getCities().size());
        de.greenrobot.event.EventBus.getDefault().post(prov.getCities().get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        f = a.getSupportFragmentManager().findFragmentById(com.torrivel.address.R.id.data_fragment);
        lv = f.getView().findViewById(com.torrivel.address.R.id.list_view);
        System.out.println("DIST " + f.getClass() + " " + lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("DISTTEXT " + ((TextView) a.findViewById(com.torrivel.address.R.id.receive_district)).getText());
    }
}

/*
 * Robolectric tests that drive the address list and address form with a signed-in user, then check
 * both the screens and the addresses table held by StubServer. The pick helper polls the form's
 * area picker until the named place appears, then clicks it, so a test can walk province, city and
 * district in order. The tests depend on the server's starting data: one address with id "1" in
 * 浙江省, and the next address added gets id "3".
 */
package com.torrivel.address.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.order.ui.Shop.next;
import static com.torrivel.order.ui.Shop.row;
import static com.torrivel.order.ui.Shop.tap;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrivel.address.R;
import com.torrivel.address.data.AreaProvider;
import com.torrivel.order.ui.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    /**
     * Each test needs a signed-in user, because the address screens load and save that user's
     * addresses.
     */
    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /**
     * Reads the server's own row rather than the screen, so a test can see what was actually
     * saved; it gives null for an id that is absent, as the delete check relies on.
     */
    private static JsonObject address(String id) {
        return StubServer.find(StubServer.table("addresses"), "id", id);
    }

    /** Taps the place of that name in the picker's current list. */
    private static void pick(AddressDetailActivity detail, String name) throws Exception {
        // One-element arrays let the polling lambda hand its results back out, since a lambda can
        // only capture effectively final locals.
        int[] at = {-1};
        ListView[] list = new ListView[1];
        // Retries because the picker's list and adapter may not exist yet, or may still hold the
        // previous level, when the tap that opens it returns.
        await(() -> {
            list[0] = detail.findViewById(R.id.data_fragment).findViewById(R.id.list_view);
            ListAdapter adapter = list[0] == null ? null : list[0].getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object place = adapter.getItem(i);
                // The same list shows provinces, cities or districts depending on the level; any
                // item that is neither a Province nor a City is cast to District.
                String placeName = place instanceof AreaProvider.Province ? ((AreaProvider.Province) place).getName()
                        : place instanceof AreaProvider.City ? ((AreaProvider.City) place).getName() : ((AreaProvider.District) place).getName();
                if (name.equals(placeName)) {
                    // The loop keeps scanning after a match, so if a name appears twice, the last
                    // index wins.
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Clicks by position with no row view, using the index as both position and id.
        list[0].performItemClick(null, at[0], at[0]);
        // Runs the click's queued work so the next level is showing before the next pick.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** As the Me tab opens it: add a default address through the area picker, edit it, make the old one default, delete the new one from the list's swipe menu. */
    @Test
    public void addEditDefaultDelete() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.address_list);
        // One address, id "1", is already on the server.
        await(() -> rows.getAdapter().getCount() == 1);

        tap(list.findViewById(R.id.address_add_btn));
        AddressDetailActivity add = next(list, AddressDetailActivity.class);
        ((EditText) add.findViewById(R.id.name_text)).setText("王五");
        ((EditText) add.findViewById(R.id.receive_phone)).setText("13800000005");
        ((EditText) add.findViewById(R.id.street_text)).setText("建国路 5 号");
        // Picks 北京市 as the province, then 北京市 again at city level, then 朝阳区 as the district.
        tap(add.findViewById(R.id.receive_province));
        pick(add, "北京市");
        pick(add, "北京市");
        pick(add, "朝阳区");
        // Choosing a district closes the picker part of the form.
        assertEquals(View.GONE, add.findViewById(R.id.fragment_part).getVisibility());
        ((CheckBox) add.findViewById(R.id.address_default_checkbox)).setChecked(true);
        tap(add.findViewById(R.id.confirm_btn));
        // The new address is saved as id "3" and marked default, and address "1" loses its default
        // mark, so there is only one default at a time.
        await(toast("保存成功"));
        JsonObject added = address("3");
        assertEquals("朝阳区", added.get("region").getAsString());
        assertEquals(1, added.get("primary").getAsInt());
        assertEquals(0, address("1").get("primary").getAsInt());
        // The list reloads after the save and shows both rows.
        await(() -> rows.getAdapter().getCount() == 2);

        // Row 1 is the address just added.
        tap(row(rows, 1).findViewById(R.id.edit_btn));
        AddressDetailActivity edit = next(list, AddressDetailActivity.class);
        ((EditText) edit.findViewById(R.id.street_text)).setText("建国路 6 号");
        tap(edit.findViewById(R.id.confirm_btn));
        // The edit is confirmed against the server, because no toast text is checked for it.
        await(() -> "建国路 6 号".equals(address("3").get("address").getAsString()));

        // Address "1" is no longer the default, so its button offers "设为默认"; after the tap it
        // reads "默认地址".
        await(() -> "设为默认".contentEquals(((TextView) row(rows, 0).findViewById(R.id.default_btn)).getText()));
        tap(row(rows, 0).findViewById(R.id.default_btn));
        await(toast("设置成功"));
        assertEquals(1, address("1").get("primary").getAsInt());
        assertEquals(0, address("3").get("primary").getAsInt());
        await(() -> "默认地址".contentEquals(((TextView) row(rows, 0).findViewById(R.id.default_btn)).getText()));

        // The row's second child is its swipe menu, whose first child is the delete action; the
        // confirm dialog must then be accepted.
        tap(((ViewGroup) ((ViewGroup) row(rows, 1)).getChildAt(1)).getChildAt(0));   // the row's swipe menu: 删除
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(toast("删除成功"));
        assertNull(address("3"));
        await(() -> rows.getAdapter().getCount() == 1);
    }

    /** A new province clears the old city and district, and once a district is picked one Back leaves the form. */
    @Test
    public void newProvinceClearsTheRestAndBackLeavesAtOnce() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.address_list);
        await(() -> rows.getAdapter().getCount() == 1);
        // Edits address "1", whose province on the server is 浙江省.
        tap(row(rows, 0).findViewById(R.id.edit_btn));
        AddressDetailActivity edit = next(list, AddressDetailActivity.class);
        tap(edit.findViewById(R.id.receive_province));
        pick(edit, "北京市");
        // Tapping the blank area closes the picker with only the province chosen, which clears the
        // old city and district.
        tap(edit.findViewById(R.id.blank_area));
        // Saving without a city is refused with the "请选择城市" toast, and the server still holds 浙江省.
        tap(edit.findViewById(R.id.confirm_btn));
        await(toast("请选择城市"));
        assertEquals("浙江省", address("1").get("state").getAsString());

        tap(edit.findViewById(R.id.receive_province));
        pick(edit, "北京市");
        pick(edit, "北京市");
        pick(edit, "朝阳区");
        // Once a district is picked the picker is closed, so a single Back press (down then up)
        // finishes the activity.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
    }
}

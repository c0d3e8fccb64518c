/*
 * Checks that the multi-type adapter picks each row's layout through its type support and reuses a
 * recycled row only when that row was inflated from the same layout. The anonymous render hook
 * writes the item into text1 each time a row is bound.
 */
package com.torrivel.library.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiItemBasicAdapterTest {

    @Test
    public void rowsAreReusedOnlyForTheSameLayout() {
        MultiItemBasicAdapter<String> adapter = new MultiItemBasicAdapter<String>(RuntimeEnvironment.getApplication(),
                Arrays.asList("short", "a long one", "tiny"), new MultiItemTypeSupport<String>() {
            @Override
            public int getLayoutId(int position, String s) {
                // Type 0 maps to simple_list_item_1 and type 1 to simple_list_item_2, so the
                // layout follows the item's type.
                return getItemViewType(position, s) == 0 ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, String s) {
                // "short" has exactly 5 characters and so is type 0, "a long one" has 10 and is
                // type 1, and "tiny" is type 0.
                return s.length() > 5 ? 1 : 0;
            }
        }) {
            @Override
            protected void render(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View first = adapter.getView(0, null, parent);
        // The first row was built from simple_list_item_1 but position 1 needs simple_list_item_2,
        // so the adapter must not reuse the view it is handed.
        View second = adapter.getView(1, first, parent);
        assertNotSame(first, second);
        assertEquals(android.R.layout.simple_list_item_2, ((ViewHolder) second.getTag()).getLayoutId());
        // Position 2 has the same type as position 0, so the recycled view comes back rebound,
        // which is why its text1 then reads "tiny".
        assertSame(first, adapter.getView(2, first, parent));
        assertEquals("tiny", ((ViewHolder) first.getTag()).<android.widget.TextView>getSubView(android.R.id.text1).getText().toString());
    }
}

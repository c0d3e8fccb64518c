/*
 * Screen for entering a new auction's name, category, detail text and photos, shown with an
 * up-enabled toolbar. The base class supplies the layout through getContentViewLayoutID and then
 * calls initViewsAndEvents, which needs the bound grid to be present. The photo grid always ends
 * with one extra entry that draws the add-photo icon instead of an image. Clicks on the category
 * field and the next button arrive through the annotated handler methods.
 */
package com.torrivel.yipai.ui.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.yipai.R;

public class AddAuctionActivity extends BaseToolbarActivity {

    @Bind(R.id.auction_name)
    EditText auctionName;
    @Bind(R.id.auction_category)
    TextView auctionCategory;
    @Bind(R.id.auction_detail)
    EditText auctionDetail;
    @Bind(R.id.auction_img_grid)
    GridView auctionImgGrid;
    @Bind(R.id.btn_next)
    Button btnNext;

    private BasicAdapter<String> imgAdapter;

    @Override
    protected void initViewsAndEvents() {
        // Each item is an image path; render shows it with setImage unless it is the final list
        // entry.
        imgAdapter = new BasicAdapter<String>(this, R.layout.item_photo_grid) {
            @Override
            protected void render(ViewHolder holder, String item, int position) {
                // The last entry is the "add photo" placeholder
                if (getDataList().indexOf(item) == getDataList().size() - 1) {
                    holder.setImageResources(R.id.item_photo_grid, R.drawable.icon_pai);
                } else {
                    holder.setImage(R.id.item_photo_grid, item);
                }
            }
        };
        // Seeds the list with the trailing placeholder, so the grid starts as one icon cell. With
        // ["a.jpg", ""], cell 0 shows a.jpg and cell 1 shows the icon.
        imgAdapter.getDataList().add("");
        auctionImgGrid.setAdapter(imgAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_auction;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_auction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and does nothing else; other items fall through
            // to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        // Both toolbar home options are enabled here, unlike CollectionsActivity, which disables
        // them.
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @OnClick(R.id.auction_category)
    void openCategory() {

    }

    @OnClick(R.id.btn_next)
    void next() {

    }
}

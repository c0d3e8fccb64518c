/*
 * Shows the tracking history for one delivery number. The number arrives in the extras, and
 * initViewsAndEvents hands it to an ExpressagePresenter created with this activity as its view.
 * The presenter's reply comes back through render, which fills the list or shows a toast.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.Bind;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.ExpressageDetail;
import com.torrivel.yipai.presenter.ExpressagePresenter;
import com.torrivel.yipai.view.ExpressageView;

import java.util.ArrayList;

public class ExpressageActivity extends BaseToolbarActivity implements ExpressageView {

    @Bind(R.id.express_msg_list)
    ListView expressMsgList;

    private String deliverNum;

    private ExpressagePresenter expressagePresenter;
    private BasicAdapter<ExpressageDetail> expressageAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // deliverNum is null when the extras lack KEY_DELIVER_NUM, and it is passed on as it is.
        deliverNum = extras.getString("KEY_DELIVER_NUM");
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("物流详情");
        expressagePresenter = new ExpressagePresenter(this, this);
        expressagePresenter.referExpress(deliverNum);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expressage;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_expressage, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    public void render(ArrayList<ExpressageDetail> data, boolean isSuccess) {
        // A failed load and a successful empty or null result both show the same toast and give
        // the list no new adapter.
        if(isSuccess){
            if(data == null || data.size() == 0){
                showToast("暂无物流信息");
            }else{
                // A new adapter is built on every successful non-empty result, replacing any
                // earlier one.
                expressageAdapter = new BasicAdapter<ExpressageDetail>(
                        ExpressageActivity.this, data, R.layout.item_expressage_detail) {

                    @Override
                    protected void render(ViewHolder holder, ExpressageDetail item, int position) {
                        // Rows with an empty context show a fixed placeholder text, and rows with
                        // an empty time show a blank.
                        if (!StringUtils.isEmpty(item.getContext())) {
                            holder.setText(R.id.expressage_msg, item.getContext());
                        } else {
                            holder.setText(R.id.expressage_msg, "暂无更新");
                        }
                        if (!StringUtils.isEmpty(item.getTime())) {
                            holder.setText(R.id.expressage_time, item.getTime());
                        } else {
                            holder.setText(R.id.expressage_time, "");
                        }
                    }
                };
                expressMsgList.setAdapter(expressageAdapter);
            }
        }else{
            showToast("暂无物流信息");
        }
    }
}

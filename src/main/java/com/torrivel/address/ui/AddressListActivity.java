/*
 * Shows the user's addresses, fetched from the server, in a swipe list whose rows offer
 * set-default and edit buttons, with swipe-to-delete behind a confirmation. start opens it for
 * browsing. startForResult sets PICK mode, where tapping a row returns that address to the caller
 * with RESULT_OK. After a delete, a default change or an AddressEvent, loadAddrList fetches the
 * whole list again and render replaces the adapter's contents.
 */
package com.torrivel.address.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.address.AddressApis;
import com.torrivel.address.AddressEvent;
import com.torrivel.address.Constants;
import com.torrivel.address.R;
import com.torrivel.address.data.AddressModel;
import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.ui.BaseActivity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.ui.swipelist.SwipeMenu;
import com.torrivel.ui.swipelist.SwipeMenuCreator;
import com.torrivel.ui.swipelist.SwipeMenuItem;
import com.torrivel.ui.swipelist.SwipeMenuListView;

import java.util.List;

import okhttp3.Request;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddressListActivity";

    SwipeMenuListView addressList;
    ImageView addButton;

    /**
     * The last non-empty list given to render. onAddressItemClick reads rows by position from it,
     * and it stays null until the first non-empty load.
     */
    List<AddressModel> addressesList;
    private BasicAdapter<AddressModel> mAdapter;
    ImageView mNoneImg;
    /**
     * PICK only when started through startForResult. start passes no extras, which leaves it at 0.
     */
    private int mMode;
    private static final int PICK = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.Keys.MODE, PICK);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        mNoneImg = (ImageView) findViewById(R.id.none_img);
        addressList = (SwipeMenuListView) findViewById(R.id.address_list);
        addButton = (ImageView) findViewById(R.id.address_add_btn);
        initViewsAndEvents();
    }

    @Override
    protected boolean isBindEvents() {
        return true;
    }


    protected void initViewsAndEvents() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMode = bundle.getInt(Constants.Keys.MODE);
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAdd();
            }
        });
        // Each row stores its model as the tag of its default and edit buttons. The activity
        // itself handles both clicks in onClick, by view id.
        mAdapter = new BasicAdapter<AddressModel>(this, R.layout.address_item) {

            @Override
            protected void render(ViewHolder holder, AddressModel item, int position) {
                holder.setText(R.id.name_text, item.getReceiver());
                holder.setText(R.id.phone_text, item.getPhone());
                // Example: area "X" and street "Y" are shown as "X  Y", with two spaces.
                holder.setText(R.id.address_text, item.getArea() + "  " + item.getAddress());
                TextView cb = (TextView) holder.getSubView(R.id.default_btn);
                cb.setTag(item);
                // The current default's button is disabled so it cannot be set again; the others
                // stay clickable.
                if(item.isPrimary()){
                    cb.setEnabled(false);
                    cb.setText("默认地址");
                }else {
                    cb.setEnabled(true);
                    cb.setText("设为默认");
                }
                cb.setOnClickListener(AddressListActivity.this);
                View editBtn = holder.getSubView(R.id.edit_btn);
                editBtn.setTag(item);
                editBtn.setOnClickListener(AddressListActivity.this);
            }
        };
        addressList.setAdapter(mAdapter);
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(ContextCompat.getColor(AddressListActivity.this, R.color.colorPrimary)));
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_item_width));// set item width
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);// set item title font size
                deleteItem.setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                // The menu has one item, so index 0 in the click listener below means delete.
                menu.addMenuItem(deleteItem);
            }
        };
        addressList.setMenuCreator(menuCreator);
        addressList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        popDialog(mAdapter.getItem(position));
                        break;
                }
            }
        });
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAddressItemClick(position);
            }
        });
        loadAddrList();
    }


    /**
     * Only the positive button goes on to delete the item.
     */
    private void popDialog(final AddressModel item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete(item);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * A failed request shows the empty image but keeps whatever rows the adapter already holds. An
     * empty or missing list clears the rows instead.
     */
    private void loadAddrList() {
        AddressApis.addressList(new GsonRespCallback<DataResp<List<AddressModel>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                mNoneImg.setVisibility(View.VISIBLE);
                showToast("请求失败");
            }

            @Override
            public void onResp(DataResp<List<AddressModel>> resp) {
                if (resp.datalist != null && resp.datalist.size() > 0) {
                    render(resp.datalist);
                } else {
                    mAdapter.getDataList().clear();
                    mAdapter.notifyDataSetChanged();
                    mNoneImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A successful delete reloads the full list rather than removing the row locally.
     */
    private void delete(AddressModel item) {
        AddressApis.deleteAddress(item.getId(), new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("删除失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                showToast("删除成功");
                loadAddrList();
            }
        });
    }


    void goAdd() {
        AddressDetailActivity.startAdd(this);
    }

    //点击列表ITEM 的地址
    void onAddressItemClick(int position) {
        // The position indexes addressesList, which render copies into the adapter in the same
        // order.
        AddressModel item = addressesList.get(position);
        // In browse mode a row tap does nothing.
        if (mMode == PICK) {
            setResultAndBack(item);
        }
    }

    /**
     * The chosen address goes back under the ADDRESS key, and this screen closes.
     */
    private void setResultAndBack(AddressModel item) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.Keys.ADDRESS, item);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reloads for any AddressEvent, which the detail screen posts after a save or a delete.
     */
    public void onEventMainThread(AddressEvent event) {
        loadAddrList();
    }

    /**
     * Hides the empty image and refills the adapter's own list from the given entries.
     */
    public void render(List<AddressModel> addresses) {
        mNoneImg.setVisibility(View.GONE);
        addressesList = addresses;
        mAdapter.getDataList().clear();
        if (addresses != null && addresses.size() != 0) {
            mAdapter.getDataList().addAll(addresses);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both buttons carry their row's model as a tag; a missing tag is ignored.
        int id = v.getId();
        if (id == R.id.edit_btn) {
            AddressModel tag = (AddressModel) v.getTag();
            if (tag != null) {
                AddressDetailActivity.startEdit(this, tag);
            }
        } else if (id == R.id.default_btn) {
            AddressModel item = (AddressModel) v.getTag();
            if (item != null) {
                setDefault(item);
            }
        }
    }

    /**
     * Sends a fresh model with only id and primary = 1 assigned. After success the list is
     * reloaded so the rows show the new default.
     */
    private void setDefault(AddressModel tag) {
        showLoading();
        AddressModel model = new AddressModel();
        model.id = tag.getId();
        model.primary = 1;
        AddressApis.modify(model, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("设置失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                hideLoading();
                showToast("设置成功");
                loadAddrList();
            }
        });
    }
}

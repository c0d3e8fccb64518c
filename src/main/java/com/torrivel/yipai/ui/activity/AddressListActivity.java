/*
 * Shows the user's delivery addresses and keeps the list in step with changes made on other
 * screens. Startup creates an AddressListPresenter that loads the addresses and hands them back
 * through render, which builds the adapter over the ArrayList that event handling later edits in
 * place. AddressChangeEvents from the EventBus add, replace or remove entries and then refresh the
 * adapter. Tapping a row either posts an AddressSelectEvent and closes the screen in selection
 * mode, or opens AddressDetailActivity with that address.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.event.AddressChangeEvent;
import com.torrivel.yipai.event.AddressSelectEvent;
import com.torrivel.yipai.presenter.AddressListPresenter;
import com.torrivel.yipai.ui.adapter.AddressAdapter;
import com.torrivel.yipai.view.AddressListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddressListActivity extends BaseToolbarActivity implements AddressListView {


    @Bind(R.id.address_list)
    ListView addressList;
    @Bind(R.id.add_my_address)
    LinearLayout addMyAddress;
    /**
     * True when started to pick an address for the caller; a row tap then returns the address
     * instead of opening it.
     */
    private boolean selectAddress;
    private AddressAdapter addressAdapter;

    AddressListPresenter addressListPresenter;
    /**
     * The list object given to the adapter, so edits here followed by notifyDataSetChanged update
     * the screen; it stays null until render runs.
     */
    ArrayList<Address> addressesList;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing KEY_ADDRESS_SELECT key yields false, which opens the screen in browse mode.
        selectAddress = extras.getBoolean("KEY_ADDRESS_SELECT");
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("我的收货地址");
        addressListPresenter = new AddressListPresenter(this, this);
        addressListPresenter.loadAddrList();
    }

    @OnClick(R.id.add_my_address)
    void addrDetailPage() {
        Bundle bundle = new Bundle();
        // Puts null under the same key that a row tap in render fills with the tapped address.
        bundle.putSerializable("KEY_ADDRESS", null);
        go(AddressDetailActivity.class,bundle);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public void onEventMainThread(AddressChangeEvent addressChangeEvent) {
        if (addressAdapter == null) {
            // The list has not loaded yet; the pending load shows the current addresses.
            return;
        }
        if (addressChangeEvent.getOptionCode() == Constants.RequestCode.ADDRESS_ADD) {
            /* 添加地址 */
            Address address = addressChangeEvent.getAddress();
            if (address.isPrimary()) {          /* 如果是默认地址，那么其他的默认地址都要取消  */
                for (int i = 0; i < addressesList.size(); i++) {
                    if (addressesList.get(i).isPrimary()) {
                        addressesList.get(i).setPrimary(false);
                    }
                }
            }
            // New addresses are inserted at index 0, so they show first.
            addressesList.add(0, address);
            addressAdapter.notifyDataSetChanged();
        } else if (addressChangeEvent.getOptionCode() == Constants.RequestCode.ADDRESS_EDIT) {
            /* 修改地址 */
            Address address = addressChangeEvent.getAddress();
            boolean newIsPrimary = address.isPrimary();
            // One pass does two jobs: it clears any old primary flag when the edited address is
            // now primary, and it swaps the edited object in at the position whose id matches. For
            // example, if the entry at index 2 has the same id, it is removed and the new object
            // is inserted back at 2, keeping the order.
            for (int i = 0; i < addressesList.size(); i++) {
                if (newIsPrimary && addressesList.get(i).isPrimary()) {
                    addressesList.get(i).setPrimary(false);
                }
                if (addressesList.get(i).get_id().equals(address.get_id())) {
                    addressesList.remove(addressesList.get(i));
                    addressesList.add(i, address);
                }
            }
            addressAdapter.notifyDataSetChanged();
        } else if (addressChangeEvent.getOptionCode() == Constants.RequestCode.ADDRESS_DEL) {
            /* 删除某一个地址 */
            Address address = addressChangeEvent.getAddress();
            // Entries are matched by get_id with equals, not by object identity.
            for (int i = 0; i < addressesList.size(); i++) {
                if (addressesList.get(i).get_id().equals(address.get_id())) {
                    addressesList.remove(addressesList.get(i));
                }
            } addressAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_address_list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_address_list, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void render(ArrayList<Address> addresses) {
        addressesList = addresses;
        // A missing list is replaced by an empty one so that later events can add to it.
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        addressesList = addresses;
        // Each render builds a fresh adapter and click listener, so a reload replaces the whole
        // list.
        addressAdapter = new AddressAdapter(this, addresses);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectAddress) {
                    // position is used as an index into addressesList, the list handed to the
                    // adapter.
                    Address address = addressesList.get(position);
                    EventBus.getDefault().post(new AddressSelectEvent(address));
                    finish();
                } else {
                    Address address = addressesList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_ADDRESS", address);
                    go(AddressDetailActivity.class,bundle);
                }
            }
        });
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }
}

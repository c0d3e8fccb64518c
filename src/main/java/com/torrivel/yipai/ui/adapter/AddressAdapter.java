/*
 * List adapter that turns each Address into a row showing the receiver, the phone and one combined
 * street string, plus an extra label when the address is primary. The adapter reads the very
 * ArrayList it was constructed with or given through setAddresses, so changes to that list appear
 * after notifyDataSetChanged. getView inflates a new address_item row on every call.
 */
package com.torrivel.yipai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.Address;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Address> addresses;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    public AddressAdapter(Context context, ArrayList<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // Needs a non-null list from the constructor or setAddresses; an empty list simply yields
        // no rows.
        return addresses.size();
    }

    @Override
    public Address getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change whenever rows are inserted or removed ahead of
        // an item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View addressView = inflater.inflate(R.layout.address_item, viewGroup, false);
        TextView consignee = ButterKnife.findById(addressView, R.id.consignee);
        TextView phone = ButterKnife.findById(addressView, R.id.consignee_phone);
        TextView specificStreet = ButterKnife.findById(addressView, R.id.specific_street);
        LinearLayout rightPart = ButterKnife.findById(addressView, R.id.right_part);

        Address address = addresses.get(i);

        // Values that StringUtils.isEmpty reports as empty are shown as blank text, so each text
        // view always gets an explicit value.
        if (!StringUtils.isEmpty(address.getReceiver())) {
            consignee.setText(address.getReceiver());
        } else {
            consignee.setText("");
        }
        if (!StringUtils.isEmpty(address.getPhone())) {
            phone.setText(address.getPhone());
        } else {
            phone.setText("");
        }
        // Parts are joined with no separator in state, city, region, address order, and empty
        // parts are skipped. For example, state A, an empty city, region C and address D give ACD.
        String street = (StringUtils.isEmpty(address.getState()) ? "" : address.getState())
                + (StringUtils.isEmpty(address.getCity()) ? "" : address.getCity())
                + (StringUtils.isEmpty(address.getRegion()) ? "" : address.getRegion())
                + (StringUtils.isEmpty(address.getAddress()) ? "" : address.getAddress());
        specificStreet.setText(street);

        // The row was just inflated, so the label is added to a right part that holds only the
        // layout's own children and labels cannot pile up.
        if (address.isPrimary()) {
            TextView checked = new TextView(addressView.getContext());
            checked.setText("默认地址");
            rightPart.addView(checked);
        }

        return addressView;
    }
}

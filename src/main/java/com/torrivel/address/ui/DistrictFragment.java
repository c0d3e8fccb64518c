/*
 * Shows the districts of one city in a list and publishes the tapped District on the default
 * EventBus for a subscriber to handle. mAdapter is created in onViewCreated, after the click
 * listener is attached in onCreateView, which works because a row can only be tapped once the
 * adapter is set. The City is read from the arguments under Constants.Keys.DATA and has to be
 * supplied.
 */
package com.torrivel.address.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrivel.address.Constants;
import com.torrivel.address.R;
import com.torrivel.address.data.AreaProvider;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

/**
 * Lists the districts of the city passed as "DATA" and posts the tapped one to the event bus.
 */
public class DistrictFragment extends Fragment {

    private BasicAdapter<AreaProvider.District> mAdapter;

    ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgament_area_province, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The District object itself is posted, so only subscribers for the District type
                // get it.
                EventBus.getDefault().post(mAdapter.getItem(i));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new BasicAdapter<AreaProvider.District>(getContext(), R.layout.item_area) {
            @Override
            protected void render(ViewHolder holder, AreaProvider.District item, int position) {
                holder.setText(R.id.area_text, item.getName());
            }
        };
        // A missing arguments bundle or DATA entry throws here, and a null districts list makes
        // addAll throw.
        AreaProvider.City city = (AreaProvider.City) getArguments().getSerializable(Constants.Keys.DATA);
        // Filled before setAdapter, so the list shows the districts without a separate change
        // notification.
        mAdapter.getDataList().addAll(city.getDistricts());
        mListView.setAdapter(mAdapter);
    }

}

/*
 * Shows the provinces from AreaProvider in a list and posts the tapped Province on the default
 * EventBus. Parsing runs on a background thread in an AsyncTask; onPostExecute then fills the
 * adapter and attaches it on the main thread. The adapter is built in onViewCreated, after
 * onCreateView has set mListView, so both exist when loading finishes.
 */
package com.torrivel.address.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrivel.address.R;
import com.torrivel.address.data.AreaProvider;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProvinceFragment extends Fragment {

    private BasicAdapter<AreaProvider.Province> mAdapter;
    private List<AreaProvider.Province> mProvinces;

    ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgament_area_province, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onItemSelect(i);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before loadData runs, so onPostExecute always finds a non-null adapter.
        mAdapter = new BasicAdapter<AreaProvider.Province>(getContext(), R.layout.item_area) {
            @Override
            protected void render(ViewHolder holder, AreaProvider.Province item, int position) {
                holder.setText(R.id.area_text, item.getName());
            }
        };
        loadData();
    }

    void onItemSelect(int pos) {
        // The list has no adapter until loading finishes, so a tap can only come after the data is
        // in place. The posted Province reaches the activity's Province handler.
        EventBus.getDefault().post(mAdapter.getItem(pos));
    }

    private void loadData() {
        new AsyncTask<Void, Void, Void>() {
            private AreaProvider mProvider;

            @Override
            protected Void doInBackground(Void... voids) {
                // Building and parsing the provider stays off the main thread, and only the
                // finished result is used in onPostExecute.
                mProvider = new AreaProvider();
                mProvider.parse();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mProvinces = mProvider.getProvinces();
                // Clearing first means a second load replaces the rows instead of appending
                // duplicates.
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(mProvinces);
                // The adapter is attached only after it is filled, so the list never shows a
                // partial set.
                mListView.setAdapter(mAdapter);
            }
        }.execute();
    }

}

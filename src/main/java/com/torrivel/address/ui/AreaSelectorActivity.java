/*
 * Runs a three-step province, city and district picker inside one fragment container and returns
 * the chosen names to the caller. The province list is shown first. Each onEventMainThread handler
 * stores the Province or City it receives and pushes the next list, passing the selection under
 * "DATA". A District ends the flow through onBack, which sets the result and finishes. The back
 * key and the navigation click also reach onBack once only the first list is left.
 */
package com.torrivel.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.torrivel.address.R;
import com.torrivel.address.data.AreaProvider;
import com.torrivel.ui.BaseActivity;

public class AreaSelectorActivity extends BaseActivity {

    private FragmentManager mSupportFragmentManager;
    private ProvinceFragment mProvinceFragment;
    private CityFragment mCityFragment;
    private DistrictFragment mDistrictFragment;

    private AreaProvider.Province mProvince;
    private AreaProvider.City mCity;
    private AreaProvider.District mDistrict;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_selector);
        mProvinceFragment = new ProvinceFragment();
        mSupportFragmentManager = getSupportFragmentManager();
        // The first list goes on the back stack too, so the count is 1 while it alone shows;
        // onKeyDown and onNavigationClick test for exactly that count.
        mSupportFragmentManager.beginTransaction().replace(R.id.data_fragment, mProvinceFragment).addToBackStack(null).commit();
    }

    public void onEventMainThread(AreaProvider.Province e) {
        mProvince = e;
        mCityFragment = new CityFragment();
        Bundle args = new Bundle();
        // The next fragment reads the selected province from its arguments under "DATA".
        args.putSerializable("DATA", e);
        mCityFragment.setArguments(args);
        mSupportFragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.right_out).replace(R.id.data_fragment, mCityFragment).addToBackStack(null).commit();

    }

    public void onEventMainThread(AreaProvider.City e) {
        mCity = e;
        mDistrictFragment = new DistrictFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", e);
        mDistrictFragment.setArguments(args);
        mSupportFragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.right_out).replace(R.id.data_fragment, mDistrictFragment).addToBackStack(null).commit();

    }

    public void onEventMainThread(AreaProvider.District e) {
        mDistrict = e;
        // Picking a district completes all three fields, so onBack returns RESULT_OK with the
        // names.
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At count 1 only the province list remains; back finishes the activity through onBack
        // instead of popping that list and leaving the container empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSupportFragmentManager.getBackStackEntryCount() == 1) {
            return onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean onBack() {
        if (mProvince != null && mCity != null && mDistrict != null) {
            Intent data = new Intent();
            Bundle b = new Bundle();
            // Names "P", "C" and "D" produce the string "P#C#D"; the caller must split on '#'.
            b.putSerializable("DATA", String.format("%s#%s#%s", mProvince.getName(), mCity.getName(), mDistrict.getName()));
            data.putExtras(b);
            setResult(RESULT_OK, data);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
        // Returns true in both branches, so onKeyDown reports the back key as handled.
        return true;
    }

    @Override
    protected boolean isBindEvents() {
        return true;
    }

    @Override
    protected void onNavigationClick() {
        // At the root, onBack finishes the activity first; popBackStack below still runs
        // afterwards.
        if (mSupportFragmentManager.getBackStackEntryCount() == 1) {
            onBack();
        }
        mSupportFragmentManager.popBackStack();
    }
}

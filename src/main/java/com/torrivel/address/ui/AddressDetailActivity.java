/*
 * Form screen for adding one address or editing an existing one, chosen by the MODE extra that
 * startAdd or startEdit put in the Intent. Tapping an area field opens a panel on the province
 * level. Picks arrive as Province, City and District events, each handled by an onEventMainThread
 * method that fills its field and moves the panel to the next level, until a district pick empties
 * the back stack and hides the panel. saveAddress validates the form and sends add or modify, then
 * on success posts AddressEvent.EDITED so listeners reload.
 */
package com.torrivel.address.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivel.address.AddressApis;
import com.torrivel.address.AddressEvent;
import com.torrivel.address.Constants;
import com.torrivel.address.R;
import com.torrivel.address.data.AddressModel;
import com.torrivel.address.data.AreaProvider;
import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

public class AddressDetailActivity extends BaseActivity {

    private static final int MODE_ADD = 1;
    private static final int MODE_EDIT = 2;

    /**
     * Either MODE_ADD or MODE_EDIT. It is read once in onCreate and used by saveAddress to choose
     * between add and modify.
     */
    private int mMode;

    /**
     * Container for the area panel; showFragment and hideFragment toggle its visibility.
     */
    LinearLayout fragmentPart;
    EditText streetText;
    EditText receiveName;
    TextView receiveProvince;
    TextView receiveCity;
    TextView receiveDistrict;
    EditText receivePhone;
    CheckBox mCheckBox;
    TextView confirmBtn;
    View blankArea;
    TextView delBtn;

    /**
     * The address being edited, taken from the ADDRESS extra. It is null in add mode, where the
     * delete button is hidden.
     */
    AddressModel address;
    /**
     * Mirrors the checkbox. It is set by the checkbox listener and by render, and sent as primary
     * 1 or 0.
     */
    protected boolean isDefault;
    private FragmentManager mSupportFragmentManager;
    private DistrictFragment mDistrictFragment;
    private CityFragment mCityFragment;
    private ProvinceFragment mProvinceFragment;
    private AreaProvider.City mCity;
    private AreaProvider.Province mProvince;
    private AreaProvider.District mDistrict;
    /**
     * True while the area panel is visible; while it is set, onBack hides the panel instead of
     * finishing.
     */
    private boolean isShowing = false;


    public static void startAdd(Context context) {
        Intent intent = new Intent(context, AddressDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.Keys.MODE, MODE_ADD);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startEdit(Context context, AddressModel address) {
        Intent intent = new Intent(context, AddressDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.Keys.MODE, MODE_EDIT);
        bundle.putSerializable(Constants.Keys.ADDRESS, address);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);

        fragmentPart = (LinearLayout) findViewById(R.id.fragment_part);
        streetText = (EditText) findViewById(R.id.street_text);
        receiveName = (EditText) findViewById(R.id.name_text);
        receiveProvince = (TextView) findViewById(R.id.receive_province);
        receiveCity = (TextView) findViewById(R.id.receive_city);
        receiveDistrict = (TextView) findViewById(R.id.receive_district);
        receivePhone = (EditText) findViewById(R.id.receive_phone);
        mCheckBox = (CheckBox) findViewById(R.id.address_default_checkbox);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        blankArea = findViewById(R.id.blank_area);
        delBtn = (TextView) findViewById(R.id.del_btn);

        mSupportFragmentManager = getSupportFragmentManager();

        // Each area field opens the panel at the province level by pushing a fresh
        // ProvinceFragment onto the back stack.
        receiveProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment();
                isShowing = true;
                mProvinceFragment = new ProvinceFragment();
                mSupportFragmentManager.beginTransaction()
                        .replace(R.id.data_fragment, mProvinceFragment)
                        .addToBackStack(null).commit();
            }
        });

        receiveCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment();
                isShowing = true;
                mProvinceFragment = new ProvinceFragment();
                mSupportFragmentManager.beginTransaction()
                        .replace(R.id.data_fragment, mProvinceFragment)
                        .addToBackStack(null).commit();
            }
        });

        receiveDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment();
                isShowing = true;
                mProvinceFragment = new ProvinceFragment();
                mSupportFragmentManager.beginTransaction()
                        .replace(R.id.data_fragment, mProvinceFragment)
                        .addToBackStack(null).commit();
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDefault = isChecked;
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

       blankArea.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               isShowing = false;
               // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, so all selection
               // levels are dropped before the panel is hidden.
               mSupportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
               hideFragment();
           }
       });

        Bundle bundle = getIntent().getExtras();
        // A missing MODE extra falls back to add mode.
        mMode = bundle.getInt(Constants.Keys.MODE, MODE_ADD);
        address = (AddressModel) bundle.getSerializable(Constants.Keys.ADDRESS);
        if (mMode == MODE_ADD) {
            setCenterTitle("新增地址");
            delBtn.setVisibility(View.GONE);
        } else {
            setCenterTitle("修改地址");
            render(address);
            delBtn.setVisibility(View.VISIBLE);
        }

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable in edit mode, since the button is hidden when adding; address
                // then holds the model passed to startEdit.
                popDialog(address.getId());
            }
        });

    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Answers true to the base class hook; the onEventMainThread methods below are this screen's
     * event handlers.
     */
    @Override
    protected boolean isBindEvents() {
        return true;
    }

    /**
     * Asks for confirmation; only the positive button goes on to delete the given id.
     */
    private void popDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete(id);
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
     * On success it posts EDITED so a list screen can refresh, then closes. On failure only a
     * toast is shown and the screen stays open.
     */
    private void delete(int id) {
        AddressApis.deleteAddress(id, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("删除失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                showToast("删除成功");
                EventBus.getDefault().post(AddressEvent.EDITED);
                finish();
            }
        });
    }

    /**
     * Checks run in a fixed order: name, phone format, street, then the province, city and
     * district texts. They stop at the first failure with one toast, so no request is sent for an
     * incomplete form.
     */
    void saveAddress() {
        String name = receiveName.getText().toString();
        String phone = receivePhone.getText().toString();
        String street = streetText.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast("收货人不能为空");
            return;
        } else if (!StringUtils.isPhone(phone)) {
            showToast("手机号码错误");
            return;
        } else if (StringUtils.isEmpty(street)) {
            showToast("详细地址不能为空");
            return;
        }
        // A new model is built, so only the values assigned here are sent. In edit mode the id is
        // copied from the original so the server updates that record.
        AddressModel body = new AddressModel();
        body.receiver = receiveName.getText().toString();
        body.phone = phone;
        body.state = receiveProvince.getText().toString();
        body.city = receiveCity.getText().toString();
        body.region = receiveDistrict.getText().toString();
        if (StringUtils.isEmpty(body.state)) {
            showToast("请选择省份");
            return;
        } else if (StringUtils.isEmpty(body.city)) {
            showToast("请选择城市");
            return;
        } else if (StringUtils.isEmpty(body.region)) {
            showToast("请选择区县");
            return;
        }
        body.address = street;
        // Example: a ticked checkbox gives primary = 1, an unticked one gives 0.
        body.primary = isDefault ? 1 : 0;
        // The loading indicator is hidden again in both the failure and the success branch.
        showLoading();
        GsonRespCallback<BaseResp> callback = new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("操作失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                hideLoading();
                showToast("保存成功");
                EventBus.getDefault().post(AddressEvent.EDITED);
                finishDelay();
            }
        };
        if (mMode == MODE_EDIT) {
            body.id = address.getId();
            AddressApis.modify(body, callback);
        } else {
            AddressApis.add(body, callback);
        }
    }

    /**
     * Fills the form from a model and does nothing when it is null. The cursor is placed after the
     * receiver's name.
     */
    public void render(AddressModel address) {
        if (address != null) {
            String receiver = address.getReceiver();
            receiveName.setText(receiver);
            receivePhone.setText(address.getPhone());
            receiveProvince.setText(address.getState());
            receiveCity.setText(address.getCity());
            receiveDistrict.setText(address.getRegion());
            streetText.setText(address.getAddress());
            receiveName.setSelection(receiver.length());
            isDefault = address.isPrimary();
            mCheckBox.setChecked(address.isPrimary());
        }
    }

    /**
     * A new province makes the shown city and district stale, so both are cleared. CityFragment is
     * then pushed with the province under the DATA key. The transaction joins the back stack so
     * the back key can return to the province list.
     */
    public void onEventMainThread(AreaProvider.Province province) {
        mProvince = province;
        receiveProvince.setText(mProvince.getName());
        receiveCity.setText("");
        receiveDistrict.setText("");
        mCityFragment = new CityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.Keys.DATA, province);
        mCityFragment.setArguments(bundle);
        mSupportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.right_out)
                .replace(R.id.data_fragment, mCityFragment)
                .addToBackStack(null).commit();
    }

    /**
     * Pushes DistrictFragment with the chosen city under DATA onto the same back stack. The
     * district text is left unchanged until a district is picked.
     */
    public void onEventMainThread(AreaProvider.City city) {
        mCity = city;
        receiveCity.setText(mCity.getName());
        mDistrictFragment = new DistrictFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.Keys.DATA, city);
        mDistrictFragment.setArguments(bundle);
        mSupportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.right_out)
                .replace(R.id.data_fragment, mDistrictFragment)
                .addToBackStack(null).commit();
    }

    /**
     * Last level: after the district is filled, the whole back stack is popped. onBack then hides
     * the panel, because isShowing is still true, and the activity stays open.
     */
    public void onEventMainThread(AreaProvider.District district) {
        mDistrict = district;
        receiveDistrict.setText(mDistrict.getName());
        mSupportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        onBack();
    }


    /**
     * Only toggles the container; the fragment inside comes from the caller's own transaction.
     */
    private void showFragment() {
        isShowing = true;
        fragmentPart.setVisibility(View.VISIBLE);
    }

    private void hideFragment() {
        isShowing = false;
        fragmentPart.setVisibility(View.GONE);
    }


    /**
     * Back is taken over only when exactly one entry, the province level, is on the stack, so that
     * onBack hides the panel. With more entries the default back handling pops one level, for
     * example from district back to city. With none, back behaves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSupportFragmentManager.getBackStackEntryCount() == 1) {
            return onBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Always returns true, so the key event counts as handled.
     */
    private boolean onBack() {
        if (isShowing) {
            hideFragment();
        } else {
            finish();
        }
        return true;
    }
}

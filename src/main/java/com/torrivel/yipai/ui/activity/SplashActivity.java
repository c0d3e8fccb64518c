/*
 * Runs the startup screen. It hides the toolbar and its separator, then asks for storage
 * permission and afterwards phone-state permission. When phone state is granted it prepares the
 * file directories and uploads device info. Meanwhile it syncs badges and loads the local user.
 * The LoginView callbacks for success and failure both call afterAll, which fetches the start-page
 * item. After 500 ms the user goes to the ad screen if one came back, or to the intro screen
 * otherwise, and the splash finishes.
 */
package com.torrivel.yipai.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.base.BaseAppManager;
import com.torrivel.library.network.NetworkStateReceiver;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.SplashItem;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.presenter.LoginPresenter;
import com.torrivel.yipai.utils.BadgeCenter;
import com.torrivel.yipai.utils.Starter;
import com.torrivel.yipai.view.LoginView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SplashActivity extends BaseToolbarActivity implements LoginView {
    @Bind(R.id.splash_img)
    ImageView mSplashImg;
    public static final String WEBPAGE = "webpage";
    /**
     * Request codes that tell the two permission results apart in onRequestPermissionsResult.
     */
    private static final int PERMISSION_WRITE_FILE = 18;
    private static final int PERMISSION_READ_PHONE = 17;
    public static final String NATIVE = "native";
    private static final int SHOW = 1;
    private boolean prepared = false;
    private boolean hasAdv = false;
    LoginPresenter presenter;

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    protected void onNetworkDisconnect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的网络连接出现了问题，请稍后再试");
        builder.setTitle("提示");
        // Confirming the dialog dismisses it and calls clear on the app manager.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BaseAppManager.getInstance().clear();
            }
        });
        builder.create().show();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        // The separator line has no bound field, so it is looked up by id here.
        ButterKnife.findById(this, R.id.toolbar_sep_line).setVisibility(View.GONE);
        presenter = new LoginPresenter(this, this);
        // The phone-state request waits for the storage result; only READ_PHONE_STATE decides
        // whether doGranted runs now or after the result.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_FILE);

        } else {
            checkPhoneState();
        }
        // These two calls run whatever the permission state, so login and badge sync do not wait
        // for the permission dialogs.
        BadgeCenter.syncBadges();

        presenter.localUserInfo();
    }

    private void checkPhoneState() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    PERMISSION_READ_PHONE);
        } else {
            doGranted();
        }
    }

    private void doGranted() {
        Starter.checkFileDir(getApplicationContext());
        presenter.uploadDevice();
    }

    private void afterAll() {
        getAdv();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage result moves on to the phone-state check whether or not storage was granted.
        if (requestCode == PERMISSION_WRITE_FILE) {
            checkPhoneState();
        }
        if (requestCode == PERMISSION_READ_PHONE) {
            // An empty result array leads, after 500 ms, to prepared being set and afterAll being
            // called. afterAll can therefore also run from this path as well as from the login
            // callbacks.
            if (grantResults == null || grantResults.length == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepared = true;
                        afterAll();
                    }
                }, 500);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doGranted();
            }

        }
    }

    @Override
    public void onLoginSuccess(UserResp user) {
        // Success and failure both move on to the start-page request, so startup continues without
        // a logged-in user.
        afterAll();
    }

    @Override
    public void onLoginFail(String msg) {
        afterAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network receiver is registered with the application context each time the screen
        // resumes.
        NetworkStateReceiver.registerReceiver(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the base class's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    private void getAdv() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "startPage_getInfoByhref");
        entity.setData(params);
        // onFail sends the user to the intro screen after 500 ms.
        HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp<SplashItem>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goAndFinish(IntroActivity.class);
                    }
                }, 500);
            }

            @Override
            public void onResp(DataResp<SplashItem> baseResp) {
                // A reply with no data is treated like a failure and goes to the intro screen
                // after 500 ms.
                if (baseResp == null || baseResp.data == null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goAndFinish(IntroActivity.class);
                        }
                    }, 500);
                } else {
                    // When data comes back, hasAdv is set and the ad screen opens after the same
                    // 500 ms delay. goAndFinish then closes the splash.
                    hasAdv = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goAndFinish(AdvertiseActivity.class);
                        }
                    }, 500);
                }
            }
        });
    }

}

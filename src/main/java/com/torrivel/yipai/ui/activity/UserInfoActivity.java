/*
 * Shows and edits the signed-in user's profile: avatar, nickname, default shipping address, and
 * whether a phone and WeChat are bound. Setup creates two presenters, reads the cached user from
 * App, starts an asynchronous fetch of the default address and renders the user. Taps open other
 * screens, and their results return through onActivityResult, which is keyed by request code. A
 * new avatar goes from the popup, through either the camera (after a permission check) or the
 * album, then through the crop screen to PhotoUploadPresenter. uploadResult then stores the new
 * logo, sends the change through UserInfoPresenter and posts a UserInfoChangeEvent, which
 * onEventMainThread uses to re-render. The shared currentUser field drives both rendering and the
 * choice of bind or unbind screen.
 */
package com.torrivel.yipai.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.address.AddressApis;
import com.torrivel.address.data.AddressModel;
import com.torrivel.address.ui.AddressListActivity;
import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.ChooseUploadImageEvent;
import com.torrivel.yipai.event.UserInfoChangeEvent;
import com.torrivel.yipai.presenter.PhotoUploadPresenter;
import com.torrivel.yipai.presenter.UserInfoPresenter;
import com.torrivel.yipai.ui.activity.phoneBind.PhoneBindS1Activity;
import com.torrivel.yipai.ui.activity.phoneBind.PhoneBindS2Activity;
import com.torrivel.yipai.ui.activity.wxBind.WxBindS1Activity;
import com.torrivel.yipai.ui.activity.wxBind.WxUnbindS1Activity;
import com.torrivel.yipai.view.PhotoUploadView;
import com.torrivel.yipai.view.UserInfoView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements both view interfaces so that UserInfoPresenter can call render and resultStatus, and
 * PhotoUploadPresenter can call uploadResult, on this same activity.
 */
public class UserInfoActivity extends BaseToolbarActivity implements UserInfoView,PhotoUploadView {
    @Bind(R.id.avatarImg)
    ImageView avatarImg;
    @Bind(R.id.nicknameText)
    TextView nicknameText;
    @Bind(R.id.receive_name)
    TextView receiveName;
    @Bind(R.id.receive_phone)
    TextView receivePhone;
    @Bind(R.id.receive_address)
    TextView receiveAddress;
    @Bind(R.id.goto_myAddress)
    RelativeLayout gotoMyAddress;
    @Bind(R.id.add_Address)
    RelativeLayout addAddress;
    @Bind(R.id.bind_phone_icon)
    ImageView bindPhoneIcon;
    @Bind(R.id.unbind_phone_icon)
    ImageView unbindPhoneIcon;
    @Bind(R.id.phone_bind_status)
    TextView phoneBindStatus;
    @Bind(R.id.bind_wx_icon)
    ImageView bindWxIcon;
    @Bind(R.id.unbind_wx_icon)
    ImageView unbindWxIcon;
    @Bind(R.id.wechat_bind_status)
    TextView wechatBindStatus;

    /**
     * Set in initViewsAndEvents and replaced by user-change events and successful results.
     * bindPhone and bindWechat read it to choose a screen, and uploadResult writes the new logo
     * into it.
     */
    private UserResp currentUser;

    private UserInfoPresenter mPresenter;
    private PhotoUploadPresenter photoUploadPresenter;
    /**
     * Absolute path of the file the camera is asked to write. openCamera sets it before the camera
     * starts, and the camera result branch reads it back.
     */
    private String photoUrl;
    /**
     * The most recent avatar chooser, or null before the first one is shown. The user-change
     * handler dismisses it.
     */
    private PopupWindow popupWindow;
    private View photoView;
    /**
     * Request code of the camera permission request.
     */
    private final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    /**
     * Shared by the album picker and the crop screen, so one onActivityResult branch
     * takes both results and expects a "CROP_IMAGE" extra either way.
     */
    private final int CROP_RESULT_CODE = 3;
    /**
     * Nothing in this class sets it to true. When it is true, tapping the nickname shows a toast
     * instead of opening the nickname screen.
     */
    boolean isMaster = false;

    @Override
    protected void initViewsAndEvents() {
        mPresenter = new UserInfoPresenter(this,this);
        photoUploadPresenter = new PhotoUploadPresenter(this,this);
        // render reads fields from this user straight away, so App must return a non-null user
        // here.
        currentUser = App.getCurrentUser(this);
        setCenterTitle("我的资料");

        // The request is asynchronous, so the address rows may fill in after render has drawn the
        // user.
        getDefaultAddress();

        render(currentUser);

    }

    @Override
    protected boolean isBindEventBusHere() {
        // The onEvent methods below receive events only while this activity is registered on
        // EventBus, which this flag enables.
        return true;
    }



    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        // Posts act=address_getDefaultAddress and parses the reply as a DataResp wrapping an
        // Address.
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setUrl("http://api.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "address_getDefaultAddress");
        requestEntity.setData(params);
        HttpClient.getInst().post(requestEntity, new

                GsonRespCallback<DataResp<Address>>() {
                    @Override
                    protected void onFail(Request request, Exception e) {
                    }

                    @Override
                    public void onResp(DataResp<Address> baseResp) {
                        Log.e("-----------", baseResp.toString());

                        // With an address, the "add" row is hidden and the address row is filled.
                        // The address line joins state, city, region and street with single
                        // spaces, so A, B, C and D become "A B C D". Without data, only the "add"
                        // row shows.
                        if (baseResp.data != null&&baseResp!=null) {
                            addAddress.setVisibility(View.GONE);
                            gotoMyAddress.setVisibility(View.VISIBLE);
                            receiveName.setText(baseResp.data.getReceiver());
                            receivePhone.setText(baseResp.data.getPhone());
                            receiveAddress.setText(baseResp.data.getState()+" "+baseResp.data.getCity()
                                    +" "+baseResp.data.getRegion()+" "+baseResp.data.getAddress());

                        }else {
                            addAddress.setVisibility(View.VISIBLE);
                            gotoMyAddress.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * The update follows a successful avatar upload, so the chooser is dismissed if it is still
     * open. Then the event's user replaces currentUser and is rendered.
     */
    public void onEventMainThread(UserInfoChangeEvent event) {
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
        currentUser = event.getUser();
        render(currentUser);
    }
    /**
     * A null or empty path is ignored. Any other path goes on to the crop screen, whose result
     * arrives under CROP_RESULT_CODE.
     */
    public void onEvent(ChooseUploadImageEvent event) {
        if (!StringUtils.isEmpty(event.getFilePath())) {
            startCropImageActivity(event.getFilePath());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_info;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // Clicks other than action_settings, including Home/Up, go to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 填充数据
     * @param resp
     */
    @Override
    public void render(UserResp resp) {
        // Callbacks from network requests and events can arrive after the activity starts
        // finishing. This guard keeps render from touching views at that point.
        if (!isFinishing()) {
            // Shows img_head while the logo loads, and in its place if there is no logo.
            ImageHelper.loadCircleImage(avatarImg, R.drawable.img_head, resp.getLogo());
            nicknameText.setText(resp.getNickname());
            // An empty phone shows the unbound icon and the "未绑定" label; otherwise the bound icon
            // and "已绑定" show. The WeChat block below applies the same rule to wxopenid.
            if (StringUtils.isEmpty(resp.getPhone())) {
                unbindPhoneIcon.setVisibility(View.VISIBLE);
                bindPhoneIcon.setVisibility(View.GONE);
                phoneBindStatus.setText("未绑定");
            } else {
                unbindPhoneIcon.setVisibility(View.GONE);
                bindPhoneIcon.setVisibility(View.VISIBLE);
                phoneBindStatus.setText("已绑定");
            }
            if (StringUtils.isEmpty(resp.getWxopenid())) {
                unbindWxIcon.setVisibility(View.VISIBLE);
                bindWxIcon.setVisibility(View.GONE);
                wechatBindStatus.setText("未绑定");
            } else {
                unbindWxIcon.setVisibility(View.GONE);
                bindWxIcon.setVisibility(View.VISIBLE);
                wechatBindStatus.setText("已绑定");
            }
        }

    }

    @Override
    public void resultStatus(boolean result) {
        // A false result leaves the screen as it was. A true result re-reads the App-level user,
        // which the presenter's change is expected to have updated.
        if (result){
            currentUser = App.getCurrentUser();
            render(currentUser);
        }
    }

    /**
     * 更改头像
     */
    @OnClick(R.id.change_avatar)
    void changeAvatar() {
        // The popup is anchored to the avatar view, but it fills the screen and sits at the bottom
        // centre.
        showPopWindow(avatarImg);

    }

    /**
     * 更改昵称
     */
    @OnClick(R.id.goto_nickname)
    void changeNickname() {
        if (isMaster){
            Toast.makeText(this,"如需更改姓名请联系客服人员：4000000000",Toast.LENGTH_SHORT).show();
        }else {
            // CODE_NICKNAME is handled in onActivityResult by re-rendering from the App-wide user,
            // whatever the result code.
            goForResult( MyNicknameActivity.class, Constants.RequestCode.CODE_NICKNAME);
        }
    }

    /**
     * 更改我的地址
     */
    @OnClick({R.id.goto_myAddress,R.id.add_Address})
    void changeMyAddress() {
        // Request code 18 must match the address case in onActivityResult, where the chosen
        // address is read.
        AddressListActivity.startForResult(this, 18);

    }


    /**
     * 绑定手机
     */
    @OnClick(R.id.phone_bind)
    void bindPhone() {
        // No phone yet opens the first binding step; an existing phone opens the second step. The
        // choice uses currentUser as last rendered.
        if (StringUtils.isEmpty(currentUser.getPhone())) {
            go(PhoneBindS1Activity.class);
        } else {
            go(PhoneBindS2Activity.class);
        }
    }


    /**
     * 绑定微信
     */
    @OnClick(R.id.wechat_bind)
    void bindWechat() {
        // No WeChat openid opens the bind flow; an existing one opens the unbind flow.
        if (StringUtils.isEmpty(currentUser.getWxopenid())) {
            go(WxBindS1Activity.class);
        } else {
            go(WxUnbindS1Activity.class);
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    public void showPopWindow(View view) {
        // A new view and window are built on every call. setAlpha(150) out of 255 makes the
        // layout's own background partly transparent, and it requires that background to be set.
        photoView = LayoutInflater.from(this).inflate(R.layout.change_avatar_pop, null);
        photoView.getBackground().setAlpha(150);
        popupWindow = new PopupWindow(
                photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A fully transparent background drawable, together with outside touches, lets taps
        // outside the content or Back dismiss the popup on platform versions that need a
        // background for that.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        TextView takePhoto = (TextView) photoView.findViewById(R.id.take_photo);
        TextView photoAlbum = (TextView) photoView.findViewById(R.id.photo_album);
        TextView cancelTake = (TextView) photoView.findViewById(R.id.cancel_take);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // Opening the camera is posted to run on a later main-loop turn, so the popup
                // finishes dismissing before the permission dialog or the camera appears.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                    }
                });
            }
        });

        // 相册选择图片
        photoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                // The CROP flag asks the album to crop, and that result returns under
                // CROP_RESULT_CODE together with the crop screen's own result.
                bundle.putBoolean("CROP",true);
                goForResult(AlbumListActivity.class, bundle, CROP_RESULT_CODE);
            }
        });
        // 取消
        cancelTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // CODE_NICKNAME comes from the nickname screen. Nothing in this class launches with
            // CODE_SIGN, and it is handled the same way.
            case Constants.RequestCode.CODE_NICKNAME:
            case Constants.RequestCode.CODE_SIGN:
                render(App.getCurrentUser());
                break;
            // 291 is the request code openCamera uses to start the camera.
            case 291:
                switch (resultCode) {
                    case RESULT_OK:
                        // photoUrl is kept in the saved instance state, so it survives the
                        // activity being recreated while the camera is open.
                        File pfile = new File(photoUrl);
                        // The crop screen only starts if the camera actually wrote the file.
                        // Without the file, nothing happens.
                        if (pfile.exists()) {
                            startCropImageActivity(photoUrl);

                        }
                        break;
                    case RESULT_CANCELED:
                        break;
                    default:
                        break;
                }

                break;
            case CROP_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("CROP_IMAGE");
                    // The loading dialog opened here is hidden in uploadResult, on both success
                    // and failure.
                    showLoading("正在上传中...", false);
                    photoUploadPresenter.upload(path);
                }
                break;
                // Address pick: the chosen address is shown at once and saved as primary
                // (setPrimary(1)). The server reply is ignored; on failure the server's default
                // address is loaded again.
                case 18:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (null != extras) {
                        AddressModel address = (AddressModel) extras.getSerializable("ADDRESS");
                        if (address!= null) {
                            addAddress.setVisibility(View.GONE);
                            gotoMyAddress.setVisibility(View.VISIBLE);
                            receiveName.setText(address.getReceiver());
                            receivePhone.setText(address.getPhone());
                            receiveAddress.setText(address.getState()+" "+address.getCity()+" "+address.getRegion()+" "+address.getAddress());
                            address.setPrimary(1);
                            AddressApis.modify(address, new GsonRespCallback<BaseResp>() {
                                @Override
                                protected void onFail(Request request, Exception e) {
                                    showToast("设置默认地址失败");
                                    getDefaultAddress();
                                }

                                @Override
                                public void onResp(BaseResp baseResp) {
                                }
                            });

                        }

                    }
                }
        }

    }

    private void startCropImageActivity(String path) {
        // Starts the crop screen with CROP_RESULT_CODE, so its result reaches the same branch as
        // an album pick.
        ClipImageActivity.startActivity(this, path, CROP_RESULT_CODE);
    }

    private void openCamera(){

        // Without the permission, it requests the permission and returns. If the permission is
        // granted, onRequestPermissionsResult calls openCamera again, which then takes the else
        // branch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String targetDir = getFilePath();
        File dir = new File(targetDir);
        if (!dir.exists()) {
        dir.mkdirs();
        }
        long timestamp = System.currentTimeMillis();
        // The file name uses the current time in milliseconds, so a timestamp of 12345 gives
        // "photo12345.jpg" in targetDir.
        String filename = "photo" + timestamp + ".jpg";
        // targetDir already ends in "/", so this yields the full file path.
        String fileFullName = String.format(targetDir + filename);
        photoUrl = fileFullName;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileFullName)));
        startActivityForResult(intent, 291);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since only CAMERA is requested. A denial does
        // nothing and leaves the camera closed.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera output path so onRestoreInstanceState can bring it back before the
        // camera result is handled.
        outState.putString("photoUrl", photoUrl);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUrl = savedInstanceState.getString("photoUrl");
    }

    /**
     * Uses external storage when it is mounted and its root exists, and the app's internal files
     * directory otherwise. Both paths add the package name and "photo", with a trailing slash, for
     * example "<external root>/<package>/photo/".
     */
    private String getFilePath() {
        String fileDir = "photo";
        boolean isSdCardExists = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean isRootDirExists = Environment.getExternalStorageDirectory().exists();
        return isSdCardExists && isRootDirExists
                ? String.format("%s/%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), mContext.getPackageName(), fileDir)
                : String.format("%s/%s/%s/", mContext.getApplicationContext().getFilesDir().getAbsolutePath(), mContext.getPackageName(), fileDir);
    }

    @Override
    public void uploadResult(String upPath, boolean result) {

        // On failure it shows a toast, hides the loading dialog and stops there. On success it
        // stores upPath as the logo, sends the changed user through the presenter and posts the
        // event that re-renders this screen. It also sets the App-level user's logo, which
        // resultStatus and the nickname result read.
        if (!isFinishing()) {
            if (!result) {
                showToast("上传失败！");
                hideLoading();
                return;
            }
            currentUser.setLogo(upPath);
            mPresenter.changeInfo(currentUser);
            EventBus.getDefault().post(new UserInfoChangeEvent(currentUser));
            App.getCurrentUser().setLogo(upPath);
            showToast("上传成功！");
            hideLoading();
        }

    }
}

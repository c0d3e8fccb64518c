/*
 * Drives the user info screen: it shows the current user, sends profile edits, uploads a new cover
 * image, and logs out. Cover upload chains into changeInfo, so a successful upload leads to a
 * second request that saves the returned image URL on the current user. Network results reach the
 * UserInfoView through asynchronous callbacks. loadData and logout act on App's current-user state
 * synchronously.
 */
package com.torrivel.yipai.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.torrivel.library.utils.ImageUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.utils.UserKeeper;
import com.torrivel.yipai.view.UserInfoView;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

public class UserInfoPresenter {
    private Context context = null;
    private UserInfoView userInfoView = null;

    public UserInfoPresenter(Context context, UserInfoView userInfoView) {
        this.context = context;
        this.userInfoView = userInfoView;
    }

    public void loadData(){
        // The context is cast to Activity, so this presenter must be built with an Activity for
        // loadData to work.
        UserResp user = App.getCurrentUser((Activity)context);
        userInfoView.render(user);
    }


    public void changeInfo(UserResp userInfo) {
        ApiClient.getInst().modifyUserInfo(userInfo, new GsonRespCallback<Void>() {

            @Override
            protected void onFail(Request request, IOException e) {
                userInfoView.hideLoading();
                // An unknown host is shown as a network error. Any other I/O failure is reported
                // as a failed save.
                if(e instanceof UnknownHostException){
                    userInfoView.showNetError();
                }else{
                    userInfoView.resultStatus(false);
                }
            }

            @Override
            public void onResp(BaseResp<Void> baseResp) {
                // Success is decided by code 200 alone, not by isSuccess as in the room
                // presenters.
                if(baseResp.code == 200){
                    userInfoView.resultStatus(true);
                }else{
                    userInfoView.resultStatus(false);
                }
            }
        });
    }

    public void cover(String imgPath){
        File destFile = null;
        try {
            // The image is recompressed at quality 100 and written back over its own path. If that
            // throws or yields null, the upload is abandoned with an error.
            destFile = ImageUtils.compressByQuality(imgPath, 100, new File(imgPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(destFile == null){
            userInfoView.showError("上传图片失败!");
            return;
        }
        ApiClient.getInst().upload(
                new File(imgPath),
                "image/jpeg",
                new GsonRespCallback<Map<String, String>>() {

            @Override
            protected void onFail(Request request, IOException e) {
                Log.d("uploadException----",e.toString());
                userInfoView.showToast("修改失败");
            }

            @Override
            public void onResp(BaseResp<Map<String, String>> baseResp) {
                // The URL is accepted only when code is 200 and the data map holds a non-empty
                // imgUrl. It is set on the current user object, which is then sent whole through
                // changeInfo.
                if(baseResp.code == 200 && baseResp.data != null && !StringUtils.isEmpty(baseResp.data.get("imgUrl"))){
                    UserResp user = App.getCurrentUser();
                    user.setCoverimg(baseResp.data.get("imgUrl"));
                    changeInfo(user);
                }else{
                    userInfoView.showToast(baseResp.message);
                }
            }
            });
    }

    public void logout() {
        UserResp currentUser = App.getCurrentUser();
        if(currentUser != null){
            // With no signed-in user the clearing step is skipped, but the view still gets a
            // successful result.
            App.setCurrentUser(null);
            UserKeeper.clear(context);
        }
        userInfoView.resultStatus(true);
    }
}

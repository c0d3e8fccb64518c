/*
 * Collects a phone number and a WeChat ID and posts them as an application request. onClick checks
 * the input, then builds a form map with the action name and both values. On a 200 reply it moves
 * to ExpandPlanActivity and closes this screen; any other code, or a network failure, only shows a
 * toast.
 */
package com.torrivel.yipai.ui.activity;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.yipai.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ExpandApplyActivity extends BaseToolbarActivity {

    @Bind(R.id.phone)
    ClearEditText phone;
    @Bind(R.id.wechat_num)
    ClearEditText wechatNum;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("提交申请");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expand_apply;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @OnClick(R.id.submit_button)
    public void onClick() {
        String mPhone = phone.getText().toString();
        String mWechat = wechatNum.getText().toString();
        // A phone number is optional, but one that is typed must pass StringUtils.isPhone; an
        // invalid number blocks submission even when a WeChat ID is filled in.
        if(!StringUtils.isEmpty(mPhone) && !StringUtils.isPhone(mPhone)){
            showToast("请填写正确的手机号");
        }else if(StringUtils.isEmpty(mPhone) && StringUtils.isEmpty(mWechat)){
            showToast("手机号和微信号至少填写一项");
        }else{
            RequestEntity entity = new RequestEntity();
            entity.setUrl("http://api.example");
            Map<String, String> params=new HashMap<>();
            params.put("act","extension_addExtension");
            params.put("phone",mPhone);
            params.put("wxname",mWechat);
            entity.setData(params);
            HttpClient.getInst().post(entity, new GsonRespCallback<DataResp>(){

                @Override
                protected void onFail(Request request, Exception e) {
                    showToast("网络异常，申请提交失败，请稍后重试");
                }

                @Override
                public void onResp(DataResp baseResp) {
                    if (baseResp.code != 200) {
                        showToast(baseResp.message);
                    } else {
                        showToast("恭喜您申请成功");
                        goAndFinish(ExpandPlanActivity.class);
                    }
                }
            });
        }
    }
}

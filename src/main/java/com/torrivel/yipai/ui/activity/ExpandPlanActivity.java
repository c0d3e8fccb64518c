/*
 * Shows one of two layouts, depending on a status reported by the server. For a signed-in user,
 * initViewsAndEvents posts the extension_isExtension action, and a 200 reply is passed to
 * renderPage. renderPage shows either the invitation code section or the other section, with the
 * apply button or the audit button. The apply and poster buttons open their own screens.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.ExpandResp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ExpandPlanActivity extends BaseToolbarActivity {
    @Bind(R.id.not_expand_part)
    LinearLayout notExpandPart;
    @Bind(R.id.invitation_code)
    TextView invitationCode;
    @Bind(R.id.has_expand_part)
    LinearLayout hasExpandPart;
    @Bind(R.id.apply_button)
    Button applyButton;
    @Bind(R.id.audit_button)
    Button auditButton;

    private String extentionCode;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("推广计划");
        // With no current user no request is sent, so both sections keep the state they have in
        // the layout.
        if (App.getCurrentUser(this) != null) {
            jdugeExtension();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expand_plan;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @OnClick({R.id.apply_button, R.id.poster_button})
    public void onClick(View view) {
        // Both buttons share this handler, and the view id picks the screen to open.
        switch (view.getId()) {
            case R.id.apply_button:
                go(ExpandApplyActivity.class);
                break;
            case R.id.poster_button:
                go(ExpandPosterActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * 判断是否推广员
     */
    private void jdugeExtension() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> params=new HashMap<>();
        params.put("act","extension_isExtension");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<ExpandResp>>(){

            @Override
            protected void onFail(Request request, Exception e) {
                showToast("获取推广员状态失败，请稍后重试");
            }

            @Override
            public void onResp(DataResp<ExpandResp> baseResp) {
                // On a non-200 code the server message is shown and the page is left as it was
                // laid out.
                if (baseResp.code != 200) {
                    showToast(baseResp.message);
                } else {
                    renderPage(baseResp.data);
                }
            }
        });
    }

    /**
     * Status 2 shows the code section and hides the other one; any other status shows
     * notExpandPart, where status 1 swaps the apply button for the audit button. Example: status 0
     * shows notExpandPart with applyButton visible.
     */
    private void renderPage(ExpandResp expandResp){
        if(expandResp.status == 2){ //推广员
            // extentionCode is kept only in this field and in the text view; every status other
            // than 2 clears it.
            extentionCode = expandResp.invitecode;
            invitationCode.setText(extentionCode);
            notExpandPart.setVisibility(View.GONE);
            hasExpandPart.setVisibility(View.VISIBLE);
        }else{
            extentionCode = "";
            notExpandPart.setVisibility(View.VISIBLE);
            hasExpandPart.setVisibility(View.GONE);
            if(expandResp.status == 1){ //审核中
                applyButton.setVisibility(View.GONE);
                auditButton.setVisibility(View.VISIBLE);
            }else{
                applyButton.setVisibility(View.VISIBLE);
                auditButton.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Offers a full-width popup of four share targets: WeChat chat, WeChat moments, QQ and Weibo. Each
 * button's click shows the host activity's loading indicator, then hands the share parameters to
 * SDKHelper, or to a Weibo share activity. The host activity must implement BaseView.
 */
package com.torrivel.yipai.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.R;
import com.torrivel.yipai.share.SDKHelper;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.share.WeiboShareEntryActivity;

public class ShareBoard extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "ShareBoard";
    private Activity mActivity;
    /**
     * Content to share, passed unchanged to whichever target the user picks.
     */
    private ShareParam param;

    public ShareBoard(Activity activity, ShareParam param) {
        super(activity);
        mActivity = activity;
        this.param = param;

        Log.w(TAG, String.format("ShareBoard : 分享内容 >> %s", param));
        initView(activity);
    }

    private void initView(Context context) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.share_board, null);
        // All four buttons share this popup as listener; onClick tells them apart by view id.
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.sina).setOnClickListener(this);
        setContentView(view);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cast throws ClassCastException unless the activity given to the constructor
        // implements BaseView.
        BaseView baseView = (BaseView) mActivity;
        // Loading is shown before the switch, so it starts for every one of the four buttons.
        baseView.showLoading();
        switch (id) {
            case R.id.wechat:
                // Chat and moments share one SDKHelper call and differ only in the scene constant.
                SDKHelper.shareToWeChat(mActivity, param, SDKHelper.SCENE_SESSION);
                break;
            case R.id.wechat_circle:
                SDKHelper.shareToWeChat(mActivity, param, SDKHelper.SCENE_TIMELINE);
                break;
            case R.id.qq:
                SDKHelper.shareToQQ(mActivity, param);
                break;
            case R.id.sina:
                // Weibo goes through a separate activity rather than SDKHelper. param travels as
                // an intent extra under "KEY_SHARE_INFO", so ShareParam must be Parcelable or
                // Serializable.
                Intent intent = new Intent(mActivity, WeiboShareEntryActivity.class);
                intent.putExtra("KEY_SHARE_INFO", param);
                mActivity.startActivity(intent);
                break;
        }
    }

}

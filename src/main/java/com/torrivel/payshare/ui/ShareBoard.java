/*
 * Full-screen popup offering share targets for WeChat friends, WeChat moments, QQ and Weibo, plus
 * two ways to close it. It is built either with a ShareParam for content sharing or with a File
 * for image sharing, and both constructors run initView to wire every button to onClick. Each
 * click first dismisses the popup, then calls the matching SDKHelper method. The photo variant is
 * chosen whenever a file was given or no param exists. Call show with any view in the target
 * window to center the board.
 */
package com.torrivel.payshare.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torrivel.payshare.R;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.ShareParam;

import java.io.File;

public class ShareBoard extends PopupWindow implements View.OnClickListener {

	private static final String TAG = "ShareBoard";

	private Activity mActivity;
	private ShareParam param;
	/**
	 * Set only by the File constructor; when it is present, onClick picks the photo-sharing calls.
	 */
	private File shareFile;

	public ShareBoard(Activity activity, ShareParam param) {
		super(activity);
		this.mActivity = activity;
		this.param = param;
		Log.w(TAG, String.format("ShareBoard : 分享内容 >> %s", param));
		initView(activity);
	}

	public ShareBoard(Activity activity, File shareFile) {
		super(activity);
		this.mActivity = activity;
		this.shareFile = shareFile;
		initView(activity);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the layout's own root size is replaced by the MATCH_PARENT
		// width and height set below.
		View contentView = inflater.inflate(R.layout.share_board, null);
		contentView.findViewById(R.id.wechat).setOnClickListener(this);
		contentView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		contentView.findViewById(R.id.qq).setOnClickListener(this);
		contentView.findViewById(R.id.sina).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.out_part).setOnClickListener(this);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// With focusable set, a non-null background lets the back key and outside touches close
		// the popup.
		this.setBackgroundDrawable(new ColorDrawable());
		this.setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Dismissing before branching means every button, share targets included, closes the board
		// before its share call starts.
		dismiss();
		if (vId == R.id.wechat) {
			// A board built with a File has a null param and takes the photo call, while one built
			// with only a ShareParam takes the param call; the same test repeats for each target
			// below.
			if (shareFile != null || param == null) {
				SDKHelper.sharePhotoToFriend(mActivity, shareFile);
			} else {
				// SCENE_SESSION: WeChat friend
				SDKHelper.shareToWeChat(mActivity, param, SDKHelper.SCENE_SESSION);
			}
		} else if (vId == R.id.wechat_circle) {
			if (shareFile != null || param == null) {
				SDKHelper.sharePhotoToCircle(mActivity, shareFile);
			} else {
				// SCENE_TIMELINE: WeChat moments
				SDKHelper.shareToWeChat(mActivity, param, SDKHelper.SCENE_TIMELINE);
			}
		} else if (vId == R.id.qq) {
			if (shareFile != null || param == null) {
				SDKHelper.sharePhotoToQQ(mActivity, shareFile);
			} else {
				SDKHelper.shareToQQ(mActivity, param);
			}
		} else if (vId == R.id.sina) {
			if (shareFile != null || param == null) {
				SDKHelper.sharePhotoToWeibo(mActivity, shareFile);
			} else {
				SDKHelper.shareToWeibo(mActivity, param);
			}
		} else if (vId == R.id.btn_cancel) {
			dismiss();
		} else if (vId == R.id.out_part) {
			dismiss();
		}
	}

	/**
	 * Centered over the parent's window with zero offset in both directions.
	 */
	public void show(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}

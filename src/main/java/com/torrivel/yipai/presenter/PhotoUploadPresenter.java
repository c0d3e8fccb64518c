/*
 * Compresses a local image and uploads it, reporting the result to a PhotoUploadView. Compression
 * runs on the calling thread before the request is sent. The upload callbacks then hide the
 * loading state and either pass on the image URL or show an error.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.torrivel.library.utils.ImageUtils;
import com.torrivel.yipai.biz.entity.UploadResp;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.PhotoUploadView;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

public class PhotoUploadPresenter {
	private PhotoUploadView photoUploadView;
	private Context context;
	
	public PhotoUploadPresenter(PhotoUploadView photoUploadView, Context context) {
		this.photoUploadView = photoUploadView;
		this.context = context;
	}
	
	public void upload(String imagePath) {
		File compressedFile = null;
		try {
			// Compresses at quality 60, and the third argument is a File for the same path. An
			// IOException is printed and leaves compressedFile null.
			compressedFile = ImageUtils.compressByQuality(imagePath, 60, new File(imagePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null file stops here with the same error text used for upload failures, and no request
		// is sent.
		if (compressedFile == null) {
			photoUploadView.hideLoading();
			photoUploadView.showError("上传图片失败!");
		} else {
			
			// The upload is labelled as JPEG whatever the source format, since this value is a
			// constant.
			String imageType = "image/jpeg";
			ApiClient.getInst().upload(compressedFile, imageType, new GsonRespCallback<UploadResp>() {
				
				@Override
				protected void onFail(Request request, IOException e) {
					Log.d("uploadException----", e.toString());

					if(e instanceof UnknownHostException){
						photoUploadView.showNetError();
					}else{
						photoUploadView.showError("上传图片失败!");
					}
					// Loading is hidden on every failure; an unknown host shows the network error,
					// any other failure the upload error.
					photoUploadView.hideLoading();
				}
				
				@Override
				public void onResp(BaseResp<UploadResp> resp) {
					photoUploadView.hideLoading();
					// uploadResult is only called when data is present; otherwise the view
					// stops loading and shows an error.
					if (resp != null && resp.data != null)
						photoUploadView.uploadResult(resp.data.getImgUrl(), true);
					else
						photoUploadView.showError("上传图片失败!");
				}
			});
		}
	}
}

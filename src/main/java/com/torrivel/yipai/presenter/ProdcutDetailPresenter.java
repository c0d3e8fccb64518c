/*
 * Backs a product detail screen for one product id fixed at construction: it loads the product's
 * details, creates an order for it, and adds or removes it from favourites. Every callback first
 * hides the view's loading state, whether the request succeeded or failed. No favourite state is
 * kept here, so the view decides whether to call collect or collectCancel.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.torrivel.order.data.OrderModel;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.biz.entity.ProductDetailEntity;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.ProductDetailView;

import java.io.IOException;
import java.net.UnknownHostException;

public class ProdcutDetailPresenter {
	private Context context;
	private ProductDetailView view;
	private int pid;


	public ProdcutDetailPresenter(Context context, ProductDetailView view, int pid) {
		this.context = context;
		this.view = view;
		this.pid = pid;
	}

	public void loadData() {

		// Only an unknown host shows the network error, and other failures just hide loading. The
		// response data goes to render as received.
		ApiClient.getInst().mallProductInfo(pid, new GsonRespCallback<ProductDetailEntity>() {

			@Override
			protected void onFail(Request request, IOException e) {
				view.hideLoading();
				if(e instanceof UnknownHostException){
					view.showNetError();
				}
			}

			@Override
			public void onResp(BaseResp<ProductDetailEntity> resp) {
				view.hideLoading();
				view.render(resp.data);
			}
		});

	}

	public void order() {
		// A failure and a response without order data both show the same retry toast. Otherwise
		// the view gets the order to show.
		ApiClient.getInst().mallCreateOrder(pid, new GsonRespCallback<OrderModel>() {

			@Override
			protected void onFail(Request request, IOException e) {
				view.hideLoading();
				view.showToast("创建订单失败,请重试!");
			}

			@Override
			public void onResp(BaseResp<OrderModel> resp) {
				view.hideLoading();
				if(null != resp && null != resp.data){
					view.showOrder(resp.data);
				}else{
					view.showToast("创建订单失败,请重试!");
				}
			}
		});
	}


	public void collect() {
		// TYPE_PRODUCT is passed with the product id, unlike TYPE_POST used for posts.
		ApiClient.getInst().favor(pid, Constants.FavorType.TYPE_PRODUCT, new GsonRespCallback<Void>() {
			
			@Override
			protected void onFail(Request request, IOException e) {
				view.hideLoading();
			}
			
			@Override
			public void onResp(BaseResp<Void> resp) {
				view.hideLoading();
					// A refused collect leaves the product as it was.
					if (resp.isSuccess()) {
						view.favorSuss();
					}
				
			}
		});
		
	}

	public void collectCancel() {
		// A failure hides loading and logs. A refused removal leaves the product as it was, as in
		// collect.
		ApiClient.getInst().favorDelete(pid, Constants.FavorType.TYPE_PRODUCT, new GsonRespCallback<Void>() {
			
			@Override
			protected void onFail(Request request, IOException e) {

				view.hideLoading();
				Log.e("error", "------");
				
			}
			
			@Override
			public void onResp(BaseResp<Void> resp) {
				view.hideLoading();
					if (resp.isSuccess()) {
						view.cancelFavorSuss();
					}
				
			}
		});
	}

}

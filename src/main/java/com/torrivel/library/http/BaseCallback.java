/*
 * Adapts a Retrofit callback so each response first hides the view's loading indicator. Success
 * then goes to requestSuccess, network failures to the view's network-error display, and other
 * failures to requestFailed.
 */
package com.torrivel.library.http;

import com.torrivel.library.base.BaseView;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class BaseCallback<T> implements Callback<T> {

	private BaseView view;

	public BaseCallback(BaseView view) {
		this.view = view;
	}

	@Override
	public void success(T args, retrofit.client.Response response) {
		view.hideLoading();
		requestSuccess(args, response);
	}

	@Override
	public void failure(RetrofitError error) {
		view.hideLoading();
		// A null error still reaches requestFailed, so subclasses must accept null.
		if (error == null) {
			requestFailed(error);
		} else if (error.getKind() == RetrofitError.Kind.NETWORK) {
			view.showNetError();
		} else {
			requestFailed(error);
		}
	}

	protected abstract void requestSuccess(T args, retrofit.client.Response response);

	protected abstract void requestFailed(RetrofitError error);

}

/*
 * Stores a context and a SplashView passed in by the caller and defines no behaviour beyond
 * holding them.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.view.SplashView;

public class SplashPresenter {

    private Context context;

    private SplashView view;

    public SplashPresenter(Context context, SplashView view) {
        this.context = context;
        this.view = view;
    }
}

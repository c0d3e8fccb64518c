/*
 * Shows the mall catalog menu as a full-width popup. The constructor inflates the menu layout,
 * binds its seven catalog buttons to one click handler, and sets up the popup's size and touch
 * behavior.
 */
package com.torrivel.yipai.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrivel.yipai.R;

/**
 * 商城分类 菜单面板
 */
class MallCatalogBoard extends PopupWindow {

    private Activity activity;

    public MallCatalogBoard(Activity activity) {
        this.activity = activity;

        initView(activity);
    }

    private void initView(Activity activity) {
        // Inflating without a parent ignores the root's layout params; the popup's size comes from
        // setWidth and setHeight below.
        View mView = LayoutInflater.from(activity).inflate(R.layout.menu_mall, null);
        // Binding this popup to the inflated view attaches the seven catalog click handlers
        // listed on onMenuItemClick.
        ButterKnife.bind(this, mView);
        setContentView(mView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input such as the back key. Setting a background
        // drawable is what lets outside touches dismiss it on older platform versions.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
    }


    @OnClick({R.id.catalog_all, R.id.catalog_cuiyu, R.id.catalog_angong, R.id.catalog_chaxiang
            , R.id.catalog_jinxiu, R.id.catalog_wenwuan, R.id.catalog_zhumu})
    void onMenuItemClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }
}

/*
 * Binds BrandDetailActivity's seven view fields by id and forwards grid item clicks to itemClick;
 * unbind nulls the fields, while the item-click listener stays set on the grid view.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.yipai.R;

public class BrandDetailActivity$$ViewBinder<T extends BrandDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each findRequiredView throws if its id is not in the layout, naming the field in the
		// message, so binding fails at once rather than leaving a field null.
		view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
		target.logo = (CircleImageView) finder.castView(view, R.id.logo, "field 'logo'");
		view = finder.findRequiredView(source, R.id.name, "field 'name'");
		target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
		view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
		target.desc = (TextView) finder.castView(view, R.id.desc, "field 'desc'");
		// productList is looked up once for both the field and the item-click binding, so its
		// error text names both.
		view = finder.findRequiredView(source, R.id.product_list, "field 'productList' and method 'itemClick'");
		target.productList = (NoScrollGridView) finder.castView(view, R.id.product_list, "field 'productList'");
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
				target.itemClick(p2);
			}
		});
		view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
		target.footer = (RelativeLayout) finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
		view = finder.findRequiredView(source, R.id.goods_part, "field 'goodsPart'");
		target.goodsPart = (LinearLayout) finder.castView(view, R.id.goods_part, "field 'goodsPart'");
		view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
		target.mScrollView = (MyScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
	}

	@Override
	public void unbind(T target) {
		target.logo = null;
		target.name = null;
		target.desc = null;
		target.productList = null;
		target.footer = null;
		target.goodsPart = null;
		target.mScrollView = null;

	}
}

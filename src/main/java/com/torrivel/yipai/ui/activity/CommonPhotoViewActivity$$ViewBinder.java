/*
 * Binds the gallery view of CommonPhotoViewActivity to its field by id, failing if the layout
 * lacks it, and clears the field again on unbind.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torrivel.yipai.R;

public class CommonPhotoViewActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.CommonPhotoViewActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.gallery, "field 'gallery'");
  }

  @Override
  public void unbind(T target) {
    target.gallery = null;
  }
}

/*
 * Connects SearchActivity's six annotated views and three click handlers to the layout. bind finds
 * each required id, assigns the field views on the target and sets debounced click listeners that
 * call back, search or clear. unbind nulls the six fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.FlowLayout;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.yipai.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing. castView also fails
    // if the view isn't of the field's type.
    view = finder.findRequiredView(source, R.id.condition_text, "field 'conditionText'");
    target.conditionText = finder.castView(view, R.id.condition_text, "field 'conditionText'");
    view = finder.findRequiredView(source, R.id.history_list, "field 'historyList'");
    target.historyList = finder.castView(view, R.id.history_list, "field 'historyList'");
    // clear_history is both a field and a click source. Its listener runs target.clear, which also
    // hides this same view.
    view = finder.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'clear'");
    target.clearHistory = finder.castView(view, R.id.clear_history, "field 'clearHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clear();
        }
      });
    view = finder.findRequiredView(source, R.id.hot_search_list, "field 'hotSearchList'");
    target.hotSearchList = finder.castView(view, R.id.hot_search_list, "field 'hotSearchList'");
    view = finder.findRequiredView(source, R.id.hot_search, "field 'hotSearch'");
    target.hotSearch = finder.castView(view, R.id.hot_search, "field 'hotSearch'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is used as a plain View, so it is assigned without a cast.
    target.line = view;
    // btn_back and btn_search are only click sources. They are not stored, and unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.search();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.conditionText = null;
    target.historyList = null;
    target.clearHistory = null;
    target.hotSearchList = null;
    target.hotSearch = null;
    target.line = null;
  }
}

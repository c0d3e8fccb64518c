/*
 * Wires the user-detail screen's views into AttentionDetailActivity. bind finds each of seven
 * required views by id in the source and casts it into the matching target field. It also gives
 * the follow button a debounced click listener that calls addFocus. unbind clears the same seven
 * fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class AttentionDetailActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.AttentionDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id makes bind fail at once with the quoted field
        // name, rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.attention_detail_avatar, "field 'attentionDetailAvatar'");
        target.attentionDetailAvatar = finder.castView(view, R.id.attention_detail_avatar, "field 'attentionDetailAvatar'");
        view = finder.findRequiredView(source, R.id.attention_detail_btn, "field 'attentionDetailBtn' and method 'addFocus'");
        target.attentionDetailBtn = finder.castView(view, R.id.attention_detail_btn, "field 'attentionDetailBtn'");
        // The debouncing listener ignores a tap that arrives right after another, so a quick
        // double tap calls addFocus once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.addFocus();
                }
            });
        view = finder.findRequiredView(source, R.id.attention_detail_focus, "field 'attentionDetailFocus'");
        target.attentionDetailFocus = finder.castView(view, R.id.attention_detail_focus, "field 'attentionDetailFocus'");
        view = finder.findRequiredView(source, R.id.attention_detail_fens, "field 'attentionDetailFens'");
        target.attentionDetailFens = finder.castView(view, R.id.attention_detail_fens, "field 'attentionDetailFens'");
        view = finder.findRequiredView(source, R.id.attention_detail_intro, "field 'attentionDetailIntro'");
        target.attentionDetailIntro = finder.castView(view, R.id.attention_detail_intro, "field 'attentionDetailIntro'");
        view = finder.findRequiredView(source, R.id.attention_detail_auction, "field 'attentionDetailAuction'");
        target.attentionDetailAuction = finder.castView(view, R.id.attention_detail_auction, "field 'attentionDetailAuction'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views, so the view tree is not
        // kept alive through them.
        target.attentionDetailAvatar = null;
        target.attentionDetailBtn = null;
        target.attentionDetailFocus = null;
        target.attentionDetailFens = null;
        target.attentionDetailIntro = null;
        target.attentionDetailAuction = null;
        target.scrollView = null;
    }
}

/*
 * Lists, page by page, the users followed by the user whose id arrives under "KEY_MASTER_ID", each
 * row built from getTargetId. It works like the fans screen, but every presenter load call passes
 * true. Results come back through firstPage, nextPage and noMore, which fill and redraw the
 * adapter's data list. operationResult redraws the rows after a follow request. Pull-to-refresh
 * restarts at page one, and scrolling to the end fetches the next page.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.PersonalFens;
import com.torrivel.yipai.presenter.MasterFensFocusPresenter;
import com.torrivel.yipai.view.MasterFensFocusView;

import java.util.ArrayList;

public class MasterFocusActivity extends BaseToolbarActivity implements MasterFensFocusView,
        SwipeRefreshLayout.OnRefreshListener, SimplePagedView<PersonalFens>, PLALoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.master_focus_refresh_layout)
    XSwipeRefreshLayout masterFocusRefreshLayout;
    @Bind(R.id.master_focus_list)
    PLALoadMoreListView masterFocusList;
    @Bind(R.id.none_view)
    LinearLayout noneView;
    @Bind(R.id.none_view_img)
    ImageView noneViewImg;
    @Bind(R.id.none_view_text)
    TextView noneViewText;

    private BasicAdapter<PersonalFens> adapter;
    private MasterFensFocusPresenter presenter;
    private int userId;
    private int myId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If the key is absent, userId stays 0, the default of Bundle.getInt.
        userId = extras.getInt("KEY_MASTER_ID");
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    /**
     * Creates the presenter first because the row click handlers call it, and reads myId before
     * rendering. It starts the spinner ahead of initLoad, and firstPage is what stops it.
     */
    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("关注");
        presenter = new MasterFensFocusPresenter(this, this, this);
        masterFocusList.setOnLoadMoreListener(this);
        masterFocusRefreshLayout.setOnRefreshListener(this);
        masterFocusRefreshLayout.setColorSchemeColors(ContextCompat.getColor(MasterFocusActivity.this, R.color.v3_red));

        // render uses myId to hide both follow buttons on the signed-in user's own row.
        myId = App.getCurrentUser(this).getId();
        adapter = new BasicAdapter<PersonalFens>(this, R.layout.item_fens_v2) {
            @Override
            protected void render(ViewHolder holder, final PersonalFens item, int position) {
                // An empty logo falls back to img_head; otherwise the logo loads as a circle with
                // img_head as the placeholder.
                if (StringUtils.isEmpty(item.getTargetId().getLogo()))
                    holder.setImageResources(R.id.fens_v2_avatar, R.drawable.img_head);
                else
                    holder.setCircleImage(R.id.fens_v2_avatar, R.drawable.img_head, item.getTargetId().getLogo());
                holder.setText(R.id.fens_v2_nickname, item.getTargetId().getNickname());
                // Another user's row with isloved 0 shows the follow button, and any non-zero
                // value shows the followed marker; the own row shows neither.
                if (item.getTargetId().getId() != myId) {
                    if (item.getIsloved() == 0) {
                        holder.visible(R.id.fens_v2_focus);
                        holder.gone(R.id.fens_v2_hasFocus);
                    } else {
                        holder.gone(R.id.fens_v2_focus);
                        holder.visible(R.id.fens_v2_hasFocus);
                    }
                } else {
                    holder.gone(R.id.fens_v2_focus);
                    holder.gone(R.id.fens_v2_hasFocus);
                }
                holder.onClick(R.id.fens_v2_focus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the row as followed locally. The change appears once
                        // operationResult calls notifyDataSetChanged.
                        presenter.addFocus(item.getTargetId().getId());
                        item.setIsloved(1);
                    }
                });
                holder.onClick(R.id.fens_v2_goto_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Disabling the view for 500 ms absorbs repeated taps that would otherwise
                        // open the next screen more than once.
                        v.setEnabled(false);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_USER_ID", item.getTargetId().getId());
                        // A roomid of 0 goes to the personal profile and anything else goes to the
                        // master detail screen, passing the followed user's id as KEY_USER_ID.
                        if (item.getTargetId().getRoomid() == 0){
                            go(PersonalProfileActiviry.class, bundle);
                        } else {
                            go(MasterDetailActivityV2.class, bundle);
                        }
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 500);
                    }
                });
            }
        };
        masterFocusList.setAdapter(adapter);
        masterFocusRefreshLayout.setRefreshing(true);
        presenter.initLoad(true, userId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_master_focus;
    }

    @Override
    public void operationResult() {
        // Redraws the rows so that an item set to isloved 1 by the follow click now shows the
        // followed marker.
        adapter.notifyDataSetChanged();
        showToast("关注成功");
    }

    @Override
    public void onLoadMore() {
        // Passes true, matching initLoad, so next pages come from the same list.
        presenter.nextPage(true, userId);
    }

    @Override
    public void firstPage(ArrayList<PersonalFens> data) {
        // Does nothing once the activity is finishing, since the reply may arrive after the user
        // has left.
        if (!isFinishing()) {
            masterFocusRefreshLayout.setRefreshing(false);
            // With no data, the refresh layout and the list inside it are hidden and the
            // placeholder text says the user follows nobody.
            if (null == data || data.size() == 0) {
                masterFocusRefreshLayout.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.img_nofriends).into(noneViewImg);
                noneViewText.setText("他还没有关注的人哦");
                noneView.setVisibility(View.VISIBLE);
            } else {
                noneView.setVisibility(View.GONE);
                // Clears before adding so that refreshing replaces the rows instead of duplicating
                // them.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(data);
                adapter.notifyDataSetChanged();
                masterFocusList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void nextPage(ArrayList<PersonalFens> data) {
        // The load-more state is ended first; the new page is then added after the current rows.
        masterFocusList.onLoadMoreComplete();
        adapter.getDataList().addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Constructed with the activity on the main thread, so posted runnables run on the main
     * thread.
     */
    Handler handler = new Handler();

    @Override
    public void noMore() {
        // The one-second delay keeps the load-more footer up briefly. The null check covers unbind
        // having cleared masterFocusList before the task runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (masterFocusList != null)
                    masterFocusList.onLoadMoreComplete();
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Fetches page one again and re-enables load-more so scrolling can page from the new
        // start.
        presenter.initLoad(true, userId);
        masterFocusList.setCanLoadMore(true);
    }
}

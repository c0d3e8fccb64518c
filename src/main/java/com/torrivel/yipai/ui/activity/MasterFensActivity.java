/*
 * Shows, page by page, the fans of the user whose id arrives under "KEY_MASTER_ID", each row built
 * from getFromId. Every load request goes to the presenter with the flag false. The presenter
 * answers through firstPage, nextPage, noMore and operationResult, which fill the adapter's data
 * list and redraw it. Pull-to-refresh asks for the first page again, and reaching the list end
 * asks for the next page. Each row has a follow button that calls the presenter and marks that row
 * as followed.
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
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.PersonalFens;
import com.torrivel.yipai.presenter.MasterFensFocusPresenter;
import com.torrivel.yipai.view.MasterFensFocusView;

import java.util.ArrayList;

/**
 * 主播粉丝页面 可能是粉丝也可能同时关注了
 */
public class MasterFensActivity extends BaseToolbarActivity implements
        MasterFensFocusView, SwipeRefreshLayout.OnRefreshListener,
        SimplePagedView<PersonalFens>, PLALoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.master_fens_refresh_layout)
    XSwipeRefreshLayout masterFensRefreshLayout;
    @Bind(R.id.master_fens_list)
    PLALoadMoreListView masterFensList;
    @Bind(R.id.none_view_img)
    ImageView noneViewImg;
    @Bind(R.id.none_view_text)
    TextView noneViewText;
    @Bind(R.id.none_view)
    LinearLayout noneView;
    private BasicAdapter<PersonalFens> adapter;
    private MasterFensFocusPresenter presenter;
    private int userId;
    private int myId;


    @Override
    protected void getBundleExtras(Bundle extras) {
        // If the key is missing, Bundle.getInt returns 0, so userId is 0.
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
     * The presenter is created before the adapter because the row click handlers use it. myId is
     * read before any row renders. The spinner is switched on before the first load so that
     * firstPage can switch it off.
     */
    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("粉丝");
        presenter = new MasterFensFocusPresenter(this, this, this);
        masterFensList.setOnLoadMoreListener(this);
        masterFensRefreshLayout.setOnRefreshListener(this);
        masterFensRefreshLayout.setColorSchemeColors(ContextCompat.getColor(MasterFensActivity.this, R.color.v3_red));

        // render compares each row's user with myId to hide the follow buttons on the signed-in
        // user's own row.
        myId = App.getCurrentUser(this).getId();
        adapter = new BasicAdapter<PersonalFens>(this, R.layout.item_fens_v2) {
            @Override
            protected void render(ViewHolder holder, final PersonalFens item, int position) {
                // A null or empty logo shows the img_head drawable; any other logo is loaded as a
                // circle with img_head as the placeholder.
                if (item.getFromId().getLogo() == null || "".equals(item.getFromId().getLogo()))
                    holder.setImageResources(R.id.fens_v2_avatar, R.drawable.img_head);
                else
                    holder.setCircleImage(R.id.fens_v2_avatar, R.drawable.img_head, item.getFromId().getLogo());
                holder.setText(R.id.fens_v2_nickname, item.getFromId().getNickname());
                // On the user's own row neither button shows. Otherwise isloved 0 shows
                // fens_v2_focus and any other value shows fens_v2_hasFocus; for example, isloved 1
                // on another user's row shows only the followed marker.
                if (item.getFromId().getId() != myId) {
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
                        // The flag is set locally right after the request. The row is only redrawn
                        // when operationResult calls notifyDataSetChanged, and it then shows
                        // fens_v2_hasFocus.
                        presenter.addFocus(item.getFromId().getId());
                        item.setIsloved(1);
                    }
                });
                holder.onClick(R.id.fens_v2_goto_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The view stays disabled for 500 ms so that quick repeated taps do not
                        // open the next screen twice.
                        v.setEnabled(false);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_USER_ID", item.getFromId().getId());
                        // A roomid of 0 opens the personal profile and any other value opens the
                        // master detail screen; both get the fan's id under KEY_USER_ID.
                        if (item.getFromId().getRoomid() == 0){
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
        masterFensList.setAdapter(adapter);
        // The spinner stays on until firstPage stops it.
        masterFensRefreshLayout.setRefreshing(true);
        presenter.initLoad(false, userId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_master_fens;
    }

    @Override
    public void operationResult() {
        // Redraws every row, so a row marked isloved 1 by the follow click switches to the
        // followed marker.
        adapter.notifyDataSetChanged();
        showToast("关注成功");
    }

    @Override
    public void onLoadMore() {
        // Uses the same false flag as initLoad, so paging stays on this screen's list.
        presenter.nextPage(false, userId);
    }

    @Override
    public void firstPage(ArrayList<PersonalFens> data) {
        // Skips all view work once the activity is finishing, because the reply can arrive after
        // the user has left.
        if (!isFinishing()) {
            masterFensRefreshLayout.setRefreshing(false);
            // A null or empty first page hides the whole refresh layout, list included, and shows
            // the no-fans placeholder instead.
            if (null == data || data.size() == 0) {
                masterFensRefreshLayout.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.img_nofriends).into(noneViewImg);
                noneViewText.setText("他还没有粉丝哦");
                noneView.setVisibility(View.VISIBLE);
            } else {
                noneView.setVisibility(View.GONE);
                // The first page replaces the rows rather than appending, so a refresh does not
                // duplicate them.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(data);
                adapter.notifyDataSetChanged();
                masterFensList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void nextPage(ArrayList<PersonalFens> data) {
        // Ends the load-more state before appending; new rows go after the existing ones in page
        // order.
        masterFensList.onLoadMoreComplete();
        adapter.getDataList().addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * This handler is built along with the activity on the main thread, so its runnables run
     * there.
     */
    Handler handler = new Handler();

    @Override
    public void noMore() {
        // Waits one second before ending the load-more state. masterFensList is checked for null
        // because unbind clears it if the screen is torn down in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (masterFensList != null)
                    masterFensList.onLoadMoreComplete();
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Reloads page one and re-enables load-more, so paging can start again from the fresh
        // first page.
        presenter.initLoad(false, userId);
        masterFensList.setCanLoadMore(true);
    }

}

/*
 * Shows one user's profile header and, beneath it, a paged list of either the people that user
 * follows or the user's followers, all inside a pull-to-zoom scroll view. The user id arrives
 * through intent extras or a URI; a zero id closes the screen before anything is set up.
 * initViewsAndEvents creates the presenter, requests the profile, builds one adapter per list and
 * starts the first page load. The presenter reports back through showUserInfo, firstPage,
 * nextPage, noMore and doFocus. Shared state decides which list is shown (focusOrFens) and whether
 * more pages may be requested (noMore); switching tabs resets both.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.pullzoom.PullToZoomScrollViewEx;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.pla.PLAHeaderViewListAdapter;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.library.widgets.progress.CircularProgressBar;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.PersonalFens;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.presenter.PersonalProfilePresenter;
import com.torrivel.yipai.view.PersonalProfileView;

import java.util.ArrayList;

public class PersonalProfileActiviry extends BaseToolbarActivity implements
        PersonalProfileView, SimplePagedView<PersonalFens>,
        PLALoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.personal_detail_pull_zoom_view)
    PullToZoomScrollViewEx personalDetailPullZoomView;
    @Bind(R.id.personal_detail_v2_avatar)
    CircleImageView personalDetailV2Avatar;
    @Bind(R.id.personal_detail_v2_nickname)
    TextView personalDetailV2Nickname;
    @Bind(R.id.personal_detail_v2_gender)
    ImageView personalDetailV2Gender;
    @Bind(R.id.personal_detail_v2_focus)
    ImageView personalDetailV2Focus;
    @Bind(R.id.personal_detail_v2_hasFocus)
    ImageView personalDetailV2HasFocus;
    @Bind(R.id.personal_detail_v2_sign)
    TextView personalDetailV2Sign;
    @Bind(R.id.focus_fens_list)
    PLALoadMoreListView focusFensList;
    @Bind(R.id.personal_detail_v2_bg)
    ImageView personalDetailV2Bg;
    @Bind(R.id.none_view)
    LinearLayout noneView;
    @Bind(R.id.none_view_img)
    ImageView noneViewImg;
    @Bind(R.id.none_view_text)
    TextView noneViewText;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;
    @Bind(R.id.load_more_footer_progress)
    CircularProgressBar progressBar;

    private PersonalProfilePresenter presenter;
    /**
     * Rows in this adapter describe the followed user through getTargetId.
     */
    private BasicAdapter<PersonalFens> focusAdapter;
    /**
     * Rows in this adapter describe the follower through getFromId.
     */
    private BasicAdapter<PersonalFens> fensAdapter;

    /**
     * Id of the profile being shown; 0 means none was supplied.
     */
    private int userId;
    /**
     * Created with the activity, so its callbacks run on the main thread; used to delay the
     * end-of-list feedback.
     */
    Handler handler = new Handler();

    /**
     * true selects the followed list, false the followers list; it is passed to the presenter on
     * every load and chooses which adapter receives results.
     */
    private boolean focusOrFens = true;
    /**
     * Set when the first page is empty or the presenter signals the end; while true, scrolling to
     * the bottom requests no page.
     */
    private boolean noMore = false;

    /**
     * Signed-in user, or null when there is none; used to hide follow buttons on the viewer's own
     * entries.
     */
    private UserResp thisUser;

    private int index = 0;
    private int listHeight = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_personal_profile;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The key matches the one written by start(); without it userId stays 0 and the screen
        // closes.
        if (extras != null && extras.containsKey("KEY_USER_ID")) {
            userId = extras.getInt("KEY_USER_ID");
        }
    }

    @Override
    protected void getUriData(Uri data) {
        super.getUriData(data);
        // A missing or non-numeric last path segment sets userId to 0, which closes the screen.
        try {
            userId = Integer.parseInt(data.getLastPathSegment());
        } catch (NumberFormatException e) {
            userId = 0;
        }
    }

    /**
     * Opens this screen for userId, using the same extra key that getBundleExtras reads.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, PersonalProfileActiviry.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_ID", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initViewsAndEvents() {

        // Returning here skips creating the presenter and adapters, so none of the later handlers
        // run on a closing screen.
        if (userId == 0) {
            finish();
            return;
        } else {
            // The toolbar and its separator line are hidden because the profile header replaces
            // them.
            mToolbar.setVisibility(View.GONE);
            ButterKnife.findById(this, R.id.toolbar_sep_line).setVisibility(View.GONE);
            // The header keeps a 16:9 ratio with integer division: a 1080 px wide screen gives
            // 1080 * 9 / 16 = 607 px.
            personalDetailPullZoomView.setHeaderViewSize(mScreenWidth, mScreenWidth * 9 / 16);

            //滚动到底部时加载下一页
            final View scrollView = personalDetailPullZoomView.getPullRootView();
            ((PullToZoomScrollViewEx.InternalScrollView) scrollView)
                    .setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {

                        @Override
                        public void onInternalScrollChanged(int l, int t, int oldl,
                                                            int oldt) {
                            // Bottom is reached when child content height <= visible height +
                            // scroll offset t; e.g. content 3000, view 1800, t 1200 gives 3000 <=
                            // 3000 and triggers a load.
                            if (((PullToZoomScrollViewEx.InternalScrollView) scrollView)
                                    .getChildAt(0).getMeasuredHeight() <= scrollView
                                    .getMeasuredHeight() + t) {
                                if (!noMore) {
                                    footer.setVisibility(View.VISIBLE);
                                    // The footer is shown before the request so the spinner
                                    // appears while the next page is fetched.
                                    presenter.nextPage(focusOrFens, userId);
                                }
                            }
                        }
                    });

            // The activity is passed for each argument because it implements both view interfaces
            // the presenter reports to.
            presenter = new PersonalProfilePresenter(this, this, this);
            // The list's own load-more callback is a second path to the next page besides the
            // outer scroll listener.
            focusFensList.setOnLoadMoreListener(this);
            presenter.getUserInfo(userId);
            if (App.getCurrentUser(this) != null) {
                thisUser = App.getCurrentUser(this);
            }

            // With no signed-in user this is 0, so the own-entry check in both adapters compares
            // against 0.
            final int myId = null == thisUser ? 0 : thisUser.getId();

            // Rows whose target user is null are left unfilled; all binding and click handling is
            // skipped for them.
            focusAdapter = new BasicAdapter<PersonalFens>(this, R.layout.item_fens_v2) {
                @Override
                protected void render(ViewHolder holder, final PersonalFens item, int position) {
                    if (item.getTargetId() != null) {
                        // A blank logo falls back to the img_head drawable, which is also the
                        // placeholder while a logo loads.
                        if (!StringUtils.isEmpty(item.getTargetId().getLogo())) {
                            holder.setCircleImage(R.id.fens_v2_avatar, R.drawable.img_head,
                                    item.getTargetId().getLogo());
                        } else {
                            holder.setImageResources(R.id.fens_v2_avatar, R.drawable.img_head);
                        }
                        holder.setText(R.id.fens_v2_nickname, item.getTargetId()
                                .getNickname());
                        // Hides the follow buttons on the viewer's own row; on other rows isloved 0
                        // means not followed and any other value counts as followed.
                        if (item.getTargetId().getId() == myId) {
                            holder.getSubView(R.id.fens_v2_focus).setVisibility(View.GONE);
                            holder.getSubView(R.id.fens_v2_hasFocus).setVisibility(View.GONE);
                        } else if (item.getIsloved() == 0) {//未关注
                            holder.getSubView(R.id.fens_v2_focus).setVisibility(View.VISIBLE);
                            holder.getSubView(R.id.fens_v2_hasFocus).setVisibility(View.GONE);
                        } else {//已关注
                            holder.getSubView(R.id.fens_v2_focus).setVisibility(View.GONE);
                            holder.getSubView(R.id.fens_v2_hasFocus).setVisibility(View.VISIBLE);
                        }
                        holder.onClick(R.id.fens_v2_focus, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.addFocus(item.getTargetId().getId());
                                // doFocus marks the row followed once the result succeeds and
                                // refreshes both adapters to redraw the row.
                            }
                        });

                        holder.onClick(R.id.fens_v2_goto_detail, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                v.setEnabled(false);
                                Bundle bundle = new Bundle();
                                bundle.putInt("KEY_USER_ID", item.getTargetId().getId());
                                // A room id of 0 opens another profile screen; any other value
                                // opens MasterDetailActivityV2 for that user.
                                if (item.getTargetId().getRoomid() == 0) {//普通用户
                                    go(PersonalProfileActiviry.class, bundle);
                                } else {
                                    go(MasterDetailActivityV2.class, bundle);

                                }
                                // The row stays disabled for 500 ms, so a quick second tap cannot
                                // open the same screen twice.
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        v.setEnabled(true);
                                    }
                                }, 500);
                            }
                        });
                    }

                }
            };

            // Same layout and behaviour as focusAdapter, but every value comes from getFromId; the
            // logo check is written out as a null-or-empty test.
            fensAdapter = new BasicAdapter<PersonalFens>(this, R.layout.item_fens_v2) {
                @Override
                protected void render(ViewHolder holder, final PersonalFens item, int position) {
                    if (item.getFromId() != null) {
                        if (item.getFromId().getLogo() != null && !"".equals(item.getFromId().getLogo())) {
                            holder.setCircleImage(R.id.fens_v2_avatar, R.drawable.img_head,
                                    item.getFromId().getLogo());
                        } else {
                            holder.setImageResources(R.id.fens_v2_avatar, R.drawable.img_head);
                        }
                        holder.setText(R.id.fens_v2_nickname, item.getFromId()
                                .getNickname());
                        if (item.getFromId().getId() == myId) {
                            holder.getSubView(R.id.fens_v2_focus).setVisibility(View.GONE);
                            holder.getSubView(R.id.fens_v2_hasFocus).setVisibility(View.GONE);
                        } else if (item.getIsloved() == 0) {//未关注
                            holder.getSubView(R.id.fens_v2_focus).setVisibility(View.VISIBLE);
                            holder.getSubView(R.id.fens_v2_hasFocus).setVisibility(View.GONE);
                        } else {//已关注
                            holder.getSubView(R.id.fens_v2_focus).setVisibility(View.GONE);
                            holder.getSubView(R.id.fens_v2_hasFocus).setVisibility(View.VISIBLE);
                        }
                        holder.onClick(R.id.fens_v2_focus, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.addFocus(item.getFromId().getId());
                            }
                        });

                        holder.onClick(R.id.fens_v2_goto_detail, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                v.setEnabled(false);
                                Bundle bundle = new Bundle();
                                bundle.putInt("KEY_USER_ID", item.getFromId().getId());
                                if (item.getFromId().getRoomid() == 0) {//普通用户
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

                }
            };
            // focusAdapter is attached first to match the initial focusOrFens of true.
            focusFensList.setAdapter(focusAdapter);

            presenter.initLoad(focusOrFens, userId);
        }

    }

    @OnClick(R.id.personal_detail_v2_back)
    void back() {
        finish();
    }

    /**
     * Follows the profile's own user; the outcome comes back through doFocus with uid equal to
     * userId, which updates the header buttons.
     */
    @OnClick(R.id.personal_detail_v2_focus)
    void focus() {
        presenter.addFocus(userId);
    }

    /**
     * Acting only on true ignores the uncheck event from the other button. Both lists are emptied
     * and noMore reset before reloading; when a non-empty first page arrives, firstPage attaches
     * the adapter that matches focusOrFens.
     */
    @OnCheckedChanged(R.id.radio_focus_v2)
    void focusList(boolean checked) {
        if (checked) {
            focusOrFens = true;
            noMore = false;
            focusAdapter.getDataList().clear();
            focusAdapter.notifyDataSetChanged();
            fensAdapter.getDataList().clear();
            fensAdapter.notifyDataSetChanged();
            focusFensList.setAdapter(fensAdapter);
            presenter.initLoad(focusOrFens, userId);
        }
    }

    /**
     * Mirror of focusList for the followers tab, with focusOrFens set to false before the reload.
     */
    @OnCheckedChanged(R.id.radio_fens_v2)
    void fensList(boolean checked) {
        if (checked) {
            focusOrFens = false;
            noMore = false;
            focusAdapter.getDataList().clear();
            focusAdapter.notifyDataSetChanged();
            fensAdapter.getDataList().clear();
            fensAdapter.notifyDataSetChanged();
            focusFensList.setAdapter(focusAdapter);
            presenter.initLoad(focusOrFens, userId);
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    public void onLoadMore() {
        presenter.nextPage(focusOrFens, userId);
    }

    @Override
    public void showUserInfo(UserResp user, boolean result) {
        // A null user closes the screen, since there is no profile to show.
        if (null == user) {
            finish();
        } else {
            if (!StringUtils.isEmpty(user.getLogo())) {
                Glide.with(this).load(user.getLogo()).crossFade()
                        .into(personalDetailV2Avatar);
            } else {
                Glide.with(this).load(R.drawable.img_head)
                        .into(personalDetailV2Avatar);
            }
            // With no cover image the background view keeps whatever the layout gives it.
            if (!StringUtils.isEmpty(user.getCoverimg())) {
                Glide.with(this).load(user.getCoverimg()).into(personalDetailV2Bg);
            }

            personalDetailV2Nickname.setText(user.getNickname());

            // Only "m" selects the male icon; any other value, null included, shows the female
            // icon.
            if ("m".equals(user.getGender())) {
                Glide.with(this).load(R.drawable.icon_man)
                        .into(personalDetailV2Gender);
            } else {
                Glide.with(this).load(R.drawable.icon_woman)
                        .into(personalDetailV2Gender);
            }

            // On the viewer's own profile both follow buttons are hidden; otherwise isLoved 1
            // means followed and any other value shows the follow button.
            if (thisUser != null && thisUser.getId() == user.getId()) {
                personalDetailV2Focus.setVisibility(View.GONE);
                personalDetailV2HasFocus.setVisibility(View.GONE);
            } else {
                if (user.getIsLoved() == 1) {//已关注
                    personalDetailV2Focus.setVisibility(View.GONE);
                    personalDetailV2HasFocus.setVisibility(View.VISIBLE);
                } else {//未关注
                    personalDetailV2Focus.setVisibility(View.VISIBLE);
                    personalDetailV2HasFocus.setVisibility(View.GONE);
                }
            }

            // An empty signature is replaced by a fixed placeholder text.
            if (!StringUtils.isEmpty(user.getSign())) {
                personalDetailV2Sign.setText(user.getSign());
            } else {
                personalDetailV2Sign.setText("暂无签名");
            }
        }
    }

    /**
     * uid is the user just followed; the header buttons change only when it is this profile's
     * user, while rows for that user are marked followed and both lists are redrawn.
     */
    @Override
    public void doFocus(int uid, boolean result) {
        if (result) {
            if (uid == userId) {
                personalDetailV2Focus.setVisibility(View.GONE);
                personalDetailV2HasFocus.setVisibility(View.VISIBLE);
            }
            showToast("关注成功");
            // Every row whose user id matches uid is updated, since the same user can appear more
            // than once.
            for (PersonalFens f : focusAdapter.getDataList()) {
                if (f.getTargetId() != null && f.getTargetId().getId() == uid) {
                    f.setIsloved(1);
                }
            }
            for (PersonalFens f : fensAdapter.getDataList()) {
                if (f.getFromId() != null && f.getFromId().getId() == uid) {
                    f.setIsloved(1);
                }
            }
            focusAdapter.notifyDataSetChanged();
            fensAdapter.notifyDataSetChanged();
        } else {
            // Any false result gets the same network-check toast, and the lists stay unchanged.
            showToast("请检查网络设置！");
        }
    }

    @Override
    public void firstPage(ArrayList<PersonalFens> data) {
        // Results that arrive after the screen has begun closing are dropped.
        if (!isFinishing()) {
            if (null == data || data.size() == 0) {
                // An empty first page marks the end so scrolling stops requesting, then shows the
                // empty-state image with a message chosen by the current tab.
                noMore = true;
                Glide.with(this).load(R.drawable.img_nofriends).into(noneViewImg);
                if (focusOrFens) {
                    noneViewText.setText("他还没有关注的人哦");
                } else {
                    noneViewText.setText("他还没有粉丝哦，快关注他吧");
                }
                noneView.setVisibility(View.VISIBLE);
            } else {
                noneView.setVisibility(View.GONE);

                // The first page replaces the adapter's contents instead of appending, so a
                // repeated initial load does not duplicate rows.
                if (focusOrFens) {
                    focusFensList.setAdapter(focusAdapter);

                    focusAdapter.getDataList().clear();
                    focusAdapter.getDataList().addAll(data);
                    focusAdapter.notifyDataSetChanged();
                } else {
                    focusFensList.setAdapter(fensAdapter);

                    fensAdapter.getDataList().clear();
                    fensAdapter.getDataList().addAll(data);
                    fensAdapter.notifyDataSetChanged();
                }

                // The list is sized to fit all its rows because the outer scroll view, not the
                // list, does the scrolling.
                setListViewHeightBaseOnChildren(focusFensList);
            }
        }
    }

    @Override
    public void nextPage(ArrayList<PersonalFens> data) {
        // Clears the list's loading state before appending the page to the adapter of the current
        // tab, then resizes the list to cover the new rows.
        focusFensList.onLoadMoreComplete();
        if (focusOrFens) {
            focusAdapter.getDataList().addAll(data);
            focusAdapter.notifyDataSetChanged();
        } else {
            fensAdapter.getDataList().addAll(data);
            fensAdapter.notifyDataSetChanged();
        }

        setListViewHeightBaseOnChildren(focusFensList);

        footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMore() {
        // The flag is set at once so no further pages are requested, while hiding the footer and
        // the toast wait 1000 ms.
        noMore = true;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The delayed work is skipped if the list field has been cleared by the time it
                // runs.
                if (focusFensList != null) {
                    focusFensList.onLoadMoreComplete();
                    footer.setVisibility(View.GONE);
                    if (focusOrFens) {
                        showToast("ta目前只关注了这些人哦");
                    } else {
                        showToast("ta目前只有这么多粉丝哦");
                    }
                }
            }
        }, 1000);

    }

    /**
     * Builds a fresh view for each adapter position, measures it with an unspecified spec (0, 0)
     * and sums the heights, then adds one divider between each pair. For example, 3 rows of 200 px
     * with a 2 px divider give 600 + 2 * 2 = 604. The cast assumes the list wraps its adapter in a
     * PLAHeaderViewListAdapter; the result is also kept in listHeight.
     */
    public void setListViewHeightBaseOnChildren(PLALoadMoreListView listView) {
        // 获取ListView对应的Adapter
        PLAHeaderViewListAdapter listAdapter = (PLAHeaderViewListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listHeight = params.height;
        listView.setLayoutParams(params);
    }
}

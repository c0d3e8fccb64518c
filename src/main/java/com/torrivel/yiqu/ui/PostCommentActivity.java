/*
 * Shows one post's comments and likes in two tabs that share a single list view, and lets a
 * signed-in user add a comment. The post arrives in the "KEY_POST_INFO" extra, and without it the
 * activity finishes. PostCommentPresenter fetches data and answers through the PostCommentView
 * callbacks: render, renderLikes, addComment and fail. Each tab asks the presenter for data only
 * the first time it is shown. After that, a switch just swaps the adapter, shows or hides the
 * input bar and updates the empty tip. A successful comment is prepended to the list, bumps the
 * post's counter, and the post is posted on EventBus.
 */
package com.torrivel.yiqu.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.YiquExpose;
import com.torrivel.yiqu.data.CommentResp;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yiqu.presenter.PostCommentPresenter;
import com.torrivel.yiqu.view.PostCommentView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 帖子评论与点赞列表页面
 */
public class PostCommentActivity extends BaseActivity implements PostCommentView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);

        btnSend = (Button) findViewById(R.id.btn_send);
        editComment = (EditText) findViewById(R.id.edit_comment);
        mListView = (PLALoadMoreListView)this.findViewById(R.id.data_list_view);
        mSegmentsLayout = (TabLayout) findViewById(R.id.tab_layout);
        btm_bar = (ScrollView) findViewById(R.id.btm_bar);
        none_tips = (TextView) findViewById(R.id.none_tips);
        backBtn = (ImageButton) findViewById(R.id.btn_back);

        editComment.addTextChangedListener(watcher);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // All views must be bound before this call, because it builds the tabs and may show the
        // empty tip at once.
        initViewsAndEvents();
    }

    ScrollView btm_bar;
    Button btnSend;
    EditText editComment;
    PLALoadMoreListView mListView;
    PostResp post;
    TabLayout mSegmentsLayout;
    TextView none_tips;
    ImageButton backBtn;
    private BasicAdapter<CommentResp> commentAdapter;
    private BasicAdapter<UserResp> likeAdapter;

    /**
     * Each flag becomes true on the first visit to its tab, so later tab switches reuse the
     * adapter's data instead of loading again.
     */
    private boolean commentsLoaded = false;
    private boolean likesLoaded;

    private static final int COMMENTS = 1;
    private static final int LIKES = 2;

    /**
     * Set by showComments and showLikes to the tab currently shown; the comments tab is the
     * starting value.
     */
    private int mPageMode = COMMENTS;
    private InputMethodManager mInputMethodManager;
    private TabLayout.Tab mCommentTab;
    private TabLayout.Tab mLikeTab;

    protected void initViewsAndEvents() {

        // 获取 Post 对象
        Bundle args = getIntent().getExtras();
        // The activity finishes before any adapter or presenter is created when the post is
        // absent.
        if (!args.containsKey("KEY_POST_INFO")) {
            finish();
        } else {
            post = (PostResp) args.getSerializable("KEY_POST_INFO");
            if (post == null) {
                finish();
            } else {
                showLoading();
                setSegments();

                // 初始化评论 Adapter
                commentAdapter = new BasicAdapter<CommentResp>(this, R.layout.item_post_comment) {
                    @Override
                    protected void render(ViewHolder holder, CommentResp item, int position) {
                        holder.setCircleImage(R.id.avatar, R.drawable.img_head, item.userId.getLogo());
                        holder.setText(R.id.nickname, item.userId.getNickname());
                        holder.setText(R.id.comment, item.content);
                        holder.setText(R.id.time, DateTimeUtils.convert(item.createTime, "yyyy年MM月dd HH:mm"));
                    }
                };

                // 初始化点赞 Adapter
                likeAdapter = new BasicAdapter<UserResp>(this, R.layout.item_like) {
                    @Override
                    protected void render(ViewHolder holder, UserResp item, int position) {
                        holder.setText(R.id.nickname_text, item.getNickname());
                        holder.setCircleImage(R.id.avatar_img, R.drawable.img_head, item.getLogo());
                    }
                };

                // 显示评论
                presenter = new PostCommentPresenter(this, this, post);
                // The presenter must exist before this call, since the first showComments asks it
                // to load comments.
                showComments();

                mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            }
        }
    }

    PostCommentPresenter presenter;

    // 创建评论与点赞Tab
    private void setSegments() {

        // The tab labels start from the counts carried by the post and are replaced once data or
        // new comments arrive.
        mCommentTab = mSegmentsLayout.newTab().setText(String.format("评论(%d)", post.getComments()));
        mSegmentsLayout.addTab(mCommentTab, true);

        mLikeTab = mSegmentsLayout.newTab().setText(String.format("点赞(%d)", post.getSupport_num()));
        mSegmentsLayout.addTab(mLikeTab);

        // The listener is attached after both tabs are added. So selecting the comment tab at
        // creation does not fire it, and initViewsAndEvents calls showComments directly.
        mSegmentsLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab == mCommentTab) {
                    showComments();
                } else {
                    showLikes();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The empty tip is judged from what the adapter holds now. On the first visit that is nothing,
     * so "还没有人赞过呢" shows until renderLikes delivers a non-empty list and hides it. The input bar
     * and keyboard are hidden because likes cannot be replied to.
     */
    private void showLikes() {
        if (!likesLoaded) {
            showLoading();
            presenter.loadLikes();
        }
        likesLoaded = true;
        if (likeAdapter.getDataList().size() == 0) {
            none_tips.setText("还没有人赞过呢");
            none_tips.setVisibility(View.VISIBLE);
        } else {
            none_tips.setVisibility(View.GONE);
        }
        btm_bar.setVisibility(View.GONE);
        mListView.setAdapter(likeAdapter);
        mPageMode = LIKES;
        mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Like showLikes, but the input bar stays visible so a comment can be written. On the first
     * visit the tip shows until render brings comments.
     */
    private void showComments() {
        if (!commentsLoaded) {
            showLoading();
            presenter.loadData();
        }
        commentsLoaded = true;
        if (commentAdapter.getDataList().size() == 0) {
            none_tips.setText("还没有人评论过呢");
            none_tips.setVisibility(View.VISIBLE);
        } else {
            none_tips.setVisibility(View.GONE);
        }
        btm_bar.setVisibility(View.VISIBLE);
        mListView.setAdapter(commentAdapter);
        mPageMode = COMMENTS;
    }

    @Override
    protected boolean isBindEvents() {
        return false;
    }

    @Override
    public void render(ArrayList<CommentResp> comments) {

        // A null or empty list leaves the tip and the count as they are.
        if (comments != null && comments.size() != 0) {
            // 隐藏 "未发现评论"
            none_tips.setVisibility(View.GONE);
            // The count covers everything the adapter already holds plus this batch.
            mCommentTab.setText("评论(" + (commentAdapter.getDataList().size() + comments.size()) + ")");
            // The label is set before the batch is added, which is why the sum is computed by
            // hand. With 10 comments held and 5 arriving, the tab reads "评论(15)".
            commentAdapter.getDataList().addAll(comments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addComment(CommentResp comment) {
        // The new comment is inserted at index 0, so the tip is hidden even when the list was
        // empty before.
        none_tips.setVisibility(View.GONE);
        hideLoading();
        showToast("评论成功~");
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editComment.setText("");
        // The post's own counter is raised by one, while the tab label uses the adapter's count.
        post.setComments(post.getComments() + 1);
        commentAdapter.getDataList().add(0, comment);
        commentAdapter.notifyDataSetChanged();

        int count = commentAdapter.getCount();
        mCommentTab.setText("评论(" + count + ")");

        // Scrolls to the new comment that was put at index 0.
        mListView.setSelection(0);

        // The updated post goes to EventBus subscribers, so other screens can show the new comment
        // count.
        EventBus.getDefault().post(post);
    }

    @Override
    public void fail() {
        hideLoading();
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        showToast("评论失败！");
    }

    // 监听编辑框
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (StringUtils.isEmpty(s.toString())) {
                btnSend.setEnabled(false);
            } else {
                btnSend.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void renderLikes(ArrayList<UserResp> datalist) {

        if (datalist != null && datalist.size() != 0) {
            none_tips.setVisibility(View.GONE);
            likeAdapter.getDataList().addAll(datalist);
            likeAdapter.notifyDataSetChanged();
            // The label is rebuilt from the adapter's count after the new users are added; an
            // empty or null list leaves it as it was.
            mLikeTab.setText("赞(" + likeAdapter.getCount() + ")");
        }
    }

    // 返回上一级
    void back() {
        finish();
    }

    // 发送评论
    void send() {

        UserResp user = YiquExpose.getCurrentUser();
        if (user == null) {
            Uri uri = Uri.parse("yipai://com.torrivel.yipai/login");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            String comment = editComment.getText().toString();
            if (StringUtils.isEmpty(comment)) {
                showToast("说点什么吧~");
            } else if (comment.length() > 280) {
                showToast("内容过长!");
            } else {
                // The loading indicator is closed in addComment or fail().
                showLoading();
                presenter.sendComment(comment);
            }
        }

    }
}

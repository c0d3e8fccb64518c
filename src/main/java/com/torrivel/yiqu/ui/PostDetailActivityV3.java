/*
 * Shows one post in detail: the author header, an HTML body, a list of images, counters for likes,
 * favorites, comments and shares, and the post's comments. onCreate inflates the layout and looks
 * up each view by id. initViewsAndEvents then takes the post, or only its id, from the launching
 * intent and requests the full post. When the reply arrives, render fills the views and, if the
 * post has comments, loads them into the comment adapter. The post field is the state all of these
 * share: click handlers read its flags and counts, and the like and favorite callbacks update both
 * the counter text and the post after a successful reply.
 */
package com.torrivel.yiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.Constants;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.YiquApis;
import com.torrivel.yiqu.YiquExpose;
import com.torrivel.yiqu.data.CommentResp;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yiqu.event.CancelFavorEvent;
import com.torrivel.yiqu.event.LoadingEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import okhttp3.Request;

public class PostDetailActivityV3 extends BaseActivity {

    ImageButton backBtn;
    ImageView authorAvatar;
    ImageView masterMark;
    TextView authorName;
    TextView postTime;
    TextView addFocusBtn;
    WebView postWordText;
    TextView commentCountBtm;
    TextView likeCount;
    TextView collectCount;
    TextView commentCount;
    TextView shareCount;
    NoScrollListView postImgs;
    NoScrollListView commentList;

    LinearLayout commentTitle;
    LinearLayout like;
    LinearLayout collect;
    LinearLayout comment;
    LinearLayout share;

    /**
     * Holds either the serialized post from the intent or a stub carrying only an id. render
     * replaces it with the server's copy, so click handlers that run before that reply see the
     * initial object.
     */
    PostResp post;

    /**
     * Created in initViewsAndEvents and bound to commentList. renderComment appends fetched
     * comments to its data list.
     */
    private BasicAdapter<CommentResp> commentAdapter;

    /**
     * KEY_POST_INFO is checked before POST_ID. If neither extra is present, the activity finishes
     * and returns before the adapter is created or any request is sent.
     */
    protected void initViewsAndEvents() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("KEY_POST_INFO")) {
            post = (PostResp) bundle.getSerializable("KEY_POST_INFO");
        } else if (bundle.containsKey("POST_ID")) {
            post = new PostResp();
            post.setId(bundle.getInt("POST_ID"));
        } else {
            finish();
            return;
        }

        commentAdapter = new BasicAdapter<CommentResp>(this, R.layout.item_post_comment) {
            @Override
            protected void render(ViewHolder holder, CommentResp item, int position) {
                // userId holds a user object rather than a number. Its logo is drawn as a circle,
                // with img_head as the default.
                holder.setCircleImage(R.id.avatar, R.drawable.img_head, item.userId.getLogo());
                holder.setText(R.id.nickname, item.userId.getNickname());
                holder.setText(R.id.comment, item.content);
                holder.setText(R.id.time, DateTimeUtils.convert(item.createTime, "yyyy.MM.dd HH:mm"));
            }
        };
        commentList.setAdapter(commentAdapter);

        // The full post is requested even when a serialized post was passed, so the values shown
        // come from this response.
        getPostInfo(post.getId());
    }

    /**
     * Requests share parameters of type "post" for this id. The loading indicator shown by the
     * share click is hidden on failure, on an empty reply, or inside showShareBoard on success.
     */
    public void share() {
        // 获取分享参数
        YiquApis.share("post", post.getId(), new GsonRespCallback<DataResp<ShareParam>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("分享失败！");
            }

            @Override
            public void onResp(DataResp<ShareParam> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    showShareBoard(baseResp.data);
                } else {
                    hideLoading();
                }
            }
        });
    }

    public void showShareBoard(ShareParam param) {
        // The reply arrives asynchronously. The board is not shown if the activity is already
        // finishing by then.
        if (!isFinishing()) {
            hideLoading();
            ShareBoard shareBoard = new ShareBoard(this, param);
            shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected boolean isBindEvents() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail_activity_v3);
        ButterKnife.bind(this);
        setCenterTitle("艺趣详情");

        backBtn = (ImageButton) findViewById(R.id.btn_back);
        authorAvatar = (ImageView) findViewById(R.id.author_avatar);
        masterMark = (ImageView) findViewById(R.id.master_mark);
        authorName = (TextView) findViewById(R.id.author_name);
        postTime = (TextView) findViewById(R.id.post_time);
        addFocusBtn = (TextView) findViewById(R.id.add_focus_btn);
        postWordText = (WebView) findViewById(R.id.post_word_text);
        commentCountBtm = (TextView) findViewById(R.id.comment_count_btm);
        likeCount = (TextView) findViewById(R.id.like_count);
        collectCount = (TextView) findViewById(R.id.collect_count);
        commentCount = (TextView) findViewById(R.id.comment_count);
        shareCount = (TextView) findViewById(R.id.share_count);
        postImgs = (NoScrollListView) findViewById(R.id.post_imgs);
        commentList = (NoScrollListView) findViewById(R.id.comment_list);

        commentTitle = (LinearLayout) findViewById(R.id.comment_title);
        like = (LinearLayout) findViewById(R.id.like);
        collect = (LinearLayout) findViewById(R.id.collect);
        comment = (LinearLayout) findViewById(R.id.comment);
        share = (LinearLayout) findViewById(R.id.share);

        // Must follow the view lookups, because initViewsAndEvents sets the adapter on
        // commentList.
        initViewsAndEvents();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addFocusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 1 means the author is already followed. Any other value sends a
                // follow request.
                if (post.getIsAttention() != 1)
                    addFocus();
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps. checkLogin returns nothing, so the like or
                // unlike request below is sent whether or not a user is signed in.
                if (!CustomUtils.isFastClick()) {
                    checkLogin();
                    // The request is chosen from the current isSupported flag. The callbacks
                    // change that flag only after a successful reply.
                    if (post.isSupported()) {
                        cancelLike(post.getId());
                    } else
                        addLike(post.getId());
                }
            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CustomUtils.isFastClick()) {
                    checkLogin();
                    if (post.isFavored())
                        cancelCollect(post.getId());
                    else
                        collect(post.getId());
                }
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current post under the same key that initViewsAndEvents reads. The
                // comment screen therefore receives whatever render last stored.
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_POST_INFO", post);
                go(PostCommentActivity.class, bundle);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CustomUtils.isFastClick()) {
                    // The indicator shown here is hidden by the callbacks in share or by
                    // showShareBoard.
                    showLoading();
                    share();
                }
            }
        });
    }

    /**
     * When no current user is found, opens the login screen through an ACTION_VIEW intent on a
     * custom-scheme URI. Otherwise it does nothing.
     */
    private void checkLogin() {
        UserResp userResp = YiquExpose.getCurrentUser();
        if (userResp == null) {
            Uri uri = Uri.parse("yipai://com.torrivel.yipai/login");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    private void addFocus() {
        // Requires a known author. With a stub post built from POST_ID, the author is only
        // available after render has stored the server copy.
        if (!CustomUtils.isFastClick() && post.getAuthor() != null) {
            checkLogin();
            YiquApis.addFocus(post.getAuthor().getId(), new GsonRespCallback<BaseResp>() {
                @Override
                protected void onFail(Request request, Exception e) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    if (baseResp != null) {
                        // Code 200 is treated as success; any other code shows the server's
                        // message. On success the button is relabelled and disabled, so it cannot
                        // send another request.
                        if (baseResp.code != 200) {
                            showToast(baseResp.message);
                        } else {
                            addFocusBtn.setText("已关注");
                            addFocusBtn.setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    private void getPostInfo(int postId) {
        YiquApis.postInfo(postId, new GsonRespCallback<DataResp<PostResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<PostResp> baseResp) {
                // Only a non-null data object is rendered. Otherwise nothing changes on screen.
                if (baseResp.data != null) {
                    render(baseResp.data);
                }
            }
        });
    }

    /**
     * Runs on the asynchronous reply, so the screen is updated only while the activity is not
     * finishing. The code reads getAuthor() without a null check.
     */
    public void render(PostResp postEntity) {
        if (!isFinishing()) {
            hideLoading();
            post = postEntity;
            Glide.with(this)
                    .load(post.getAuthor().getLogo())
                    .placeholder(R.drawable.img_head)
                    .centerCrop()
                    .into(authorAvatar);
            authorName.setText(post.getAuthor().getNickname());
            postTime.setText(DateTimeUtils.convert(post.getCreateTime(), "yyyy.MM.dd HH:mm"));

            // The followed label is only ever set here, never reset, and the button stays enabled.
            if (post.isAttentioned())
                addFocusBtn.setText("已关注");

            if (post.isSupported()) {
                likeCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.post_zan_selected_btn), null, null, null);
            }

            if (post.isFavored()) {
                collectCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.post_collect_selected_btn), null, null, null);
            }

            // Counts are turned into text by string concatenation; for example, 12 comments shows
            // "12".
            commentCountBtm.setText("" + post.getComments());

            likeCount.setText("" + post.getSupport_num());
            shareCount.setText("" + post.getShareNum());
            collectCount.setText("" + post.getLoved());

            if (StringUtils.isEmpty(post.getContent())) {
                postWordText.setVisibility(View.GONE);
            } else {
                // The content is loaded as an HTML string with no base URL, in UTF-8. Empty
                // content hides the WebView instead.
                postWordText.loadDataWithBaseURL(null, post.getContent(), "text/html", "UTF-8", null);
            }

            // Both a null list and an empty list hide the image list.
            if (post.getImages() == null || post.getImages().size() == 0) {
                postImgs.setVisibility(View.GONE);
            } else {
                postImgs.setAdapter(new BasicAdapter<String>(this, post.getImages(), R.layout.square_img) {
                    @Override
                    protected void render(ViewHolder holder, String item, int position) {
                        holder.setImage(R.id.square_img, item);
                    }
                });
                postImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(PostDetailActivityV3.this, CommonPhotoViewActivity.class);
                        Bundle bundle = new Bundle();
                        // The photo viewer gets the full URL list and the tapped index. Tapping
                        // the third image, for example, passes POSITION 2.
                        bundle.putStringArrayList("IMAGE_URL_LIST", post.getImages());
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            // With zero comments, the title and list are hidden and no comment request is made.
            // For 5 comments the header reads "（评论共5条）" and the comments are then loaded.
            if (post.getComments() == 0) {
                commentTitle.setVisibility(View.GONE);
                commentList.setVisibility(View.GONE);
            } else {
                commentCount.setText("（评论共" + post.getComments() + "条）");
                loadComments();
            }

        }
    }

    public void collect(int posId) {
        YiquApis.favor(posId, Constants.FavorType.TYPE_POST, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("收藏失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // The new count is computed from getLoved() before addFavor() is called; a loved
                // count of 7 shows 8. The icon is switched to the selected state.
                if (baseResp != null && baseResp.isSuccess()) {
                    showToast("收藏成功");
                    collectCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(PostDetailActivityV3.this, R.drawable.post_collect_selected_btn), null, null, null);
                    collectCount.setText("" + (post.getLoved() + 1));
                    post.addFavor();
                }
            }
        });
    }

    public void cancelCollect(int posId) {
        YiquApis.cancelFavor(posId, Constants.FavorType.TYPE_POST, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("取消收藏失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                if (baseResp != null && baseResp.isSuccess()) {
                    showToast("取消收藏成功");
                    // Publishes a CancelFavorEvent with the post id on the default EventBus, so
                    // subscribers elsewhere learn that the favorite was removed.
                    EventBus.getDefault().post(new CancelFavorEvent(posId));
                    collectCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(PostDetailActivityV3.this, R.drawable.post_collect_btn), null, null, null);
                    // The count is computed from getLoved() before cancelFavor(); 8 shows 7.
                    collectCount.setText("" + (post.getLoved() - 1));
                    post.cancelFavor();
                }
            }
        });
    }

    private void addLike(int postId) {
        YiquApis.addLike(postId, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("点赞失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                if (baseResp != null && baseResp.isSuccess()) {
                    showToast("点赞成功");
                    likeCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(PostDetailActivityV3.this, R.drawable.post_zan_selected_btn), null, null, null);
                    // The count is taken from getSupport_num() before post.addLike(); 4 likes
                    // shows 5.
                    likeCount.setText("" + (post.getSupport_num() + 1));
                    post.addLike();
                }
            }
        });
    }

    private void cancelLike(int postId) {
        YiquApis.cancelLike(postId, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("取消失败");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // LoadingEvent(1) is posted on every reply, before success is checked, including
                // unsuccessful ones.
                EventBus.getDefault().post(new LoadingEvent(1));
                if (baseResp != null && baseResp.isSuccess()) {
                    showToast("取消成功");
                    likeCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(PostDetailActivityV3.this, R.drawable.post_zan_btn), null, null, null);
                    // The count is taken from getSupport_num() before post.cancelLike(); 5 shows
                    // 4.
                    likeCount.setText("" + (post.getSupport_num() - 1));
                    post.cancelLike();
                }
            }
        });
    }

    private void loadComments() {
        YiquApis.loadComments(post.getId(), new GsonRespCallback<DataResp<ArrayList<CommentResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<ArrayList<CommentResp>> baseResp) {
                // Comments are read from datalist, not data. Failed requests and unsuccessful
                // replies leave the list unchanged without a message.
                if (baseResp.isSuccess()) {
                    renderComment(baseResp.datalist);
                }
            }
        });
    }

    /**
     * Each call appends to the adapter's existing list and then refreshes it. A null list is
     * ignored.
     */
    private void renderComment(ArrayList<CommentResp> comments) {
        if (comments != null) {
            commentAdapter.getDataList().addAll(comments);
            commentAdapter.notifyDataSetChanged();
        }
    }

}

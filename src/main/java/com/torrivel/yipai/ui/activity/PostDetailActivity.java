/*
 * Shows the full HTML body of a post under a header image, title, author row and counters, and
 * opens the comment screen. The post comes from the extras; if it already carries an author it is
 * rendered at once, otherwise the PostDetailPresenter fetches it by _id and calls render. Likes
 * and sharing go through the presenter, whose callbacks refresh the like icon and count and
 * re-broadcast the post. The screen also listens on the EventBus and re-renders when a post with
 * the same _id is posted, such as one changed on the comment screen.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.PostEntity;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.presenter.PostDetailPresenter;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.ui.widget.ShareBoard;
import com.torrivel.yipai.view.PostDetailView;

import de.greenrobot.event.EventBus;

public class PostDetailActivity extends BaseToolbarActivity implements PostDetailView<PostEntity> {

    @Bind(R.id.post_img)
    ImageView postImg;
    @Bind(R.id.post_title)
    TextView postTitle;
    @Bind(R.id.author_avatar)
    CircleImageView authorAvatar;
    @Bind(R.id.author_name)
    TextView authorName;
    @Bind(R.id.post_time)
    TextView postTime;
    @Bind(R.id.like)
    TextView like;
    @Bind(R.id.comment)
    TextView comment;
    @Bind(R.id.share)
    TextView share;
    @Bind(R.id.post_content)
    WebView postContent;

    PostEntity post;

    PostDetailPresenter presenter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        post= (PostEntity) extras.getSerializable("KEY_POST_INFO");
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(post.title);
        // The header image height is half the screen width; a 1080 px wide screen gives a 540 px
        // high image.
        postImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,mScreenWidth/2));
        if (post.images != null && post.images.size() > 0) {
            Glide.with(this)
                    .load(post.images.get(0))
                    .into(postImg);
        }
        postTitle.setText(post.title);

        presenter=new PostDetailPresenter(this,this,post);

        // An author present means the post is complete enough to render; otherwise only its _id is
        // used to load it, behind a spinner.
        if (post.author!=null){
            render(post);
        }else {
            presenter.loadData(post._id);
            showLoading();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_post_detail;
    }

    @OnClick(R.id.comment)
    void comment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_POST_INFO", post);
        // The current post is passed on under the key that PostCommentActivity reads.
        go(PostCommentActivity.class, bundle);
    }

    @OnClick(R.id.like)
    void favor() {
        User user = App.getCurrentUser(this);
        // Without a current user the tap does nothing.
        if (user != null) {
            presenter.toggleFavor();
        } else {
            return;
        }
    }

    @OnClick(R.id.share)
    void share() {
        // The spinner is hidden in showShareBoard.
        showLoading();
        presenter.share();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }
    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    public void render(PostEntity postEntity) {
        hideLoading();
        // The new post replaces the field and is handed to the presenter, so later likes and
        // shares act on the latest data.
        post = postEntity;
        presenter.setPost(postEntity);
        Glide.with(this)
                .load(postEntity.author.logo)
                .into(authorAvatar);
        authorName.setText(postEntity.author.nickname);
        if (postEntity.createTime!=null){
            postTime.setText(DateTimeUtils.convert(postEntity.createTime,"yyyy-MM-dd HH:mm"));
        }
        like.setText(postEntity.loved+"");
        comment.setText(postEntity.comments == null ? "0" : postEntity.comments.size()+"");

        // A style rule is prepended so that images in the HTML fill the width of the WebView; the
        // base URL is null and the text is read as UTF-8.
        postContent.loadDataWithBaseURL(null, "<style type=\"text/css\">img {width:100%;}</style>"+postEntity.content,"text/html", "UTF-8", null);

        if (post.isFavored()) {
            like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_full, 0,0,0);
        } else {
            like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_empty, 0,0,0);
        }
    }

    @Override
    public void cancelFavorSuss() {
        like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_empty, 0, 0, 0);
        like.setText(post.loved + "");
        EventBus.getDefault().post(post);
    }

    @Override
    public void favorSuss() {
        like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_full, 0, 0, 0);
        like.setText(post.loved+"");
        EventBus.getDefault().post(post);
    }

    @Override
    public void showShareBoard(ShareParam param) {
        hideLoading();
        ShareBoard shareBoard=new ShareBoard(this,param);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
    }

    // Re-renders when an updated post is posted on the event bus
    public void onEvent(PostEntity post){
        // Both ids go through String.valueOf before comparing, so mixed id types still match, and
        // two null ids compare equal as "null".
        if (String.valueOf(post._id).equals(String.valueOf(this.post._id))) {
            render(post);
        }
    }
}

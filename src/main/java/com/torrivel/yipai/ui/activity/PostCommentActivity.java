/*
 * Shows one post with its comment list and lets the current user comment on it, like it and share
 * it. The post arrives serialized in the extras, and initViewsAndEvents hands it to a
 * PostCommentPresenter and asks it to load. The presenter answers through the PostCommentView
 * callbacks, which update the views and the shared post field. render picks an image-and-title
 * header for official or titled posts and a text-and-image-grid header for the rest. Each new
 * comment and each like change is posted on the EventBus as the whole PostEntity so that screens
 * listening for it can refresh.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.PostEntity;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.presenter.PostCommentPresenter;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.ui.widget.ShareBoard;
import com.torrivel.yipai.view.PostCommentView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class PostCommentActivity extends BaseToolbarActivity implements PostCommentView {
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.edit_comment)
    EditText editComment;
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
    TextView tv_comment;
    @Bind(R.id.share)
    TextView share;
    @Bind(R.id.list_view_comments)
    ListView listViewComments;
    @Bind(R.id.post_content)
    TextView postContent;
    @Bind(R.id.post_img_grid)
    GridView postImgGrid;
    @Bind(R.id.normal_header_wrap)
    LinearLayout normalHeaderWrap;
    @Bind(R.id.official_header_wrap)
    LinearLayout officialHeaderWrap;

    /**
     * Backs listViewComments; render appends the loaded comments to its data list and addComment
     * appends one row at a time.
     */
    private BasicAdapter<PostEntity.Comment> commentAdapter;

    /**
     * Set from the extras, replaced by render, and changed in place by addComment and the favor
     * callbacks before each is broadcast.
     */
    PostEntity post;
    PostCommentPresenter presenter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The key must match the one used when the screen is opened; PostDetailActivity.comment
        // puts the post under the same "KEY_POST_INFO".
        post= (PostEntity) extras.getSerializable("KEY_POST_INFO");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_post_comment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The spinner stays up until render, fail or another callback calls hideLoading.
        showLoading();
        presenter=new PostCommentPresenter(this,this,post);

        presenter.loadData();


        // Each row shows the author avatar, with img_default_avatar as the fallback drawable, the
        // nickname, the comment text and its time formatted as yyyy-MM-dd HH:mm.
        commentAdapter=new BasicAdapter<PostEntity.Comment>(this,R.layout.item_post_comment) {
            @Override
            protected void render(ViewHolder viewHolder, PostEntity.Comment item, int position) {
                viewHolder.setImage(R.id.avatar, R.drawable.img_default_avatar, item.author.logo);
                viewHolder.setText(R.id.nickname,item.author.nickname);
                viewHolder.setText(R.id.comment,item.content);
                viewHolder.setText(R.id.time, DateTimeUtils.convert(item.createTime, "yyyy-MM-dd HH:mm"));
            }
        };
        listViewComments.setAdapter(commentAdapter);

    }

    @OnClick(R.id.btn_send)
    void send() {
        User user = App.getCurrentUser(this);
        // When there is no current user the tap is ignored silently, with no toast.
        if (user == null) {
            return;
        } else {
            String comment = editComment.getText().toString();
            // Empty text only shows a toast; nothing is sent and no spinner appears.
            if (StringUtils.isEmpty(comment)) {
                showToast("说点什么吧~");
            } else {
                showLoading();
                // The result comes back through addComment on success or fail otherwise, and both
                // of them hide the spinner.
                presenter.sendComment(comment);
            }
        }
    }

    @OnClick(R.id.like)
    void favor(TextView like) {
        User user = App.getCurrentUser(this);
        if (user==null){
            return;
        }else {
            // The like icon and count change only when the presenter later calls favorSuss or
            // cancelFavorSuss, not here.
            presenter.toggleFavor();
        }
    }
    @OnClick(R.id.share)
    void share(){
        // The spinner is hidden in showShareBoard once the presenter has built the share
        // parameters.
        showLoading();
        presenter.share();
    }

    @Override
    public void showShareBoard(ShareParam param) {
        hideLoading();
        ShareBoard shareBoard=new ShareBoard(this,param);
        // The board pops up anchored to the window's root view at the bottom edge, with no offset.
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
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
        // A null result only hides the spinner and leaves the screen as it was.
        if (postEntity!=null){
            post=postEntity;
            // Either condition is enough: a post that is not official but has the title "Trip"
            // still gets the official header.
            if(post.isOfficial()|| !StringUtils.isEmpty(post.title)){
                renderOfficial();
            }else {
                renderNormal();
            }
            renderAuthor();

            if (post.comments!=null){
                // Comments are appended to whatever the adapter already holds rather than
                // replacing it.
                commentAdapter.getDataList().addAll(post.comments);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Also hides the share button, so only official or titled posts can be shared from this
     * screen.
     */
    private void renderNormal(){
        officialHeaderWrap.setVisibility(View.GONE);
        normalHeaderWrap.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);

        // post_official_header is looked up by id here rather than through a bound field.
        ButterKnife.findById(this,R.id.post_official_header).setVisibility(View.GONE);
        if (StringUtils.isEmpty(post.content)){
            // Empty content hides the text view instead of leaving a blank gap.
            postContent.setVisibility(View.GONE);
        }else {
            postContent.setText(post.content);
        }
        // The grid gets an adapter only when there is at least one image URL; each cell loads one
        // URL into square_img.
        if (post.images!=null&&post.images.size()>0){
            postImgGrid.setAdapter(new BasicAdapter<String>(this,post.images,R.layout.square_img) {
                @Override
                protected void render(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setImage(R.id.square_img,item);
                }
            });
        }
    }

    private void renderOfficial(){
        normalHeaderWrap.setVisibility(View.GONE);
        officialHeaderWrap.setVisibility(View.VISIBLE);

        // The title goes to the toolbar and also, below, to the header's postTitle view.
        setTitle(post.title);

        ButterKnife.findById(this, R.id.normal_header_wrap).setVisibility(View.GONE);

        // Loads images[0] only when the post carries at least one image.
        if (post.images!=null&&post.images.size()>0){
            Glide.with(this)
                    .load(post.images.get(0))
                    .centerCrop()
                    .into(postImg);
        }
        postTitle.setText(post.title);


    }

    /**
     * Fills the author row and counters that both header styles share.
     */
    private void renderAuthor(){
        Glide.with(this)
                .load(post.author.logo)
                .into(authorAvatar);
        authorName.setText(post.author.nickname);
        // Without a createTime the time view keeps whatever text the layout gives it.
        if (post.createTime!=null){
            postTime.setText(DateTimeUtils.convert(post.createTime,"MM-dd HH:mm"));
        }
        // Appending "" turns the count into text for display.
        like.setText(post.loved+"");
        // A post whose comment list is null shows "0" rather than leaving the view empty.
        tv_comment.setText(post.comments == null ? "0" : post.comments.size()+"");
        // The heart icon is placed on the left of the text and reflects the post's favored state
        // when the post was loaded.
        if (post.isFavored()) {
            like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_full, 0,0,0);
        } else {
            like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_empty, 0,0,0);
        }
    }

    @Override
    public void addComment(String content) {
        hideLoading();
        editComment.setText("");
        PostEntity.Comment comment = post.new Comment(null, App.getCurrentUser(), content, new Date());
        // The list is created on first use so that a post loaded without comments can still take
        // one.
        if (post.comments == null) {
            post.comments = new ArrayList<>();
        }
        // Both lists are updated: post.comments is what listeners receive on the EventBus, and the
        // adapter's list is what the ListView draws.
        post.comments.add(comment);
        commentAdapter.getDataList().add(comment);
        commentAdapter.notifyDataSetChanged();
        int count = commentAdapter.getCount();
        // The view scrolls to the new last row and the counter shows the adapter total; for
        // example, 3 existing comments give a count of 4 and a selection at index 3.
        listViewComments.setSelection(count - 1);
        tv_comment.setText(count + "");
        EventBus.getDefault().post(post);
    }

    @Override
    public void fail() {
        hideLoading();
        showToast("评论失败！");
    }

    @Override
    public void cancelFavorSuss() {
        like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_empty, 0, 0, 0);
        post.cancelFavor();
        like.setText(post.loved + "");
        EventBus.getDefault().post(post);
    }
    @Override
    public void favorSuss() {
        like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_full, 0, 0, 0);
        post.addFavor();
        like.setText(post.loved+"");
        EventBus.getDefault().post(post);
    }


}

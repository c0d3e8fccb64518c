/*
 * Shows one post's detail screen: a header image, title, author, summary and HTML body in a
 * WebView, with favor, comment and share actions. The post comes from intent extras, either as a
 * full serialized object or as an id only, and is then loaded through PostDetailPresenter. The
 * activity implements the PostDetailView callbacks render, favorSuss, cancelFavorSuss and
 * showShareBoard, which hide the loading states started here and replace the shared post field.
 * Scrolling fades the toolbar from transparent to white and switches between two favor buttons,
 * tracked by mToolbarAlpha.
 */
package com.torrivel.yiqu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewHelper;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.base.BaseAppManager;
import com.torrivel.library.observablescrollview.ObservableScrollView;
import com.torrivel.library.observablescrollview.ObservableScrollViewCallbacks;
import com.torrivel.library.observablescrollview.ScrollState;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.like.LikeButtonView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.YiquExpose;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yiqu.event.CancelFavorEvent;
import com.torrivel.yiqu.presenter.PostDetailPresenter;
import com.torrivel.yiqu.view.PostDetailView;

import de.greenrobot.event.EventBus;

public class PostDetailActivity2 extends BaseActivity implements PostDetailView<PostResp>,ObservableScrollViewCallbacks {

    Toolbar mPostToolbar;
    ImageView postImg;
    TextView postTitle;
    TextView authorName;
    LikeButtonView favor_btn;
    LikeButtonView favor_btn_circle;
    ImageView comment_btn;
    ImageButton shareBtn;
    WebView postContent;
    TextView mSummaryText;
    ObservableScrollView mScrollView;
    TextView comment_num;

    /**
     * Set to half the screen width, both as the header image's minimum height and as the scroll
     * distance at which the toolbar becomes opaque.
     */
    private int mImageHeight;
    /**
     * True while the toolbar is below the 240 alpha threshold, which means the circle favor button
     * is the visible one.
     */
    private boolean mToolbarAlpha = true;
    PostResp post;
    /**
     * One listener is shared by both favor buttons, so either button goes through the same
     * fast-click, login and favor path.
     */
    private LikeButtonView.OnLikeButtonClicklistener mOnLikeButtonClicklistener;
    PostDetailPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail2);
        mPostToolbar = (Toolbar) findViewById(R.id.toolbar);
        postImg = (ImageView) findViewById(R.id.post_img);
        postTitle = (TextView) findViewById(R.id.post_title);
        authorName = (TextView) findViewById(R.id.author_name);
        favor_btn = (LikeButtonView) findViewById(R.id.favor_btn);
        favor_btn_circle = (LikeButtonView) findViewById(R.id.favor_btn_circle);
        comment_btn = (ImageView) findViewById(R.id.comment_btn);
        shareBtn = (ImageButton) findViewById(R.id.share_btn);
        postContent = (WebView) findViewById(R.id.post_content);
        mSummaryText = (TextView) findViewById(R.id.summary_text);
        mScrollView = (ObservableScrollView) findViewById(R.id.observable_scroll_view);
        comment_num = (TextView) findViewById(R.id.comment_num);

        // Runs before the comment and share listeners are attached; if it calls finish, onCreate
        // still goes on to attach them.
        initViewsAndEvents();
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });


    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initViewsAndEvents() {
        Bundle arguments = getIntent().getExtras();
        // A full serialized post takes precedence over a bare id; with neither, the activity
        // finishes and returns before any presenter exists.
        if (arguments != null && arguments.containsKey("KEY_POST_INFO")) {
            post = (PostResp) arguments.getSerializable("KEY_POST_INFO");
        } else if (arguments != null && arguments.containsKey("POST_ID")) {
            // Only the id is set here; the remaining fields arrive later through render.
            post = new PostResp();
            post.setId(arguments.getInt("POST_ID"));
        } else {
            finish();
            return;
        }
        mPostToolbar.setNavigationIcon(R.drawable.icon_back_circle);
        // 0xffffff has a zero alpha byte, so the toolbar starts fully transparent until
        // onScrollChanged recolors it.
        mPostToolbar.setBackgroundColor(0xffffff);
        mPostToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScrollView.setScrollViewCallbacks(this);

        // CHECKSTYLE:OFF
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int mScreenWidth = metric.widthPixels;
        // Example: on a 1080-pixel-wide screen this is 540.
        mImageHeight = mScreenWidth / 2;
        postImg.setMinimumHeight(mImageHeight);
        // CHECKSTYLE:ON

        mOnLikeButtonClicklistener = new LikeButtonView.OnLikeButtonClicklistener() {
            @Override
            public boolean onClick(final View view) {
                // Returns true when the click is skipped as a fast click or redirected to login,
                // and false only after the favor request starts.
                if (!CustomUtils.isFastClick()) {

                    UserResp user = YiquExpose.getCurrentUser();
                    if (user == null) {
                        // With no current user, the click opens the login screen through a view
                        // intent on this URI instead of favoring.
                        Uri uri = Uri.parse("yipai://com.torrivel.yipai/login");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } else {
                        // Blocks clicks on both buttons for 1500 ms; favor also disables them
                        // until the favor callbacks re-enable them.
                        favor_btn.setClickable(false);
                        favor_btn_circle.setClickable(false);
                        favor();
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skipped once the activity is finishing, so the buttons are not
                                // touched after the screen is closing.
                                if (!isFinishing()) {
                                    favor_btn.setClickable(true);
                                    favor_btn_circle.setClickable(true);
                                }
                            }
                        }, 1500);
                        return false;
                    }
                }
                return true;
            }
        };
        favor_btn.setOnLikeButtonClicklistener(mOnLikeButtonClicklistener);
        favor_btn_circle.setOnLikeButtonClicklistener(mOnLikeButtonClicklistener);

        WebSettings webSetting = postContent.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setAppCacheEnabled(false);

        postContent.setWebChromeClient(new WebChromeClient(){

        });
        // Placeholder white block 1000px tall, so the body area has height before render replaces
        // it with the real content.
        postContent.loadDataWithBaseURL(null, "<div style=\"height:1000px;background:#fff;\"></div>", "text/html", "utf-8", null);
        // The presenter is built with the current post, which may hold only an id at this point.
        presenter = new PostDetailPresenter(this, this, post);
        presenter.loadData(post.getId());

    }

    void comment() {
        if (!CustomUtils.isFastClick()) {
            // Passes the current post, which after render is the loaded entity, not the intent
            // copy.
            Bundle args = new Bundle();
            args.putSerializable("KEY_POST_INFO", post);
            go(PostCommentActivity.class, args);
        }
    }

    void favor() {
        // Re-enabled only in favorSuss or cancelFavorSuss, after hideLoading.
        favor_btn.setEnabled(false);
        favor_btn_circle.setEnabled(false);
        showLoading();
        presenter.toggleFavor();
    }

    void share() {
        if (!CustomUtils.isFastClick()) {
            // The loading state is cleared in showShareBoard.
            showLoading();
            presenter.share();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (postContent != null) {
            // Calls a pause() function expected in the loaded page through a javascript: URL.
            postContent.loadUrl("javascript:pause();");
        }
    }

    @Override
    protected boolean isBindEvents() {
        return true;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Fade in the toolbar and translate the image
        float alpha = Math.min(1, (float) scrollY / mImageHeight);
        // Example: with mImageHeight 540 and scrollY 270, alpha is 0.5 and colorAlpha is 127; any
        // scroll of 540 or more caps at 255.
        int colorAlpha = (int) (alpha * 255);
        mPostToolbar.setBackgroundColor(Color.argb(colorAlpha, 255, 255, 255));
        // Moves the image by half the scroll distance using integer division, so a scrollY of 301
        // gives 150.
        ViewHelper.setTranslationY(postImg, scrollY / 2);
        // With mImageHeight 540, a scrollY of 508 gives 239 and stays in the transparent style,
        // while 509 gives 240 and switches to the opaque style.
        if (colorAlpha >= 240) {
            mToolbarAlpha = false;
            mPostToolbar.setNavigationIcon(R.drawable.icon_back);
            ButterKnife.findById(this, R.id.divider).setVisibility(View.VISIBLE);
            shareBtn.setImageResource(R.drawable.icon_share);
            // The checked state is taken from post.isFavored on every scroll event.
            if (post.isFavored()) {
                favor_btn.setChecked(true);
                favor_btn_circle.setChecked(true);
            } else {
                favor_btn.setChecked(false);
                favor_btn_circle.setChecked(false);
            }
            favor_btn.setVisibility(View.VISIBLE);
            favor_btn_circle.setVisibility(View.GONE);
            comment_btn.setImageResource(R.drawable.icon_comment);
            comment_num.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
        } else {
            // Transparent style: circle back icon, no divider, white icons and white comment count
            // over the image.
            mToolbarAlpha = true;
            mPostToolbar.setNavigationIcon(R.drawable.icon_back_circle);
            ButterKnife.findById(this, R.id.divider).setVisibility(View.GONE);
            shareBtn.setImageResource(R.drawable.icon_share_wht_t);
            if (post.isFavored()) {
                favor_btn.setChecked(true);
                favor_btn_circle.setChecked(true);
            } else {
                favor_btn.setChecked(false);
                favor_btn_circle.setChecked(false);
            }
            favor_btn.setVisibility(View.GONE);
            favor_btn_circle.setVisibility(View.VISIBLE);
            comment_btn.setImageResource(R.drawable.icon_comment_wht_t);
            comment_num.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void cancelFavorSuss() {
        if (!isFinishing()) {
            hideLoading();
            favor_btn.setEnabled(true);
            favor_btn_circle.setEnabled(true);
            // Shows whichever favor button matches the current toolbar style, so the result agrees
            // with onScrollChanged.
            if (mToolbarAlpha) {
                favor_btn.setVisibility(View.GONE);
                favor_btn_circle.setVisibility(View.VISIBLE);
            } else {
                favor_btn.setVisibility(View.VISIBLE);
                favor_btn_circle.setVisibility(View.GONE);
            }
            favor_btn.setChecked(false);
            favor_btn_circle.setChecked(false);
            EventBus.getDefault().post(new CancelFavorEvent(post.getId()));
        }
    }

    @Override
    public void favorSuss() {
        if (!isFinishing()) {
            hideLoading();
            favor_btn.setEnabled(true);
            favor_btn_circle.setEnabled(true);
            if (mToolbarAlpha) {
                favor_btn.setVisibility(View.GONE);
                favor_btn_circle.setVisibility(View.VISIBLE);
            } else {
                favor_btn.setVisibility(View.VISIBLE);
                favor_btn_circle.setVisibility(View.GONE);
            }

            favor_btn.setChecked(true);
            favor_btn_circle.setChecked(true);
            // Broadcasts the whole post; this activity's own onEvent also receives it and skips it
            // while it is in front.
            EventBus.getDefault().post(post);
        }
    }

    @Override
    public void showShareBoard(ShareParam param) {
        if (!isFinishing()) {
            hideLoading();
            ShareBoard board = new ShareBoard(this, param);
            // The share board is anchored to the bottom of the window's decor view.
            board.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }


    public void onEvent(PostResp post) {
        // Skips the event when this activity is in front, since it already rendered the change
        // that posted the event, and when it carries another post.
        if (BaseAppManager.getInstance().getFrontActivity() != this && String.valueOf(post.getId()).equals(String.valueOf(this.post.getId()))) {
            render(post);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-applies the scroll styling so the toolbar, icons and favor buttons match the restored
        // scroll offset.
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void render(PostResp postEntity) {
        if (!isFinishing()) {
            hideLoading();
            // Replaces the post field, so later comment, favor and event checks use the loaded
            // entity.
            post = postEntity;
            // Uses the first image when the list is non-empty, and the default art drawable
            // otherwise.
            if(post.getImages() != null && post.getImages().size() > 0){
                Glide.with(this).load(post.getImages().get(0)).centerCrop().into(postImg);
            } else{
                Glide.with(this).load(R.drawable.img_art_default).centerCrop().into(postImg);
            }
            postTitle.setText(post.getTitle());
            // Keeps the presenter's post in step with the activity's, so later toggleFavor and
            // share calls act on the loaded data.
            presenter.setPost(postEntity);
            // Prefixed with two tabs; avoidNull handles a missing summary.
            mSummaryText.setText("\t\t" + StringUtils.avoidNull(post.getSummary()));
            authorName.setText(postEntity.getAuthor().getNickname());
            String content = postEntity.getContent();
            // Replaces the 1000px placeholder set in initViewsAndEvents.
            postContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            if (post.isFavored()) {
                favor_btn.setChecked(true);
                favor_btn_circle.setChecked(true);
            } else {
                favor_btn.setChecked(false);
                favor_btn_circle.setChecked(false);
            }


            // A zero count leaves comment_num as it was, so no number is written for posts without
            // comments.
            if (post.getComments() != 0)
                comment_num.setText(post.getComments() + "");
        }
    }
}

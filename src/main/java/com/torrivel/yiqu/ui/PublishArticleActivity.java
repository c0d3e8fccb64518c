/*
 * Lets the user build an article from an ordered mix of text and image blocks, plus a cover, title
 * and summary, then preview or publish it. Each body block is a view appended to articleContent
 * and paired with a ParagraphEntity in paragraphs; text listeners fill in its data, and upload
 * callbacks fill in the data of image blocks. Image picks go out to MultiSelectPhotoMasterActivity
 * and come back in onActivityResult, which starts an upload through the presenter.
 * imageUploadResult then stores the returned path either in the given paragraph or, when the
 * paragraph is null, as coverUrl. Preview and publish run the same checks, and a successful
 * publish posts PublishSuccessEvent, which closes this screen.
 */
package com.torrivel.yiqu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.picker.ImageItem;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.Constants;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.data.ParagraphEntity;
import com.torrivel.yiqu.data.PostPreviewEntity;
import com.torrivel.yiqu.data.PreviewContent;
import com.torrivel.yiqu.event.PublishSuccessEvent;
import com.torrivel.yiqu.presenter.PublishYiquPresenter;
import com.torrivel.yiqu.view.PublishYiquView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PublishArticleActivity extends BaseActivity implements PublishYiquView {

    /**
     * View fields are looked up once in onCreate after setContentView, so none of them can be used
     * before that.
     */
    LinearLayout articleContent;
    ImageView coverImage;
    ScrollView scrollViewArticle;
    LinearLayout coverPart;
    TextView clickAddImage;
    EditText postTitle;
    EditText postSummary;
    ImageButton contentImageBtn;
    ImageButton contentWordBtn;

    private int count = 1;
    /**
     * Used to post scrolls to the next pass of the main loop, so that fullScroll runs after a
     * newly added block has been laid out.
     */
    Handler handler = new Handler();
    /**
     * Order of entries is the order sent to preview and publish. Image paragraphs join this list
     * when their view is added; their data is filled in when their upload reports back.
     */
    private ArrayList<ParagraphEntity> paragraphs;

    private PublishYiquPresenter presenter;
    TextView previewBtn;
    /**
     * Remote path of the uploaded cover. Only imageUploadResult with a null paragraph sets it, so
     * it stays unset until a cover upload reports back, and until then preview and publish stop at
     * the first check.
     */
    private String coverUrl;
    /**
     * Type tags written into each ParagraphEntity. showDeleteDialog compares against TYPE_IMAGE to
     * choose its message, and any other value gets the paragraph message.
     */
    private final String TYPE_ARTICLE = "article";
    private final String TYPE_IMAGE = "image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article);

        // findById needs the layout inflated by setContentView above, or every lookup would come
        // back empty.
        articleContent = (LinearLayout) ButterKnife.findById(this, R.id.article_content);
        coverImage = (ImageView) ButterKnife.findById(this, R.id.cover_image);
        scrollViewArticle = (ScrollView) ButterKnife.findById(this, R.id.scrollView_article);
        coverPart = (LinearLayout) ButterKnife.findById(this, R.id.cover_part);
        clickAddImage = (TextView) ButterKnife.findById(this, R.id.click_add_image);
        postTitle = (EditText) ButterKnife.findById(this, R.id.post_title);
        postSummary = (EditText) ButterKnife.findById(this, R.id.post_summary);
        contentImageBtn = (ImageButton) ButterKnife.findById(this, R.id.article_add_image);
        contentWordBtn = (ImageButton) ButterKnife.findById(this, R.id.article_add_word);
        previewBtn = (TextView) ButterKnife.findById(this, R.id.article_preview);

        clickAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCover();
            }
        });

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCover();
            }
        });

        contentImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加文章图片
                addImage();
            }
        });

        contentWordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加文章文本
                addWord();
            }
        });

        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览
                preview();
            }
        });

        setCenterTitle("\u7f16\u8f91\u827a\u8da3");

        // The list must exist before addWord runs, because addWord appends to it. The body
        // therefore always starts with one empty text paragraph as entry 0.
        paragraphs = new ArrayList<>();
        addWord();
        // This activity is passed as the PublishYiquView whose callbacks below receive the upload
        // and publish results.
        presenter = new PublishYiquPresenter(this, this);
    }

    /**
     * Request code CODE_CORVER marks a cover pick in onActivityResult; RESTMAX 1 limits the picker
     * to one image.
     */
    void changeCover() {
        Bundle pageData = new Bundle();
        pageData.putInt("RESTMAX", 1);
        goForResult(MultiSelectPhotoMasterActivity.class, pageData, Constants.RequestCode.CODE_CORVER);
    }

    /**
     * Request code CODE_ALBUM marks a body image pick; only the first returned image is used anyway.
     */
    void addImage() {
        Bundle pageData = new Bundle();
        pageData.putInt("RESTMAX", 1);
        goForResult(MultiSelectPhotoMasterActivity.class, pageData, Constants.RequestCode.CODE_ALBUM);
    }

    /**
     * Appends an empty text block at the end of the body and a matching TYPE_ARTICLE entry at the
     * end of paragraphs, so view order and list order stay aligned. Inflating with articleContent
     * as the parent and false only gives the view its layout params; addView is what attaches it.
     */
    void addWord() {
        count++;
        final View view = LayoutInflater.from(this).inflate(R.layout.item_article_word, articleContent, false);
        EditText wordText = (EditText) view.findViewById(R.id.word_item_text);
        articleContent.addView(view);

        // 创建段落,并监听文字添加情况
        ParagraphEntity paragraph = new ParagraphEntity();
        paragraph.setType(TYPE_ARTICLE);
        wordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change overwrites data with the field's whole current text, so the entity
                // always mirrors the field. A field that has been cleared leaves an empty string.
                paragraph.setData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        paragraphs.add(paragraph);
        // The listener captures both the view and its paragraph, so the dialog removes exactly
        // this pair and not an entry found by position.
        view.findViewById(R.id.word_item_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteDialog(view, TYPE_ARTICLE, paragraph);
            }
        });

        // Posting instead of scrolling at once lets the new block be measured first; otherwise the
        // scroll could stop short of it.
        handler.post(new Runnable() {
            public void run() {
                scrollViewArticle.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    // 图片和文章的删除弹框
    public void showDeleteDialog(View view, String type, ParagraphEntity paragraph) {

        // Nothing changes until the user confirms, and cancelling only closes the dialog. type
        // must not be null, since equals is called on it; both callers pass one of the constants.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (type.equals(TYPE_IMAGE)) {
            builder.setMessage("\u786e\u8ba4\u8981\u5220\u9664\u8fd9\u5f20\u56fe\u7247\u5417\uff1f");
        } else {
            builder.setMessage("\u786e\u8ba4\u8981\u5220\u9664\u672c\u6bb5\u5417\uff1f");
        }
        builder.setTitle("\u63d0\u793a");

        builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The list entry and its view are removed together, keeping screen and list in
                // step. If entry 0 is removed, the next block becomes the one that preview and
                // publish check.
                paragraphs.remove(paragraph);
                articleContent.removeView(view);
            }

        });

        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /* 预览功能 */
    void preview() {
        // The checks run in a fixed order and stop at the first failure with one toast: cover,
        // then title, then summary, then body. The body check looks only at paragraphs.get(0), so
        // a body whose first block has no data fails even if later blocks have content.
        String title = postTitle.getText().toString();
        String summary = postSummary.getText().toString();
        // 在这里验证一波
        if (StringUtils.isEmpty(coverUrl)) {
            showToast("\u8bf7\u4e0a\u4f20\u827a\u8da3\u5c01\u9762");
        } else if (StringUtils.isEmpty(title)) {
            showToast("\u8bf7\u586b\u5199\u827a\u8da3\u6807\u9898");
        } else if (StringUtils.isEmpty(summary)) {
            showToast("\u8bf7\u586b\u5199\u827a\u8da3\u5bfc\u8bed");
        } else if (paragraphs == null || paragraphs.size() == 0 || StringUtils.isEmpty(paragraphs.get(0).getData())) {
            showToast("\u8bf7\u586b\u5199\u6587\u7ae0\u5185\u5bb9");
        } else {
            // The live paragraphs list goes into the preview entity, so the preview gets the
            // entries in on-screen order with whatever data the uploads have filled in so far.
            PostPreviewEntity post_all = new PostPreviewEntity(title, coverUrl, summary, paragraphs);
            Bundle bundle = new Bundle();
            bundle.putSerializable("POST_PREVIEW", post_all);
            go(PostPreviewActivity.class, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image view is shown right away and the paragraph is appended to the list at the same
        // time, keeping on-screen order; imageUploadResult later fills in its data.
        if (requestCode == Constants.RequestCode.CODE_ALBUM && resultCode == RESULT_OK) {
            // 添加文章图片
            showLoading();
            // The picker returns either an IMAGES list, of which only the first item is used, or a
            // single IMAGE_PATH string. With neither key, no view or entry is added, and the
            // paragraph created below is dropped.
            Bundle extras = data.getExtras();
            ParagraphEntity paragraph = new ParagraphEntity();
            paragraph.setType(TYPE_IMAGE);

            if (extras != null && extras.containsKey("IMAGES")) {
                ArrayList<ImageItem> imageItems = extras.getParcelableArrayList("IMAGES");
                final View view = LayoutInflater.from(this).inflate(R.layout.item_article_image, articleContent, false);
                // The caption is mirrored into the paragraph's desc. data is kept for the uploaded
                // path.
                EditText annotation = (EditText) view.findViewById(R.id.item_image_annotation);
                // 图片批注内容的输入
                setImageAnnotation(annotation, paragraph);
                ImageView img = (ImageView) view.findViewById(R.id.article_item_image);
                Glide.with(this).load(imageItems.get(0).getImagePath()).fitCenter().into(img);
                articleContent.addView(view);
                paragraphs.add(paragraph);

                // 上传图片
                presenter.upload(imageItems.get(0).getImagePath(), paragraph);

                view.findViewById(R.id.image_item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(view, TYPE_IMAGE, paragraph);
                    }
                });

                handler.post(new Runnable() {
                    public void run() {
                        scrollViewArticle.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else if (extras != null && extras.containsKey("IMAGE_PATH")) {
                // Same steps as the IMAGES branch, fed by one path string instead of a list.
                String path = extras.getString("IMAGE_PATH");
                final View view = LayoutInflater.from(this).inflate(R.layout.item_article_image, articleContent, false);
                EditText annotation = (EditText) view.findViewById(R.id.item_image_annotation);
                setImageAnnotation(annotation, paragraph);
                ImageView img = (ImageView) view.findViewById(R.id.article_item_image);
                Glide.with(this).load(path).fitCenter().into(img);
                articleContent.addView(view);
                paragraphs.add(paragraph);

                // 上传图片
                presenter.upload(path, paragraph);

                view.findViewById(R.id.image_item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(view, TYPE_IMAGE, paragraph);
                    }
                });

                handler.post(new Runnable() {
                    public void run() {
                        scrollViewArticle.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        } else if (requestCode == Constants.RequestCode.CODE_CORVER && resultCode == RESULT_OK) {
            // 选择封面图片
            showLoading();
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("IMAGES")) {
                ArrayList<ImageItem> imageItems = extras.getParcelableArrayList("IMAGES");
                Glide.with(this).load(imageItems.get(0).getImagePath()).centerCrop().into(coverImage);
                // Passing null as the paragraph is what marks this upload as the cover in
                // imageUploadResult. The local image shows at once, but coverUrl stays unset until
                // that callback arrives.
                presenter.upload(imageItems.get(0).getImagePath(), null);
                // Swaps the add prompt for the cover block. Tapping coverImage later picks a new
                // cover, which starts another upload and replaces coverUrl when it reports back.
                clickAddImage.setVisibility(View.GONE);
                coverPart.setVisibility(View.VISIBLE);
            } else if (extras != null && extras.containsKey("IMAGE_PATH")) {
                String path = extras.getString("IMAGE_PATH");
                Glide.with(this).load(path).centerCrop().into(coverImage);
                presenter.upload(path, null);
                clickAddImage.setVisibility(View.GONE);
                coverPart.setVisibility(View.VISIBLE);
            }
        }
    }

    // 读取图片批注文字，放入对象paragraph
    public void setImageAnnotation(EditText annotation, final ParagraphEntity paragraph) {
        annotation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                paragraph.setDesc(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the publish action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_post_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Runs the same checks in the same order as preview. Only after they pass is isFastClick
        // consulted; when it reports true, the tap is consumed and nothing is published.
        if (id == R.id.publish_post_finish) {
            String title = postTitle.getText().toString();
            String summary = postSummary.getText().toString();
            // 在这里验证
            if (StringUtils.isEmpty(coverUrl)) {
                showToast("\u8bf7\u4e0a\u4f20\u827a\u8da3\u5c01\u9762");
            } else if (StringUtils.isEmpty(title)) {
                showToast("\u8bf7\u586b\u5199\u827a\u8da3\u6807\u9898");
            } else if (StringUtils.isEmpty(summary)) {
                showToast("\u8bf7\u586b\u5199\u827a\u8da3\u5bfc\u8bed");
            } else if (paragraphs == null || paragraphs.size() == 0 || StringUtils.isEmpty(paragraphs.get(0).getData())) {
                showToast("\u8bf7\u586b\u5199\u6587\u7ae0\u5185\u5bb9");
            } else {
                if (CustomUtils.isFastClick()) {
                    return true;
                }
                // 开始发布,向服务器提交字（图）文的数据。
                presenter.publishArticle(title, coverUrl, summary, paragraphs);
            }
            // The publish item counts as handled whether validation passed or failed, so it is
            // never passed on to the base class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isBindEvents() {
        return true;
    }

    /**
     * Only a successful event closes the screen; a failed one leaves the draft open. The
     * isFinishing check skips finish when the activity is already closing.
     */
    public void onEvent(PublishSuccessEvent event) {
        if (event.isSuccessful()) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Does nothing here; preview is shown by PostPreviewActivity from the local entity.
     */
    @Override
    public void postPreview(PreviewContent html) {
    }

    /**
     * A result that arrives while the activity is finishing is ignored. If the image block was
     * deleted before its upload reported back, the path still lands in that entity, but the entity
     * is no longer in paragraphs, so it is never sent.
     */
    @Override
    public void imageUploadResult(String upPath, ParagraphEntity paragraph) {
        if (!isFinishing()) {
            if (paragraph != null) {
                paragraph.setData(upPath);
            } else {
                coverUrl = upPath;
            }
        }
    }

    @Override
    public void publishResult() {
        showToast("\u53d1\u5e03\u6210\u529f");
        EventBus.getDefault().post(new PublishSuccessEvent(true));
    }
}

/*
 * Edits and publishes a text-only post. The publish menu action rejects empty text with a toast,
 * then checks for fast repeat taps, and sends the text through
 * PublishYiquPresenter.publishWordImages with null for images. On success publishResult posts
 * PublishSuccessEvent, and every publish screen with an onEvent for it finishes, this one
 * included. Two buttons open the text-with-images and article editors while this screen stays open
 * underneath.
 */
package com.torrivel.yiqu.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.data.ParagraphEntity;
import com.torrivel.yiqu.data.PreviewContent;
import com.torrivel.yiqu.event.PublishSuccessEvent;
import com.torrivel.yiqu.presenter.PublishYiquPresenter;
import com.torrivel.yiqu.view.PublishYiquView;

import de.greenrobot.event.EventBus;

public class PublishWordActivity extends BaseActivity implements PublishYiquView{

    LinearLayout publishWordImg;
    LinearLayout publishArticle;
    EditText postWordText;

    private PublishYiquPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_word);

        postWordText = (EditText)ButterKnife.findById(this, R.id.post_word_text);
        publishWordImg = (LinearLayout)ButterKnife.findById(this, R.id.publish_word_img);
        publishArticle = (LinearLayout)ButterKnife.findById(this, R.id.publish_article);

        publishWordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishWordImge();
            }
        });

        publishArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishArticle();
            }
        });

        setCenterTitle("\u7f16\u8f91\u827a\u8da3");

        presenter = new PublishYiquPresenter(this, this);
    }

    /**
     * Unlike the selection screen, these calls skip isFastClick. Nothing is finished, so going
     * back returns here with the typed text still in place.
     */
    void publishWordImge(){
        go(PublishWordImgActivity.class);
    }
    void publishArticle(){
        go(PublishArticleActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Calling super first keeps any items the base class adds, with the publish action
        // inflated after them.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_post_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the publish item on every path. For other items it takes the base class's
        // answer.
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.publish_post_finish) {
            String text = postWordText.getText().toString();
            if (StringUtils.isEmpty(text)) {
                showToast("\u8bf7\u8f93\u5165\u827a\u8da3\u5185\u5bb9");
                return true;
            }
            // The check comes after validation, so a tap with empty text always shows the toast
            // and never publishes.
            if(CustomUtils.isFastClick()){
                return true;
            }
            // 不上传图片，直接将内容发布
            presenter.publishWordImages(text, null);
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected boolean isBindEvents(){
        return true;
    }

    /**
     * Only a successful event finishes the screen; the isFinishing check skips finish when the
     * activity is already closing.
     */
    public void onEvent(PublishSuccessEvent event) {
        if(event.isSuccessful()){
            if(!isFinishing()){
                finish();
            }
        }
    }

    @Override
    public void publishResult() {
        showToast("\u53d1\u5e03\u6210\u529f");
        EventBus.getDefault().post(new PublishSuccessEvent(true));
    }

    @Override
    public void postPreview(PreviewContent html) {
    }

    @Override
    public void imageUploadResult(String upPath, ParagraphEntity paragraph) {

    }
}

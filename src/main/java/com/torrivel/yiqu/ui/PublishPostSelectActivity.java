/*
 * Shows the entry menu for starting a post: text only, text with images, or article, plus a close
 * control. Each choice opens its editor through go, and every handler first checks
 * CustomUtils.isFastClick, ignoring the tap when it reports true. This screen stays underneath the
 * editor and finishes itself when a successful PublishSuccessEvent arrives, so after publishing
 * the user does not land back on this menu.
 */
package com.torrivel.yiqu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torrivel.lib.util.CustomUtils;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.event.PublishSuccessEvent;

public class PublishPostSelectActivity extends BaseActivity {

    LinearLayout publishWord;
    LinearLayout publishWordImg;
    LinearLayout publishArticle;
    LinearLayout closePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post_select);
        closePage = (LinearLayout)ButterKnife.findById(this, R.id.close_page);
        publishWord = (LinearLayout)ButterKnife.findById(this, R.id.publish_word);
        publishWordImg = (LinearLayout)ButterKnife.findById(this, R.id.publish_word_img);
        publishArticle = (LinearLayout)ButterKnife.findById(this, R.id.publish_article);

        closePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        publishWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishWord();
            }
        });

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
    }

    /**
     * The close control checks for a fast click too, so a tap that isFastClick flags leaves the
     * screen open.
     */
    void closePage(){
        if(!CustomUtils.isFastClick()){
            finish();
        }
    }

    void publishWord(){
        if(!CustomUtils.isFastClick()){
            go(PublishWordActivity.class);
        }
    }

    void publishWordImge(){
        if(!CustomUtils.isFastClick()) {
            go(PublishWordImgActivity.class);
        }
    }

    void publishArticle(){
        if(!CustomUtils.isFastClick()){
            go(PublishArticleActivity.class);
        }
    }

    @Override
    protected boolean isBindEvents() {
        return true;
    }

    /**
     * Any editor's successful publish closes this menu as well, since the editors post the event
     * instead of finishing only themselves.
     */
    public void onEvent(PublishSuccessEvent event) {
        if (event.isSuccessful()) {
            if (!isFinishing()) {
                finish();
            }
        }
    }
}

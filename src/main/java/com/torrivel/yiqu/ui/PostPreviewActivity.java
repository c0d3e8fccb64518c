/*
 * Previews a post before publishing and then publishes it. onCreate reads the title, cover,
 * summary and paragraphs from the serialized "POST_PREVIEW" extra and asks the presenter to render
 * them. The presenter answers through postPreview, which loads the returned HTML into the web
 * view. The publish menu item sends the same fields to the presenter. On success, publishResult
 * posts a PublishSuccessEvent, which this activity also receives and uses to close itself.
 */
package com.torrivel.yiqu.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.torrivel.lib.util.CustomUtils;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.data.ParagraphEntity;
import com.torrivel.yiqu.data.PostPreviewEntity;
import com.torrivel.yiqu.data.PreviewContent;
import com.torrivel.yiqu.event.PublishSuccessEvent;
import com.torrivel.yiqu.presenter.PublishYiquPresenter;
import com.torrivel.yiqu.view.PublishYiquView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PostPreviewActivity extends BaseActivity implements PublishYiquView{
	WebView postWebView;
	private PublishYiquPresenter presenter;
	private String title;
	private String coverUrl;
	private String summary;
	private ArrayList<ParagraphEntity> paragraphs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_preview);
		postWebView = ButterKnife.findById(this, R.id.post_webView);
		// The launching intent must carry extras containing "POST_PREVIEW", otherwise this cast
		// chain fails.
		PostPreviewEntity entity = (PostPreviewEntity)getIntent().getExtras().getSerializable("POST_PREVIEW");
		title = entity.getTitle();
		coverUrl = entity.getCoverUrl();
		summary = entity.getSummary();
		paragraphs = entity.getParagraphs();
		setCenterTitle("艺趣预览");
		presenter =  new PublishYiquPresenter(this, this);
		presenter.previewArticle(title, coverUrl, summary, paragraphs);
	}

	@Override
	protected boolean isBindEvents() {
		return true;
	}


	public void onEvent(PublishSuccessEvent event){
		// Checking isFinishing skips the finish call when the activity is already closing.
		if(event.isSuccessful() && !this.isFinishing()){
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_post_publish, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.publish_post_finish) {
			// Rapid repeat taps are ignored, so the same post is not sent to the presenter twice
			// in quick succession.
			if (!CustomUtils.isFastClick()) {
				presenter.publishArticle(title, coverUrl, summary, paragraphs);
			}
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void imageUploadResult(String upPath, ParagraphEntity entity) {

	}

	/**
	 * 艺趣发表成功
	 */
	@Override
	public void publishResult() {
		showToast("发布成功");
		// Other subscribers, such as the post list, reload on this event. This activity's own
		// handler then finishes it.
		EventBus.getDefault().post(new PublishSuccessEvent(true));
	}

	/**
	 * Html页面预览
	 */
	@Override
	public void postPreview(PreviewContent content) {
		//Html预览
		postWebView.setVisibility(View.VISIBLE);
		WebSettings webSettings = postWebView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		// The HTML is passed as a string with no base URL, using UTF-8 to match the default
		// encoding set above.
		postWebView.loadDataWithBaseURL(null, content.getContent(), "text/html", "UTF-8", null);
	}
}

/*
 * Lets the user compose a post of text plus up to nine images and publish it through
 * PublishYiquPresenter. The grid's adapter list always ends with a shared placeholder item.
 * Tapping it opens the multi-photo picker with the remaining allowance, and picked paths go to the
 * presenter for upload. Each imageUploadResult callback records the returned path in images and
 * inserts a grid item just before the placeholder. The menu action publishes the text with images,
 * and publishResult posts a PublishSuccessEvent that onEvent answers by finishing the activity.
 */
package com.torrivel.yiqu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.picker.ImageItem;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.Constants;
import com.torrivel.yiqu.R;
import com.torrivel.yiqu.data.ParagraphEntity;
import com.torrivel.yiqu.data.PreviewContent;
import com.torrivel.yiqu.event.PublishSuccessEvent;
import com.torrivel.yiqu.presenter.PublishYiquPresenter;
import com.torrivel.yiqu.view.PublishYiquView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PublishWordImgActivity extends BaseActivity implements PublishYiquView {

    NoScrollGridView auctionImgGrid;
    EditText postWordText;
    LinearLayout publishWord;
    LinearLayout publishArticle;

    /**
     * Grid adapter; its list holds the uploaded images followed by emptyItem as the last entry.
     */
    private BasicAdapter<ImageItem> imgAdapter;
    private PublishYiquPresenter presenter;
    //上传服务器的图片
    private ArrayList<String> images;

    /**
     * Shared placeholder instance, removed and re-added so it stays at the end of the adapter
     * list; render treats whatever sits at the last position as the add button.
     */
    private ImageItem emptyItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_word_img);
        auctionImgGrid = ButterKnife.findById(this, R.id.auction_img_grid);
        postWordText = ButterKnife.findById(this, R.id.post_word_text);
        publishWord = ButterKnife.findById(this, R.id.publish_word);
        publishArticle = ButterKnife.findById(this, R.id.publish_article);
        publishWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishWord();
            }
        });
        publishArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishArticle();
            }
        });
        auctionImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoItemClick(position);
            }
        });
        // Runs after the views are bound because it sets the adapter on auctionImgGrid and may
        // open the picker at once.
        initViewsAndEvents();
    }

    protected void initViewsAndEvents() {
        setCenterTitle("编辑艺趣");
        emptyItem = new ImageItem();
        presenter = new PublishYiquPresenter(this, this);
        images = new ArrayList<String>();
        imgAdapter = new BasicAdapter<ImageItem>(this, R.layout.item_photo_temp) {
            @Override
            protected void render(ViewHolder holder, final ImageItem item, final int position) {
                // The last position is the add button: it gets the placeholder drawable and no
                // delete icon, whatever item it holds.
                if (position == getDataList().size() - 1) {
                    Glide.with(PublishWordImgActivity.this).load(Integer.valueOf(R.drawable.icon_placeholder60)).into((ImageView) holder.getSubView(R.id.item_photo));
                    holder.gone(R.id.item_photo_delete);
                } else {
                    // Real items load their image path into item_photo, with img_nopaipin passed
                    // alongside as a drawable resource.
                    holder.setImage(R.id.item_photo, R.drawable.img_nopaipin, item.getImagePath());
                    holder.visible(R.id.item_photo_delete);
                    holder.onClick(R.id.item_photo_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Drops the path from the publish list first, then removes the item at
                            // this rendered position from the grid, then redraws so positions are
                            // recomputed.
                            removeImage(getDataList().get(position).getImagePath());
                            getDataList().remove(position);
                            imgAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };

        // 空的添加项始终放在列表最后
        imgAdapter.getDataList().add(emptyItem);
        auctionImgGrid.setAdapter(imgAdapter);
        // With only the placeholder present, size is 0 and position 0 matches it, so the picker
        // opens straight away with an allowance of 9.
        onPhotoItemClick(0);
    }

    /**
     * 移除图片
     *
     * @param item
     */
    public void removeImage(String item) {
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // Matches by path; grid items carry the same upPath strings that imageUploadResult
                // added to this list.
                if (item.equals(images.get(i))) {
                    images.remove(i);
                }
            }
        }
    }

    /**
     * 点击最后的添加项时打开多图选择页面
     *
     * @param pos
     */
    void onPhotoItemClick(int pos) {
        // Count of real images, which is also the index of the trailing placeholder; taps on any
        // other index do nothing here.
        int size = imgAdapter.getDataList().size() - 1;
        //判断是否是添加的 ITEM可见的话 点击事件不在此生效
        if (pos == size) {
            Bundle bundle = new Bundle();
            // Remaining allowance out of 9: for example, 3 uploaded images give size 3 and restMax
            // 6, while at 9 the toast is shown instead of the picker.
            int restMax = 9 - size;
            if (restMax == 0) {
                showToast("最多可以上传9张图片");
            } else {
                //最大剩余数量
                bundle.putInt("RESTMAX", restMax);
                // CODE_ALBUM must match the request code checked in onActivityResult.
                goForResult(MultiSelectPhotoMasterActivity.class, bundle, Constants.RequestCode.CODE_ALBUM);
            }
        }
    }

    /**
     * 跳转文字发布的页面
     */
    void publishWord() {
        go(PublishWordActivity.class);
    }

    /**
     * 跳转文章发布的页面
     */
    void publishArticle() {
        go(PublishArticleActivity.class);
    }

    /**
     * EVENT
     */
    @Override
    protected boolean isBindEvents() {
        // Returning true opts this activity into event binding, which onEvent below depends on.
        return true;
    }

    /**
     * 接受多图片发表成功的信号
     *
     * @param pe
     */
    public void onEvent(PublishSuccessEvent pe) {
        // Ignores failed events and ones that arrive while the activity is already finishing.
        if (pe.isSuccessful() && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles successful results from the picker opened in onPhotoItemClick.
        if (requestCode == Constants.RequestCode.CODE_ALBUM && resultCode == Activity.RESULT_OK) {
            showLoading();
            Bundle extra = data.getExtras();
            if (extra != null && extra.containsKey("IMAGES")) {
                // 多图
                showLoading();
                ArrayList<ImageItem> images = extra.getParcelableArrayList("IMAGES");
                // Each picked image is uploaded separately; the grid changes only when
                // imageUploadResult reports back for it.
                for (int i = 0; i < images.size(); i++) {
                    presenter.upload(images.get(i).getImagePath(), null);
                }
            } else if (extra != null && extra.containsKey("IMAGE_PATH")) {
                // 单图
                String imagePath = extra.getString("IMAGE_PATH");
                ImageItem item = new ImageItem();
                item.setImagePath(imagePath);
                showLoading();
                // A single-path result is uploaded the same way, and the grid again updates only
                // through imageUploadResult.
                presenter.upload(imagePath, null);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_post_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.publish_post_finish) {
            String text = postWordText.getText().toString();
            // Refuses only when the text is empty and no image has been uploaded; either one alone
            // is enough to publish.
            if (StringUtils.isEmpty(text) && images.size() == 0) {
                showToast("不能发布空内容");
            } else {
                // The publish call is skipped when CustomUtils.isFastClick reports true, so quick
                // repeated taps don't send it twice.
                if (!CustomUtils.isFastClick()) {
                    presenter.publishWordImages(text, images);
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 图片上传结果
     *
     * @param upPath    上传地址
     * @param paragraph
     */
    @Override
    public void imageUploadResult(String upPath, ParagraphEntity paragraph) {
        //  处理最后一个空数据的问题
        int listSize = imgAdapter.getDataList().size() - 1;
        // The uploaded path, not the local file, is what gets published and what removeImage later
        // matches.
        images.add(upPath);
        ImageItem item = new ImageItem();
        item.setImagePath(upPath);
        //移除empty
        imgAdapter.getDataList().remove(listSize);
        //移除empty后再添加
        imgAdapter.getDataList().add(item);
        //添加以后再将empty添加到最后面
        imgAdapter.getDataList().add(emptyItem);
        // For example, [a, empty] after uploading b becomes [a, b, empty], so the add button stays
        // last and the index check in onPhotoItemClick still holds.
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty; this screen shows no preview.
     */
    @Override
    public void postPreview(PreviewContent toHtml) {
    }

    @Override
    public void publishResult() {
        showToast("发布成功");
        // Posted on the default bus; this activity's own onEvent receives it and finishes.
        EventBus.getDefault().post(new PublishSuccessEvent(true));
    }
}

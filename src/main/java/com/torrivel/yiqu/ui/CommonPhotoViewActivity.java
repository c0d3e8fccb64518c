/*
 * Full-screen image viewer: it takes a list of image URLs and a start position from the intent
 * extras and shows them as swipeable pages in a ConvenientBanner, each page a zoomable PhotoView
 * loaded by Glide. A single image is shown without looping or a page indicator; several images get
 * an indicator and this activity as page listener. Tapping a photo closes the viewer.
 */
package com.torrivel.yiqu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CommonPhotoViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    ConvenientBanner gallery;

    /**初始显示的页面*/
    private int mInitPosition;

    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate; initViewsAndEvents later depends on both values.
        Bundle extras = getIntent().getExtras();
        imageUrls = extras.getStringArrayList("IMAGE_URL_LIST");
        // Defaults to the first page when POSITION is absent.
        mInitPosition = extras.getInt("POSITION", 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_photo_view);
        gallery = (ConvenientBanner) findViewById(R.id.gallery);
        initViewsAndEvents();
    }


    protected void initViewsAndEvents() {
        // With no URLs there is nothing to show, so the activity closes at once.
        if(imageUrls==null||imageUrls.size()==0){
            finish();
            return;
        }
        if (imageUrls.size() == 1) {
            gallery.setPages(new CBViewHolderCreator<BannerHolderView>() {
                @Override
                public BannerHolderView createHolder() {
                    return new BannerHolderView();
                }
            }, imageUrls);
            // One page: looping is off and no indicator is set.
            gallery.setCanLoop(false);
        } else {
            gallery.setPages(new CBViewHolderCreator<BannerHolderView>() {
                @Override
                public BannerHolderView createHolder() {
                    return new BannerHolderView();
                }
            }, imageUrls)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnPageChangeListener(this);
        }
        // Applied in both branches after the pages are set; the position indexes imageUrls.
        gallery.setcurrentitem(mInitPosition);
    }

    @Override
    protected boolean isBindEvents() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The banner builds one holder per page through the creator; createView makes the PhotoView
     * that UpdateUI later fills from that page's URL.
     */
    class BannerHolderView implements Holder<String>, PhotoViewAttacher.OnPhotoTapListener {

        private PhotoView imageView;

        @Override
        public View createView(Context context) {
            imageView = new PhotoView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnPhotoTapListener(this);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String imgUrl) {

            // The placeholder drawable shows until Glide has loaded the URL.
            Glide.with(CommonPhotoViewActivity.this).load(imgUrl).placeholder(R.drawable.img_nopaipin).into(imageView);
        }

        /**
         * A single tap anywhere on the photo finishes the activity.
         */
        @Override
        public void onPhotoTap(View view, float x, float y) {
            CommonPhotoViewActivity.this.finish();
        }
    }
}

/*
 * Displays a list of image URLs as a swipeable full-screen gallery with pinch zoom, starting at a
 * chosen page. The URL list and start index come from the start extras, and an empty or missing
 * list closes the screen. Each page is a PhotoView filled by Glide; a tap closes the activity and
 * a long press opens SavePopWindow for that page's URL. Saving downloads the image on a background
 * thread into a photo folder, adds it to the media store and sends a media scan broadcast.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CommonPhotoViewActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {

    /**
     * Page sources in display order; the gallery shows one page per entry.
     */
    private ArrayList<String> imageUrls;
    /**
     * Index of the page shown first; defaults to 0 when POSITION is absent.
     */
    private int mInitPosition;
    @Bind(R.id.gallery)
    ConvenientBanner gallery;


    /**
     * Holds the most recently opened save popup; each long press creates a new one.
     */
    private PopupWindow popupWindow;

    @Override
    protected void getBundleExtras(Bundle extras) {
        imageUrls = extras.getStringArrayList("IMAGE_URL_LIST");
        mInitPosition = extras.getInt("POSITION",0);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    protected void onNetworkDisconnect() {

    }

    @Override
    protected void initViewsAndEvents() {
        // The toolbar and its separator line are hidden so the images use the whole screen.
        mToolbar.setVisibility(View.GONE);
        ButterKnife.findById(CommonPhotoViewActivity.this,R.id.toolbar_sep_line).setVisibility(View.GONE);
        // Without URLs there is nothing to show, so the activity closes before the gallery is
        // configured.
        if (imageUrls == null || imageUrls.size() == 0) {
            finish();
            return;
        }

        // Each page gets its own BannerHolderView; the indicator uses the plain and focused
        // drawables, centred horizontally.
        gallery.setPages(
                new CBViewHolderCreator<BannerHolderView>() {
                    @Override
                    public BannerHolderView createHolder() {
                        return new BannerHolderView();
                    }
                },imageUrls).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(this);
        // The start page is selected after setPages, so the pages exist when the index is applied.
        gallery.setcurrentitem(mInitPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The activity registers for page changes but takes no action on them.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_common_photo_view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common_photo_view, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Holder for one gallery page: createView builds the zoomable view once, and UpdateUI binds a
     * URL to it, possibly many times as pages are reused.
     */
    class BannerHolderView implements com.bigkoo.convenientbanner.holder.Holder<String>,PhotoViewAttacher.OnPhotoTapListener {

        private PhotoView imageView;

        @Override
        public View createView(Context context) {
            imageView = new PhotoView(context);
            // FIT_CENTER shows the whole image scaled to fit before any zoom.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnPhotoTapListener(this);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, final String  imgUrl) {
            //数据绑定
            Glide.with(CommonPhotoViewActivity.this).load(imgUrl).placeholder(R.drawable.img_nopaipin).into(imageView);
            // The listener is replaced on every bind, so the popup always receives the URL of the
            // page currently bound.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popupWindow = new SavePopWindow(CommonPhotoViewActivity.this,imgUrl);
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // A single tap on the photo closes the viewer.
            CommonPhotoViewActivity.this.finish();
        }
    }


    /**
     * Full-screen popup on a translucent background offering save and cancel; a tap on the outer
     * area dismisses it just as cancel does.
     */
    class SavePopWindow extends PopupWindow implements View.OnClickListener {
        private View contentView;

        RelativeLayout outPart;

        TextView savePhoto;

        TextView cancelSave;

        private String imgUrl;
        public SavePopWindow(Context context,String imageUrl) {
            super(context);
            this.imgUrl = imageUrl;
            init();
        }

        private void init() {
            contentView = LayoutInflater.from(CommonPhotoViewActivity.this).inflate(R.layout.popup_photo_save, null);
            setContentView(contentView);

            setBackgroundDrawable(new ColorDrawable(0x40000000));
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // Focusable plus outside-touchable lets the popup take input and close on touches
            // outside it.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setAnimationStyle(R.anim.bottom_in);

            outPart = (RelativeLayout) contentView.findViewById(R.id.out_part);
            outPart.setOnClickListener(this);

            savePhoto = (TextView) contentView.findViewById(R.id.save_photo);
            savePhoto.setOnClickListener(this);

            cancelSave = (TextView) contentView.findViewById(R.id.cancel_save);
            cancelSave.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.save_photo) {
                save();
            } else if (id == R.id.cancel_save) {
                dismiss();
            } else if (id == R.id.out_part) {
                dismiss();
            }
        }

        /**
         * Creates the target folder if needed, names the file "photo" plus the current
         * milliseconds plus ".jpg", then downloads on a new thread. Dismiss runs right after the
         * thread starts; the toast tells the download's outcome once it is known.
         */
        private void save() {
            String targetDir = getFilePath();
            File dir = new File(targetDir);
            if (!dir.exists())
                dir.mkdirs();

            long timestamp = System.currentTimeMillis();
            final String fileName = "photo" + timestamp + ".jpg";
            final String fileFullName = String.format(targetDir + fileName);


            new Thread() {
                @Override
                public void run() {
                    try {
                        Looper.prepare();
                        URL url = new URL(imgUrl);
                        HttpURLConnection conn =
                                (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(6000);
                        // Only HTTP_OK writes the file; other codes become an exception that is
                        // logged like any other failure.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream inSream = conn.getInputStream();
                            readAsFile(inSream, new File(fileFullName));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("保存成功");
                                }
                            });
                        } else {
                            throw new RuntimeException("请求url失败");
                        }

                    } catch (Exception e) {
                        Log.e("error", e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("保存失败");
                            }
                        });
                    }


                    try {
                        // Media store registration runs even after a failed download; a missing
                        // file raises FileNotFoundException, which is only printed.
                        MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                                fileFullName, fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    getApplicationContext().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://16842794"))
                    );

                }
            }.start();

            dismiss();
        }
    }

    /**
     * Copies the stream into the file in chunks of up to 1024 bytes until read returns -1, then
     * closes both streams, including the caller's input stream.
     */
    public static void readAsFile(InputStream inSream, File file) throws Exception{
        FileOutputStream outStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len = -1;
        while( (len=inSream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inSream.close();

    }


    /**
     * Builds a folder path ending in a slash so a file name can be appended directly: storage
     * root, package name, then photo. The external storage root is used when it is mounted and
     * exists, otherwise the app files directory; with root R and package P the result is
     * R/P/photo/.
     */
    private static String getFilePath() {
        String filePath;

        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean isSDCardEnable = Environment.getExternalStorageDirectory().exists();

        if (sdCardExist && isSDCardEnable) {
            filePath = String.format("%s/%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(),
                    App.getContext().getPackageName(), "photo");
        } else {
            filePath = String.format("%s/%s/%s/", App.getContext().getFilesDir().getAbsolutePath(),
                    App.getContext().getPackageName(), "photo");
        }
        return filePath;
    }




}

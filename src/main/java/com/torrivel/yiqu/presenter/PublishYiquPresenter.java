/*
 * Sends a publish, preview or word-image request through YiquApis and hands the outcome to
 * PublishYiquView, and compresses a local image to a new JPEG before uploading it. Each public
 * method is independent and asynchronous: it builds a GsonRespCallback whose onResp or onFail runs
 * later, so results reach the view through publishResult, postPreview or imageUploadResult rather
 * than through return values. The context is used only for toasts and for choosing the storage
 * directory where compressed copies are written.
 */
package com.torrivel.yiqu.presenter;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.ImageUtils;
import com.torrivel.yiqu.YiquApis;
import com.torrivel.yiqu.data.ParagraphEntity;
import com.torrivel.yiqu.data.PreviewContent;
import com.torrivel.yipai.biz.entity.UploadResp;
import com.torrivel.yiqu.view.PublishYiquView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Request;

/**
 * Presenter for publishing, previewing and uploading images; every result goes back to the view
 * only when the server answers with code 200 or returns data, and a failed publish is told in a
 * toast.
 */
public class PublishYiquPresenter {

    private PublishYiquView view;
    private Context context;

    public PublishYiquPresenter(Context context, PublishYiquView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * A network failure and a non-200 code end in the same toast, so the view hears only of
     * success, through publishResult.
     */
    public void publishArticle(String title, String images, String summary, ArrayList<ParagraphEntity> content) {
        YiquApis.article(title, images, summary, content, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                Log.e("-----------", "fail");
                Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Only code 200 tells the view to finish; any other code is told as a failed
                // publish.
                if (baseResp.code == 200) {
                    view.publishResult();
                } else {
                    Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The server's rendered PreviewContent reaches the view only on code 200; a failed request or
     * any other code leaves the view unchanged.
     */
    public void previewArticle(String title, String images, String summary, ArrayList<ParagraphEntity> content) {
        YiquApis.preview(title, images, summary, content, new GsonRespCallback<DataResp<PreviewContent>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<PreviewContent> baseResp) {
                if (baseResp.code == 200) {
                    view.postPreview(baseResp.data);
                }
            }
        });
    }

    /**
     * Shares publishResult with publishArticle, so the view cannot tell which of the two requests
     * finished.
     */
    public void publishWordImages(String word, ArrayList<String> images) {
        YiquApis.wordImage(word, images, new GsonRespCallback<BaseResp>() {

            @Override
            protected void onFail(Request request, Exception e) {
                Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                if (baseResp.code == 200) {
                    view.publishResult();
                } else {
                    Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * paragraph is not sent to the server; the callback holds it and passes it back with the
     * uploaded image URL, so the view knows which paragraph the image belongs to.
     */
    public void upload(String filePath, final ParagraphEntity paragraph) {
        File file = null;
        // The compressed image is written to a fresh path from generateFileName instead of over
        // filePath.
        try {
            file = ImageUtils.compressByQuality(filePath, 200, new File(generateFileName()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If compression threw, file is still null, no upload is made and the view gets no
        // callback.
        if (file != null) {
            // Matches the .jpg name given by generateFileName.
            String mimeType = "image/jpeg";
            YiquApis.upload(file, mimeType, new GsonRespCallback<DataResp<UploadResp>>() {

                @Override
                protected void onFail(Request request, Exception e) {
                    Log.e("fail-----", "fail");
                }

                @Override
                public void onResp(DataResp<UploadResp> baseResp) {
                    // Success here is judged by data being present, not by the response code.
                    if (baseResp != null && baseResp.data != null) {
                        view.imageUploadResult(baseResp.data.getImgUrl(), paragraph);
                    }
                }
            });
        }

    }

    /**
     * Builds a path such as ".../photo/20240101120000_123456789.jpg"; the nanosecond suffix keeps
     * names made within the same second apart.
     */
    private String generateFileName() {
        String targetDir = getFilePath(context);
        File dir = new File(targetDir);
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = String.format("%s_%d.jpg", DateTimeUtils.convert(new Date(), "yyyyMMddHHmmss"), System.nanoTime());
        // targetDir always ends with a slash, so plain concatenation gives a valid file path.
        return String.format(targetDir + fileName);
    }

    /**
     * Returns the photo directory path ending in '/': external storage root, then package name,
     * then photo, when external storage is mounted and its root exists; otherwise the same
     * sub-path under the app's internal files directory. A plain file occupying that path is
     * deleted first so mkdirs can create the directory.
     */
    public static String getFilePath(Context mContext) {
        String fileDir;
        boolean isSdCardExists = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());   //判断sd卡是否存在
        boolean isRootDirExists = Environment.getExternalStorageDirectory().exists();
        if (isSdCardExists && isRootDirExists) {
            fileDir = String.format("%s/%s/%s/", android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), mContext.getPackageName(), "photo");
        } else {
            fileDir = String.format("%s/%s/%s/", mContext.getApplicationContext().getFilesDir().getAbsolutePath(), mContext.getPackageName(), "photo");
        }

        File dir = new File(fileDir);
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        dir.mkdirs();
        return fileDir;
    }
}

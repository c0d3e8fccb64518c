/*
 * Downloads one image URL on a background thread into a given directory and hands the resulting
 * File, or null on failure, to an optional listener on the UI thread. The file name is the URL
 * with slashes and colons removed, so one URL always maps to the same file. That lets
 * cancelIfExists return an existing copy without any network access. A failed or non-200 download
 * deletes the file it created.
 */
package com.torrivel.lib.image;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader extends AsyncTask<Void, Void, File> {

    private static final String TAG = "ImageDownloader";

    public interface OnImageLoadedListener {
        void onLoaded(File img);
    }

    private OnImageLoadedListener mOnImageLoadedListener;
    private String mUrl;
    private File mDir;
    private boolean mCancelIfExists;

    /**
     * 异步下载图片至指定目录
     *
     * @param url 图片路径
     * @param dir 本地存储目录
     * @param cancelIfExists 本地已存在同名文件时不再下载,直接返回该文件,文件名为图片url去除掉'/'和':'
     */
    public ImageDownloader(String url, File dir, boolean cancelIfExists) {
        mUrl = url;
        mDir = dir;
        mCancelIfExists = cancelIfExists;
    }

    @Override
    protected File doInBackground(Void... params) {
        String fileName = mUrl.replace("/", "").replace(":", "");
        Log.e(TAG, "doInBackground: fileName = " + fileName);
        File targetImgFile = new File(mDir, fileName);
        if (mCancelIfExists && targetImgFile.exists())
            return targetImgFile;

        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The empty file is created up front; every path that does not return it falls through
            // to the delete at the end.
            targetImgFile.createNewFile();
            url = new URL(mUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Only connecting is bounded, to 5 seconds; reading has no timeout set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if(conn.getResponseCode() == 200){
                fos = new FileOutputStream(targetImgFile);
                is = conn.getInputStream();
                int len= 0;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while((len = is.read(buffer)) != -1 ){
                    fos.write(buffer,0,len);
                }
                fos.flush();
                // Returning inside try still runs finally, so the streams are closed before the
                // file reaches the listener.
                return targetImgFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (is != null){
                    is.close();
                }
                if(fos != null){
                    fos.close();
                }
                // Closes the error stream too, when the server sent one, before the connection is
                // disconnected.
                InputStream es = conn != null ? conn.getErrorStream() : null;
                if (es != null){
                    es.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null){
                conn.disconnect();
            }
        }
        // Reached only after an IOException or a non-200 status, so an empty or partial file is
        // removed.
        targetImgFile.delete();
        return null;
    }

    @Override
    protected void onPostExecute(File target) {
        // Runs on the UI thread after doInBackground, and the listener is read only now, so
        // setting it any time before the task finishes is enough.
        if (mOnImageLoadedListener != null)
            mOnImageLoadedListener.onLoaded(target);
    }

    public OnImageLoadedListener getOnImageLoadedListener() {
        return mOnImageLoadedListener;
    }

    public ImageDownloader setOnImageLoadedListener(OnImageLoadedListener onImageLoadedListener) {
        mOnImageLoadedListener = onImageLoadedListener;
        return this;
    }
}

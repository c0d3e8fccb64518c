/*
 * Checks for a newer app version and installs an update. getVersion asks the server and passes any
 * VersionEntity to the VersionView. update downloads the package, writes it to a temp file and
 * launches the system package installer. Both calls show a loading state first and handle their
 * results in asynchronous callbacks.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.torrivel.library.utils.FileUtils;
import com.torrivel.yipai.Config;
import com.torrivel.yipai.biz.entity.VersionEntity;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.VersionView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VersionPresenter {
    private Context context = null;
    private VersionView versionView;

    public VersionPresenter(Context context, VersionView versionView) {
        this.context = context;
        this.versionView = versionView;
    }

    public void getVersion() {
        versionView.showLoading();
        ApiClient.getInst().checkVersion(new GsonRespCallback<VersionEntity>() {
            @Override
            public void onResp(BaseResp<VersionEntity> baseResp) {
                versionView.hideLoading();
                // Loading is hidden before the null check, so it closes even when no version data
                // comes back.
                if (baseResp != null && baseResp.data != null)
                    versionView.version(baseResp.data);
            }

            @Override
            protected void onFail(Request request, IOException e) {
                versionView.hideLoading();
            }
        });
    }


    public void update(String url) {
        versionView.showLoading(null, false);
        ApiClient.getInst().download(url, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // On a transport failure, the exception goes straight to the view's fail handler.
                versionView.fail(e);
            }

            @Override
            public void onResp(BaseResp<Void> baseResp) {
                versionView.hideLoading();
                if (baseResp != null && baseResp.originResp != null) {
                    Response response = baseResp.originResp;
                    try {
                        // The whole body is read into memory and written under one fixed name in
                        // the temp directory, so each download replaces the previous file. The
                        // stream is closed in finally even if the write throws.
                        File file = FileUtils.createIfNotExists(Config.PathConfig.getTemp(context), "yipai.apk");
                        byte[] bytes = response.body().bytes();
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(bytes);
                        } finally {
                            fos.close();
                        }
                        installApk(file);
                    } catch (IOException e) {
                        versionView.fail(e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // A file Uri with the package-archive MIME type lets the VIEW intent be handled by the
        // system installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

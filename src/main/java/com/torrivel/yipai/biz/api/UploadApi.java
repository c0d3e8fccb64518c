/*
 * Retrofit interface uploading one photo as a multipart request under the part name files.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.UploadResp;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public interface UploadApi {
    /**
     * The overloads differ only in the source: TypedFile streams a file on disk, and
     * TypedByteArray sends bytes already in memory. Both return UploadResp.
     */
    @Multipart @POST("/api/upload")
    void uploadPhoto(@Part("files") TypedFile file, Callback<UploadResp> callback);

    @Multipart @POST("/api/upload")
    void uploadPhoto(@Part("files") TypedByteArray file, Callback<UploadResp> callback);

}

package com.torrivel.yipai.biz.entity;

import java.util.List;

/**
 * An upload answer: imgUrl from the act api; status and files from the older REST upload.
 */
public class UploadResp {

    private String imgUrl;
    private String status;
    private List<FilesEntity> files;

    public static class FilesEntity {
        private String path;

        public String getPath() {
            return path;
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStatus() {
        return status;
    }

    public List<FilesEntity> getFiles() {
        return files;
    }
}

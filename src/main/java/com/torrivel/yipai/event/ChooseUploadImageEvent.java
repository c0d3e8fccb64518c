package com.torrivel.yipai.event;

/**
 * The path of the picture chosen for upload.
 */
public class ChooseUploadImageEvent {

    private String filePath;

    public ChooseUploadImageEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}

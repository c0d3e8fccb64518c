package com.torrivel.yiqu.data;

/**
 * The server's HTML rendering of an article preview.
 */
public class PreviewContent {

    private String content;

    public String getContent() {
        return content;
    }
}

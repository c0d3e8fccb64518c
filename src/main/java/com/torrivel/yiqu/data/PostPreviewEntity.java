/*
 * Holds an article's title, cover URL, summary and paragraph blocks, all set once by the
 * constructor and only read afterwards. Both ArrayList and ParagraphEntity are Serializable, so
 * the whole object can be serialized.
 */
package com.torrivel.yiqu.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An article to preview before publishing.
 */
public class PostPreviewEntity implements Serializable {

    private String title;
    private String coverUrl;
    private String summary;
    private ArrayList<ParagraphEntity> paragraphs;

    public PostPreviewEntity(String title, String coverUrl, String summary, ArrayList<ParagraphEntity> paragraphs) {
        this.title = title;
        this.coverUrl = coverUrl;
        this.summary = summary;
        // The caller's list is kept as it is, not copied, so later changes to that list show
        // through getParagraphs.
        this.paragraphs = paragraphs;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public ArrayList<ParagraphEntity> getParagraphs() {
        return paragraphs;
    }
}

/*
 * Callbacks the publish presenter sends: a preview, publish completion, and each image's upload
 * result.
 */
package com.torrivel.yiqu.view;

import com.torrivel.yiqu.data.ParagraphEntity;
import com.torrivel.yiqu.data.PreviewContent;

public interface PublishYiquView {

    void postPreview(PreviewContent toHtml);

    void publishResult();

    void imageUploadResult(String path, ParagraphEntity paragraph);

}

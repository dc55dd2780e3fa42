/*
 * Two callback interfaces for the steps of FileHelper's upload chain; each reports a DocumentInfo
 * on success or a Throwable on failure.
 */
package cn.com.garrivik.app.module.documents.helper;

import cn.com.garrivik.app.model.api.bean.Documents.DocumentInfo;

public interface Callback {

    interface CheckFileCallback {
        void success(DocumentInfo success);

        void error(Throwable throwable);
    }

    interface UploadFileCallback {
        void success(DocumentInfo success);

        void error(Throwable throwable);
    }
}

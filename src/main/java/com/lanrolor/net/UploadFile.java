/*
 * Describes one file part of a multipart upload: the local path, the form field name and the
 * content type. XYHttpClient.postFile replaces a null content type with application/octet-stream.
 */
package com.lanrolor.net;

public class UploadFile {
    private String filePath;
    private String formFieldName;
    private String contentType;

    public UploadFile(String filePath, String formFieldName, String contentType) {
        this.filePath = filePath;
        this.formFieldName = formFieldName;
        this.contentType = contentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFormFieldName() {
        return formFieldName;
    }

    public String getContentType() {
        return contentType;
    }
}

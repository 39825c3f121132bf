/*
 * Describes one attachment as a file name, a MIME type and a stream of its content. The class only
 * holds the stream and never opens, reads or closes it.
 */
package com.selvimex.couchbase;

import java.io.InputStream;

public class CouchAttachment {

    private String fileName;
    private String mimeType;
    private InputStream inputStream;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}

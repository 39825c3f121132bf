/*
 * Mutable holder with one getter and setter per field and no checks. setBytes stores the given
 * array reference and getBytes returns that same array, so changes made through either are seen by
 * both.
 */
package com.selvimex.androidutils.attachments;

/**
 * A picked or captured attachment: its bytes, name, path, size in MB and extension.
 */
public class AttachmentDetails {
    private byte[] bytes;
    private String fileName;
    private String file_path;
    /**
     * Defaults to 0 until setFileSize is called, just as the object fields stay null.
     */
    private float fileSize;
    private String fileExtension;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public float getFileSize() {
        return fileSize;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}

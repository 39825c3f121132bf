/*
 * Holds an attachment's file name and its whole content in memory; despite the field's name,
 * inputStream is a byte array, not a stream.
 */
package com.selvimex.domain;

import java.io.Serializable;

public class FileAttachment implements Serializable {

    private String fileName;
    private byte[] inputStream;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getInputStream() {
        return inputStream;
    }

    public void setInputStream(byte[] inputStream) {
        this.inputStream = inputStream;
    }
}

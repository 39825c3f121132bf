/*
 * Records a file name alongside a separate generated file name; both fields have getters only.
 */
package com.selvimex.domain.form;

import java.io.Serializable;

public class MZUploadFile implements Serializable {

    private String fileName;
    private String generatedFileName;

    public String getFileName() {
        return fileName;
    }

    public String getGeneratedFileName() {
        return generatedFileName;
    }
}

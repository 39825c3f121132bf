package com.selvimex.pdi.form;

import com.selvimex.domain.FileAttachment;

/** The attachment last fetched for display in a form (file name and bytes). */
public class BitmapUtils {
    public static FileAttachment attachment;
}

/*
 * Read-only holder for an id, a code, a list of Item_ entries and a list of attachments. Nothing
 * here assigns these fields, so each stays null until filled by other means.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;
import java.util.List;

public class PartsCatalogTableContents implements Serializable {

    private Long id;
    private String code;
    private List<Item_> items;
    private List<Attachment> attachments;

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public List<Item_> getItems() {
        return items;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}

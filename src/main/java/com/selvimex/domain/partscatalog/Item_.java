/*
 * Pairs a BomItem with a list of Attachment entries, both readable only through getters.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;
import java.util.List;

public class Item_ implements Serializable {

    private BomItem bomItem;
    private List<Attachment> attachments;

    public BomItem getBomItem() {
        return bomItem;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}

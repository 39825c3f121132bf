/*
 * Models one node in a tree of BomItem values. Each node has an id, code, type, version and
 * structure name, PartIntl entries, a Part, child items and a parent item, links to parts through
 * BomItemToPart, attachments with AttachmentInfo entries, and comments. Children and parent are
 * separate references, and nothing here keeps them consistent. Only bomItemToParts and
 * attachmentInfos can be replaced through setters.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.common.EntityComment;
import java.io.Serializable;
import java.util.List;

public class BomItem implements Serializable {

    private Integer id;
    private String code;
    private String type;
    private String version;
    private String structureName;
    private List<PartIntl> intls;
    private Part part;
    /**
     * childItems and parentItem point at each other, so a walk that follows both directions must
     * track visited nodes to stop.
     */
    private List<BomItem> childItems;
    private BomItem parentItem;
    private List<BomItemToPart> bomItemToParts;
    private List<Attachment> attachments;
    private List<AttachmentInfo> attachmentInfos;
    private List<EntityComment> comments;

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getStructureName() {
        return structureName;
    }

    public List<PartIntl> getIntls() {
        return intls;
    }

    public Part getPart() {
        return part;
    }

    public List<BomItem> getChildItems() {
        return childItems;
    }

    public BomItem getParentItem() {
        return parentItem;
    }

    public List<BomItemToPart> getBomItemToParts() {
        return bomItemToParts;
    }

    public void setBomItemToParts(List<BomItemToPart> bomItemToParts) {
        this.bomItemToParts = bomItemToParts;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public List<AttachmentInfo> getAttachmentInfos() {
        return attachmentInfos;
    }

    public void setAttachmentInfos(List<AttachmentInfo> attachmentInfos) {
        this.attachmentInfos = attachmentInfos;
    }

    public List<EntityComment> getComments() {
        return comments;
    }
}

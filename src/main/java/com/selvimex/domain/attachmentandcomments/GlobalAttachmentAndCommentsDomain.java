/*
 * Groups the comments and attachments of one entity with its knowledge item. entityName has only a
 * getter, while the item, comments and attachments can be replaced; the lists are stored as given,
 * so a caller that later changes its list also changes this object.
 */
package com.selvimex.domain.attachmentandcomments;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.search.KnowledgeItem;
import java.io.Serializable;
import java.util.List;

public class GlobalAttachmentAndCommentsDomain implements Serializable {

    private String entityName;
    private KnowledgeItem koItem;
    private List<GlobalComment> comments;
    private List<EntityAttachment> attachments;

    public String getEntityName() {
        return entityName;
    }

    public KnowledgeItem getKoItem() {
        return koItem;
    }

    public void setKoItem(KnowledgeItem koItem) {
        this.koItem = koItem;
    }

    public List<GlobalComment> getComments() {
        return comments;
    }

    public void setComments(List<GlobalComment> comments) {
        this.comments = comments;
    }

    public List<EntityAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<EntityAttachment> attachments) {
        this.attachments = attachments;
    }
}

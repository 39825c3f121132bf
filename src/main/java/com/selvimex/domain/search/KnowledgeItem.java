/*
 * Knowledge item record holding text and classification (title, description, content, type,
 * subtype, source, category, path). It also holds location strings (access, index and pre-signed
 * URLs, external id) and links to other items. Items nest: children and related are lists of
 * KnowledgeItem, and parentItem points back up. Alongside these sit a string parentId and a nested
 * EntityGroup with its own id, parent id and title. Only comments and attachments have setters,
 * and every other field is read-only here.
 */
package com.selvimex.domain.search;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import java.io.Serializable;
import java.util.List;

public class KnowledgeItem implements Serializable {

    private Long id;
    private String title;
    private String description;
    private String content;
    private String type;
    private String subtype;
    private String source;
    private String category;
    private String path;
    /**
     * isPublic is a string, not a boolean. Its getter is getIsPublic, so JavaBeans tools name the
     * property isPublic.
     */
    private String isPublic;
    private String accessUrl;
    private String indexUrl;
    private String preSignedUrl;
    private String externalId;
    /**
     * parentId is a string while id is a Long, so comparing an item's id with a child's parentId
     * needs a conversion.
     */
    private String parentId;
    private String updatedDate;
    private List<KnowledgeItem> children;
    private List<KnowledgeItem> related;
    /**
     * If both parentItem and children are filled, parent and child reference each other and the
     * graph has cycles. Java serialization keeps shared references intact, but hand-written
     * recursive walks must track the items they have visited.
     */
    private KnowledgeItem parentItem;
    private List<KnowledgeItemMeta> metadata;
    private KnowledgeItemAdditionalInfo kcInfo;
    private EntityGroup entityGroup;
    private List<EntityComment> comments;
    private List<EntityAttachment> attachments;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public String getPath() {
        return path;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public String getPreSignedUrl() {
        return preSignedUrl;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public List<KnowledgeItem> getChildren() {
        return children;
    }

    public List<KnowledgeItem> getRelated() {
        return related;
    }

    public KnowledgeItem getParentItem() {
        return parentItem;
    }

    public List<KnowledgeItemMeta> getMetadata() {
        return metadata;
    }

    public KnowledgeItemAdditionalInfo getKcInfo() {
        return kcInfo;
    }

    public EntityGroup getEntityGroup() {
        return entityGroup;
    }

    public List<EntityComment> getComments() {
        return comments;
    }

    public void setComments(List<EntityComment> comments) {
        this.comments = comments;
    }

    public List<EntityAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<EntityAttachment> attachments) {
        this.attachments = attachments;
    }

    public static class EntityGroup implements Serializable {
        private Long id;
        private String parentId;
        private String title;

        public Long getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        public String getTitle() {
            return title;
        }
    }
}

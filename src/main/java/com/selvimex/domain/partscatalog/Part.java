/*
 * Describes a catalog part: an id, code, type, isActive and isKit strings, uom, PartIntl entries,
 * comments, attachments, a latest attachment, availabilities, prices and attributes. Code, type
 * and partIntl can be both read and set; every other field is read-only here and starts null until
 * filled by direct field access.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.part.PartAttachment;
import com.selvimex.domain.part.PartAttribute;
import com.selvimex.domain.part.PartPrice;
import java.io.Serializable;
import java.util.List;

public class Part implements Serializable {

    private Long id;
    private String code;
    private String type;
    private String isActive;
    private String isKit;
    private String uom;
    private List<PartIntl> partIntl;
    private List<EntityComment> comments;
    /**
     * attachments holds PartAttachment from the part package, while latestAttachment uses this
     * package's Attachment, so the two carry different shapes.
     */
    private List<PartAttachment> attachments;
    private Attachment latestAttachment;
    /**
     * partAvailabilities is a List of Object, so each element has to be checked and cast before
     * use.
     */
    private List<Object> partAvailabilities;
    /**
     * partPrices and partAttributes use types from the part package, so changes there reach this
     * class.
     */
    private List<PartPrice> partPrices;
    private List<PartAttribute> partAttributes;

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIsKit() {
        return isKit;
    }

    public String getUom() {
        return uom;
    }

    public List<PartIntl> getPartIntl() {
        return partIntl;
    }

    public void setPartIntl(List<PartIntl> partIntl) {
        this.partIntl = partIntl;
    }

    public List<EntityComment> getComments() {
        return comments;
    }

    public List<PartAttachment> getAttachments() {
        return attachments;
    }

    public Attachment getLatestAttachment() {
        return latestAttachment;
    }

    public List<Object> getPartAvailabilities() {
        return partAvailabilities;
    }

    public List<PartPrice> getPartPrices() {
        return partPrices;
    }

    public List<PartAttribute> getPartAttributes() {
        return partAttributes;
    }
}

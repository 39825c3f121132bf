/*
 * Describes a catalog attachment with an id, url, name, type, an image3dUrl and a list of
 * AttachmentInfo entries, each tying an item reference to four Double values.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;
import java.util.List;

public class Attachment implements Serializable {

    /**
     * id is a boxed Integer, unlike the Long id on the catalog Part, and starts null.
     */
    private Integer id;
    private String url;
    private String name;
    private String type;
    private String image3dUrl;
    private List<AttachmentInfo> attachmentInfos;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImage3dUrl() {
        return image3dUrl;
    }

    public List<AttachmentInfo> getAttachmentInfos() {
        return attachmentInfos;
    }
}

package com.selvimex.partscatalog.common;

import com.selvimex.domain.partscatalog.AttachmentInfo;

import java.util.List;

/**
 * One attachment of a BOM item as the hotspot screen shows it: the file URL and name, the 3D model
 * URL when it is a 3D view, and the hotspot areas drawn over the image.
 */
public class ImageInfo {

    private String imgURL;
    private String img3dURL;
    private String imgName;
    private boolean is3dImage;
    private List<AttachmentInfo> attachmentInfoList;

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getImg3dURL() {
        return img3dURL;
    }

    public void setImg3dURL(String img3dURL) {
        this.img3dURL = img3dURL;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public boolean is3dImage() {
        return is3dImage;
    }

    public void setIs3dImage(boolean is3dImage) {
        this.is3dImage = is3dImage;
    }

    public List<AttachmentInfo> getAttachmentInfoList() {
        return attachmentInfoList;
    }

    public void setAttachmentInfoList(List<AttachmentInfo> attachmentInfoList) {
        this.attachmentInfoList = attachmentInfoList;
    }
}

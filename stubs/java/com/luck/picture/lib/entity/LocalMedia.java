/* Stand-in for PictureSelector's LocalMedia (old API; not served here): a picked file, sent as it was picked (the phone's picker does not compress). */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getCompressPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }
}

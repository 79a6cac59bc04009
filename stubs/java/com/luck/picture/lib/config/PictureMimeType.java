/* Stand-in for PictureSelector's PictureMimeType (old API; not served here). */
package com.luck.picture.lib.config;

public class PictureMimeType {

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** The media kind of a mime type such as "image/jpeg" or "video/mp4". */
    public static int pictureToVideo(String pictureType) {
        // An "audio" type gives the image kind here, unlike PictureSelector, which gives its audio
        // kind.
        return pictureType != null && pictureType.startsWith("video") ? TYPE_VIDEO : TYPE_IMAGE;
    }
}

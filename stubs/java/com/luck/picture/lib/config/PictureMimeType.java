// Stand-in for PictureSelector 2.x's PictureMimeType: the picture kind handed to openGallery.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}

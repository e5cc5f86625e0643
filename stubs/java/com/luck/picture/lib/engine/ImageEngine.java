// Stand-in for PictureSelector 2.x's ImageEngine: the app's image loader for picked pictures.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}

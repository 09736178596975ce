/*
 * Stand-in for the com.youth.banner image loader (see Banner): the app's loader shows one image
 * in the view the banner gives it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

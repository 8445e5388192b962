/*
 * Hands each banner image path to Glide with the shared Config.options, binding the request to the
 * context that the banner passes in.
 */
package com.pelmenia.edu.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelmenia.edu.Config;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's images through Glide.
 */
public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(Config.options).into(imageView);
    }
}

package com.jess.arms.http.imageloader.glide;

/**
 * Stand-in for MVPArms' GlideImageLoaderStrategy: the image loading option given to the
 * GlobalConfigModule builder; the app loads its images with Glide directly.
 */
public class GlideImageLoaderStrategy {
}

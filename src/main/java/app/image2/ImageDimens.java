/*
 * Collects resource ids for the preload image size and the tag image query size. The fields hold
 * ids, not pixel values, so each must be resolved through Resources before use.
 */
package app.image2;

/**
 * Image sizes: IMAGE_WIDTH and IMAGE_HEIGHT are dimensions; widthRes and heightRes are integer pixel
 * sizes for image queries.
 */
public final class ImageDimens {
    public static final int IMAGE_HEIGHT = app.R.dimen.preload_image_height;
    public static final int IMAGE_WIDTH = app.R.dimen.preload_image_width;
    public static final int heightRes = app.R.integer.tag_image_query_height;
    public static final int widthRes = app.R.integer.tag_image_query_width;
}

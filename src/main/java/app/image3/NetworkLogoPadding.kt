package app.image3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import java.util.Objects
import kotlin.math.abs
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Transformation to add padding to an image
 */
class NetworkLogoPadding: BitmapTransformation() {

    private val className = "com.renvivex.common.view.image.NetworkLogoPaddingTransformation"

    //Cache key bytes derived from the class name
    private val keyBytes = className.encodeToByteArray()

    /**
     * The class name feeds the cache key, so every instance produces the same key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyBytes)
    }

    override fun equals(other: Any?): Boolean {
        // All instances compare equal, matching the hash code and cache key, which depend only on
        // the class name.
        return other is NetworkLogoPadding
    }

    override fun hashCode(): Int {
        return Objects.hashCode(className)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {

        val width = toTransform.width.toFloat()
        val height = toTransform.height.toFloat()

        // A zero dimension would make the ratio divide by zero, so the bitmap is returned
        // unchanged.
        if(width == 0f || height == 0f) {
            return toTransform
        }

        //Get ratio value
        val ratioValue = (width/height)

        //Compare the ratio value, rounded to two decimals, with the target ratio
        val aspectRatio = 8.6

        Timber.d("width: $width height: $height outWidth: $outWidth outHeight: $outHeight")

        // Example: 860x100 gives 8.60, which is within 0.2 of 8.6, so it gets padded. 900x100
        // gives 9.0 and does not.
        if(abs(aspectRatio - (ratioValue * 100.0).roundToInt() / 100.0) < 0.2) {

            Timber.d("padding bitmap")
            val newBitmap = addPadding(toTransform)

            return newBitmap

        }

        return toTransform
    }

    //Adds transparent padding of half the image height around the bitmap
    private fun addPadding(toTransform: Bitmap): Bitmap {

        val width = toTransform.width
        val height = toTransform.height

        // Example: a 860x100 bitmap becomes 910x150, with 25 px of transparent margin on each
        // side.
        val newWidth = width + (height/2) //Increase width by half of the image height

        //Create a new bitmap for the adjusted image
        val result = Bitmap.createBitmap(newWidth, height + (height/2), Bitmap.Config.ARGB_8888)

        //Fill the canvas with a transparent color (so that paddings are transparent)
        val canvas = Canvas(result)
        canvas.drawColor(Color.TRANSPARENT)

        //Paint the bmp onto the new canvas
        canvas.drawBitmap(toTransform, (height/2)/2f, (height/2)/2f,
            null)

        return result
    }
}

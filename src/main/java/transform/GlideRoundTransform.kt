package transform

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Glide transformation that rounds the image's corners by [radiusDp]. */
class GlideRoundTransform(private val radiusDp: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val radius = (radiusDp * Resources.getSystem().displayMetrics.density).toInt().coerceAtLeast(1)
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun equals(other: Any?) = other is GlideRoundTransform && other.radiusDp == radiusDp

    override fun hashCode() = ID.hashCode() * 31 + radiusDp

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array())
    }

    private companion object {
        const val ID = "transform.GlideRoundTransform"
        val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}

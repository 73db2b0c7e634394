/*
 * Gallery helpers: both public calls write the bitmap through insertImage, which adds a JPEG to
 * MediaStore under Pictures/<app label>. saveBitmap inserts on the IO dispatcher and toasts the
 * result on Main. shareBitmap inserts on the calling thread and then opens a chooser with the new
 * URI.
 */
package com.talvano.zxdfd.common.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dreamlin.utils.Toast
import com.talvano.zxdfd.application.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object FileUtils {
    /** Saves [bitmap] as a JPEG in the gallery (Pictures/<app name>) and toasts the outcome. */
    suspend fun saveBitmap(context: Context?, bitmap: Bitmap) {
        // Uses the application context when a context is given, and App.instance() when context is
        // null.
        val ctx = context?.applicationContext ?: App.instance()
        val uri = withContext(Dispatchers.IO) { insertImage(ctx, bitmap) }
        withContext(Dispatchers.Main) { Toast.show(if (uri != null) "已保存到相册" else "保存失败") }
    }

    /** Saves [bitmap] to the gallery like [saveBitmap] and opens the system share sheet for it. */
    fun shareBitmap(context: Context, bitmap: Bitmap) {
        // A failed insert toasts and ends here.
        val uri = insertImage(context, bitmap) ?: return Toast.show("分享失败")
        val send = Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(send, "分享")
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    /** Inserts a JPEG into MediaStore.Images; null when anything fails. */
    private fun insertImage(ctx: Context, bitmap: Bitmap): Uri? {
        val resolver = ctx.contentResolver
        val appName = ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
        val name = "IMG_${System.currentTimeMillis()}.jpg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        var uri: Uri? = null
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$appName")
                // From Android 10 the entry is written while marked pending, which hides it from
                // other apps. It is published by clearing the flag once the JPEG is complete.
                values.put(MediaStore.Images.Media.IS_PENDING, 1)
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
                // A null stream or a false compress both count as a failed write and go to the
                // catch.
                val ok = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } == true
                if (!ok) throw IllegalStateException("write failed")
                resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
                uri
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName)
                // Below Android 10 the file is written directly and then registered by its path in
                // the DATA column.
                val file = File(dir.apply { mkdirs() }, name)
                val ok = file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                if (!ok) throw IllegalStateException("write failed")
                @Suppress("DEPRECATION")
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
        } catch (e: Exception) {
            // Removes a row already inserted on Android 10+ so no pending entry remains; a failing
            // delete is ignored.
            uri?.let { runCatching { resolver.delete(it, null, null) } }
            null
        }
    }
}

/*
 * Loads, resizes, orients and saves images through the application's ContentResolver.
 * createLimitSizeBitmap reads the source bounds with createLimitSizeOptions and fits the longer
 * side to a limit. It then hands the target size to decodeScaledBitmap, which decodes with
 * inSampleSize 1, applies the EXIF orientation through rotateBitmapByExif and shrinks the result
 * with BitmapUtil.createSmallBitmap. compressToBytes turns that bitmap into PNG or JPEG bytes,
 * choosing the format from getFileExtension. saveBitmapWithOrientation writes a bitmap either
 * through MediaStore or to a plain file, and can stamp an EXIF orientation with
 * withExifOrientation. Read and decode failures mostly end in null or a default, while the
 * temp-file and save paths throw.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.pelnemex.common.bitmap.BitmapUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.storage.MediaUtil

import io.github.treech.util.Utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object BitmapHelper {
    
    /**
     * Processes opaque pixels and transparent pixels separately,
     * creating a mask with opaque pixels in white and other pixels in black
     * 分别处理不透明像素和透明像素, 创建不透明像素为白色, 其他像素为黑色的 mask
     */
    @JvmStatic
    fun createAlphaMask(srcBitmap: Bitmap): Bitmap {
        val maskWidth = srcBitmap.width
        val maskHeight = srcBitmap.height
        // The mask always matches the source size and is ARGB_8888. Any pixel with alpha of 1 or
        // more becomes white, so semi-transparent edges count as opaque. Each pixel goes through
        // getPixel/setPixel, so the cost grows with width times height.
        val dstBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888)
        for (y in 0 until maskHeight) {
            for (x in 0 until maskWidth) {
                // If the alpha channel is not transparent, 
                // it is regarded as opaque pixels
                if (Color.alpha(srcBitmap.getPixel(x, y)) != 0) {
                    dstBitmap.setPixel(x, y, Color.WHITE)
                } else {
                    dstBitmap.setPixel(x, y, Color.BLACK)
                }
            }
        }
        return dstBitmap
    }

    /**
     * Create a Bitmap with a maximum size limit
     * @param imageUri Image Uri
     * @param maxWidthAndMaxHeight Maximum width/height
     * 创建限制最大宽/高的 Bitmap
     * @param imageUri Image Uri
     * @param maxWidthAndMaxHeight 最大宽/高
     */
    @JvmStatic
    fun createLimitSizeBitmap(imageUri: Uri?, maxWidthAndMaxHeight: Int, ignoreExif: Boolean = true): Bitmap? {
        // A null Uri gives null without opening any stream.
        imageUri ?: return null

        // These options come from a bounds-only decode, so outWidth/outHeight hold the source
        // size. A null result means the Uri could not be opened or read.
        val opts = createLimitSizeOptions(imageUri, maxWidthAndMaxHeight, maxWidthAndMaxHeight)
            ?: return null

        val srcWidth = opts.outWidth
        val srcHeight = opts.outHeight

        // An image already within the limit keeps its own size. Note that ignoreExif is passed on
        // as the rotateFeat argument here, while the scaled branches below always pass true.
        if (srcWidth <= maxWidthAndMaxHeight && srcHeight <= maxWidthAndMaxHeight) {
            return decodeScaledBitmap(imageUri, srcWidth, srcHeight, ignoreExif)
        }

        if (srcWidth > 0 && srcHeight > 0) {
            // The longer side is pinned to the limit and the other side keeps the aspect ratio.
            // For example, 4000x3000 with a limit of 1080 gives ratio 0.75 and a target of
            // 1080x810. 3000x4000 gives ratio 1.333 and a target of 810x1080.
            val ratio = srcHeight * 1.0f / srcWidth
            return if (ratio >= 1.0f) {
                decodeScaledBitmap(imageUri, (maxWidthAndMaxHeight / ratio).toInt(),
                        maxWidthAndMaxHeight, true)
            } else {
                decodeScaledBitmap(imageUri, maxWidthAndMaxHeight,
                    (maxWidthAndMaxHeight * ratio).toInt(), true)
            }
        }

        // Reached only when one side exceeds the limit while the other side is zero or negative,
        // so the ratio cannot be computed. The options are used as computed, and after any
        // Throwable one retry follows.
        try {
            val fis = Utils.getApp().contentResolver.openInputStream(imageUri)
            return BitmapFactory.decodeStream(fis, null, opts)
        } catch (oom: Throwable) {
            try {
                // The sample size is raised by one, for example from 2 to 3, before the single
                // retry. A second failure is logged and falls through to null.
                opts.inSampleSize++
                val fis = Utils.getApp().contentResolver.openInputStream(imageUri)
                return BitmapFactory.decodeStream(fis, null, opts)
            } catch (e: Exception) {
                Logger.e("createLimitSizeBitmap error: " + e.message)
                e.printStackTrace()
            }
        }

        return null
    }

    /**
     * Get file extension
     */
    @JvmStatic
    @Throws(Exception::class)
    fun getFileExtension(uri: Uri?): String {
        // A null Uri defaults to "jpg". As a result, isJpeg(null) is true, while isPng checks for
        // null itself and returns false.
        if (uri == null) {
            return "jpg"
        }

        return try {
            val url: String = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                val cr: ContentResolver = Utils.getApp().contentResolver
                val mimeType = cr.getType(uri)
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: return "jpg"
            } else {
                MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path!!)).toString())
            }
            url
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e("Get file extension error: ${e.message}")
            "jpg"
        }
    }

    /**
     * Determine whether an Image Uri is of JPEG type
     * 判断图片 Uri 是不是 JPEG 类型
     */
    fun isJpeg(imageUri: Uri?): Boolean {
        // Only the exact extension "jpg" counts, ignoring case, so a path ending in ".jpeg"
        // returns false.
        return "jpg".equals(getFileExtension(imageUri), ignoreCase = true)
    }

    /**
     * Determine whether an Image Uri is of PNG type
     * 判断图片 Uri 是不是 PNG 类型
     */
    fun isPng(imageUri: Uri?): Boolean {
        imageUri ?: return false
        return "png".equals(getFileExtension(imageUri), ignoreCase = true)
    }

    /**
     * Compress image
     * @param imageUri image uri
     * @param maxTextureSize Maximum width/height of the image; larger images are scaled down
     * 压缩图片
     * @param imageUri 图片 Uri
     * @param maxTextureSize 图片尺寸上限, 若超出, 会自动进行压缩
     */
    fun compressToBytes(imageUri: Uri, maxTextureSize: Int): ByteArray? {
        try {
            val isPng = isPng(imageUri)
            // Only PNG sources stay PNG; every other type is encoded as JPEG.
            val compressFormat = if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG

            // The default ignoreExif of true is used, so the same-size branch also applies EXIF
            // rotation.
            val bitmap = createLimitSizeBitmap(imageUri, maxTextureSize)
                ?: throw IllegalStateException("Image bitmap is null, imageUri: $imageUri")

            Log.d(TAG, "Compressed bitmap size: ${bitmap.width}x${bitmap.height}")

            val os = ByteArrayOutputStream()
            // The quality is fixed at 100. PNG ignores the quality value because it is lossless.
            bitmap.compress(compressFormat, 100, os)
            val bytes = os.toByteArray()
            os.close()

            // The bitmap is recycled only on success. When compress throws, the catch returns null
            // without recycling it.
            bitmap.recycle()
            return bytes
        } catch (e: Exception) {
            Logger.d("Compress image error: ${e.message}")
            return null
        }
    }

    /**
     * Decode a scaled bitmap
     * @param width Maximum width
     * @param height Maximum height
     * @param rotateFeat Whether to detect and correct image deflection
     * 解码缩放后的 Bitmap
     * @param width 最大宽
     * @param height 最大高
     * @param rotateFeat 是否检测、矫正图片偏转
     */
    fun decodeScaledBitmap(imageUri: Uri, width: Int, height: Int, rotateFeat: Boolean): Bitmap? {
        try {
            // Only the Options object from this call is reused; its computed sample size is reset
            // on the next line.
            val options = createLimitSizeOptions(imageUri, width, height) ?: return null
            // Decoding with sample size 1 keeps full resolution, and the final downscale is done
            // by createSmallBitmap below.
            options.inSampleSize = 1
            val fileStream = Utils.getApp().contentResolver.openInputStream(imageUri)
            var bitmap = try {
                BitmapFactory.decodeStream(fileStream, null, options)
            } catch (e: Throwable) {
                // In the case of OutOfMemoryError, twice the sampling rate
                options.inSampleSize++
                BitmapFactory.decodeStream(fileStream, null, options)
            }
            fileStream?.close()

            if (bitmap == null) return null
            val decodedBitmap: Bitmap = bitmap

            if (rotateFeat) {
                val rotateResult = rotateBitmapByExif(bitmap, imageUri)
                // A 90 or 270 degree rotation swaps the bitmap's sides, so the target sides are
                // swapped to match. For example, a 1080x810 target becomes 810x1080.
                if (rotateResult.second == 90 || rotateResult.second == 270) {
                    // Swapping width/height
                    bitmap = BitmapUtil.createSmallBitmap(rotateResult.first,
                        height, width, null)
                } else {
                    bitmap = BitmapUtil.createSmallBitmap(rotateResult.first, width, height, null)
                }
            }
            else {
                bitmap = BitmapUtil.createSmallBitmap(bitmap, width, height, null)
            }
            
            // The full-size decode is recycled once a different bitmap has replaced it. If
            // createSmallBitmap returns the same instance, it is kept.
            if (bitmap !== decodedBitmap) {
                if(!decodedBitmap.isRecycled) decodedBitmap.recycle()
            }
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Any exception yields null, including the one thrown when imageUri is null.
     */
    fun createLimitSizeOptions(imageUri: Uri?, width: Int, height: Int): BitmapFactory.Options? {
        return try {
            val fis = Utils.getApp().contentResolver.openInputStream(imageUri!!)
            val opts = BitmapFactory.Options()
            // A bounds-only decode fills outWidth/outHeight and allocates no pixels.
            opts.inJustDecodeBounds = true
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888
            BitmapFactory.decodeStream(fis, null, opts)
            // The target width and height go to BitmapUtil.computeOptions after the bounds are
            // known.
            BitmapUtil.computeOptions(opts, width, height)
            opts
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Creates an empty temp file in the cache directory for a cropped image
     */
    fun createTempImageUri(isJpeg: Boolean): Uri {
        try {
            return Uri.fromFile(File.createTempFile("cropped", if (isJpeg) ".jpg" else ".png", Utils.getApp().cacheDir))
        } catch (e: IOException) {
            // An IOException is rethrown unchecked, so callers get no null result.
            throw RuntimeException("Failed to create temp file for output image", e)
        }
    }

    /**
     * Rotates or mirrors a bitmap according to the EXIF orientation of the image,
     * returning the result and the rotation in degrees (90 or 270, otherwise 0)
     */
    fun rotateBitmapByExif(bitmap: Bitmap, imageUri: Uri): Pair<Bitmap, Int> {
        var degrees = 0
        try {
            // A Uri that cannot be opened returns the bitmap unchanged with 0 degrees.
            val inputStream = Utils.getApp().contentResolver.openInputStream(imageUri)
                ?: return Pair(bitmap, 0)
            val exif = ExifInterface(inputStream)
            val matrix = Matrix()
            // A missing tag defaults to ORIENTATION_NORMAL, which returns the input bitmap
            // unchanged. Values that match no branch leave the matrix as identity and still
            // produce a copy with 0 degrees.
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_NORMAL -> return Pair(bitmap, 0)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1.0f, 1.0f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180.0f)
                // The flip and transpose cases combine a rotation with a horizontal mirror. They
                // report 0 degrees even when the sides swap.
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.setRotate(180.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.setRotate(90.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.setRotate(90.0f)
                    degrees = 90
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.setRotate(-90.0f)
                    degrees = 270
                }
            }
            // The last argument, true, enables filtering when the matrix is applied. The input
            // bitmap is not recycled here, so the caller owns both.
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            return Pair(rotatedBitmap, degrees)
        } catch (e: IOException) {
            e.printStackTrace()
            return Pair(bitmap, degrees)
        }
    }

    @JvmStatic
    @Throws(Exception::class)
    fun saveBitmap(
        bitmap: Bitmap,
        filePath: String,
        fileName: String,
        quality: Int,
        originIsJpeg: Boolean,
    ): Uri {
        // An orientation of -1 means no EXIF tag is written, and the format follows originIsJpeg.
        return saveBitmapWithOrientation(bitmap, filePath, fileName, quality, -1, originIsJpeg)
    }

    /**
     * 保存 Bitmap
     */
    @JvmStatic
    @Throws(Exception::class)
    fun saveBitmapWithOrientation(
        bitmap: Bitmap,
        filePath: String,
        fileName: String,
        quality: Int,
        orientation: Int,
        originIsJpeg: Boolean,
    ): Uri {
        var outputFileUri: Uri? = null
        var outputStream: OutputStream? = null
        var scannedFile: File? = null
        try {
            // On Android 10 and above the image is inserted into MediaStore under DCIM, and
            // filePath is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val r = Utils.getApp().contentResolver
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                // This MIME type matches the format chosen below: PNG only when no orientation is
                // given and the source is not JPEG, otherwise JPEG.
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, if (orientation == -1 && !originIsJpeg) "image/png" else "image/jpeg")
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)

                outputFileUri = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (outputFileUri == null) {
                    // A null insert result becomes an IOException and is reported through the
                    // catch below.
                    throw IOException("Failed insert image")
                }

                outputStream = r.openOutputStream(outputFileUri)
            } else {
                val imageFile = File(filePath, fileName)
                scannedFile = imageFile
                val parentFile = imageFile.parentFile
                // isParentCreated is true when a parent directory exists in the path but not yet
                // on disk.
                val isParentCreated = parentFile != null && !parentFile.exists()
                if (isParentCreated) imageFile.parentFile?.mkdirs()
                outputStream = FileOutputStream(imageFile)
                // The returned Uri uses the FileProvider authority "<packageName>.fileProvider",
                // which must match a provider declared for the app.
                outputFileUri = FileProvider.getUriForFile(Utils.getApp(), "${Utils.getApp().packageName}.fileProvider", imageFile)
            }

            checkNotNull(outputStream) { "File output stream is null." }

            // A JPEG is compressed into memory first so the orientation tag can be added before
            // anything reaches the output stream.
            if (orientation != -1) {
                // Compress to JPEG and add the EXIF orientation tag before writing
                val bao = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bao)
                val jpegBytes = withExifOrientation(bao.toByteArray(), orientation)
                outputStream.write(jpegBytes)
                outputStream.flush()
                bao.close()
            } else {
                // Without an orientation, the bitmap is compressed straight into the output
                // stream.
                val outputImageFormat = if (originIsJpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
                bitmap.compress(outputImageFormat, quality, outputStream)
                outputStream.flush()
            }

            // Only files written on the pre-Android 10 path are passed to the media scanner.
            scannedFile?.let {
                MediaUtil.scanFileAsync(Utils.getApp(), arrayOf(it.path), false)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Save bitmap fail: ${e.message}")
            // Every failure is rethrown as IllegalStateException carrying only the message. The
            // finally block still closes the stream.
            throw IllegalStateException("Save bitmap error: ${e.message}")
        } finally {
            outputStream?.close()
        }
        // This line is reached only after a successful write, when outputFileUri has been set on
        // either path.
        return outputFileUri!!
    }

    private fun withExifOrientation(jpegBytes: ByteArray, orientation: Int): ByteArray {
        // The bytes are round-tripped through a temp file because saveAttributes rewrites a file
        // given by path. The finally block deletes the file even when writing or saving fails.
        val tempFile = File.createTempFile("exif", ".jpg", Utils.getApp().cacheDir)
        try {
            tempFile.writeBytes(jpegBytes)
            val exif = ExifInterface(tempFile.absolutePath)
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            exif.saveAttributes()
            return tempFile.readBytes()
        } finally {
            tempFile.delete()
        }
    }

    private val TAG = "BitmapHelper"
}

package unnamed

import android.graphics.Bitmap
import android.net.Uri

/**
 * What the eraser screen hands on: the image, its black and white mask of the painted areas, and
 * the source Uri.
 */
data class EraserInfo(
    val origin: Bitmap,
    val mask: Bitmap,
    val source: Uri?,
    /**
     * The id of an eraser task already submitted for this image, which
     * PhotoEnhanceHelper.startEraser polls; empty when none was given.
     */
    val taskId: String = ""
)

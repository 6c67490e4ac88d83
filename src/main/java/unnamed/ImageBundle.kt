package unnamed

import android.graphics.Bitmap
import android.graphics.Rect

/** Before and after bitmaps fitted to a view, its blurred background, and where they are drawn. */
data class ImageBundle(
    val beforeBitmap: Bitmap,
    val afterBitmap: Bitmap,
    val bgBitmap: Bitmap,
    val bounds: Rect
)

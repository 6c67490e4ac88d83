package unnamed

import android.graphics.Bitmap

/** A sample before/after pair shown on the fix preview screen. */
data class PreviewItem(val originalBitmap: Bitmap, val enhancedBitmap: Bitmap)

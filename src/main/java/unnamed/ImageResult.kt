/*
 * Bundles an ImageRequest with a success flag, any exception and any bitmap.
 */
package unnamed

import android.graphics.Bitmap

class ImageResult constructor(
    val request: ImageRequest,
    val exception: Exception?,
    val success: Boolean,
    val bitmap: Bitmap?
)

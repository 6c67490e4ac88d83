package unnamed

import android.net.Uri

/** An image of the media store: its file path and content Uri. */
data class ImageEntity(val path: String, val uri: Uri)

package unnamed

import android.net.Uri

/** A folder of the photo wall: cover image, name, image count and its images, newest first. */
data class AlbumFolder(
    val cover: Uri,
    val name: String,
    val count: Int,
    val images: MutableList<ImageEntity>
)

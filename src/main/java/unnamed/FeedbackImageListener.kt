package unnamed

/**
 * Clicks in the feedback image grid: the add cell, or the image at a position.
 */
interface FeedbackImageListener {
    fun onAddImage()

    fun onImageClick(position: Int)
}

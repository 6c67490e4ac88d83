package unnamed

interface FeedbackImageListener {
    fun onAddImage()

    fun onImageClick(position: Int)
}

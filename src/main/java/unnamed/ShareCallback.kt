package unnamed

/** Buttons of the share sheet, as the time machine screen takes them. */
interface ShareCallback {
    /**
     * One call per tapped button; none of them returns a value.
     */
    fun shareWeChatFriends()

    fun shareWeChatMoments()

    fun shareQQ()

    fun shareQZone()

    fun shareImage()

    fun saveToGallery()

    fun goBack()
}

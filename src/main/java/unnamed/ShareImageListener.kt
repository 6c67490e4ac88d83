package unnamed

/** Buttons of the share sheet, as the eraser result screen takes them. */
interface ShareImageListener {
    /**
     * One call per tapped button; none of them returns a value.
     */
    fun shareToWeChatFriends()

    fun shareToWeChatMoments()

    fun shareToQQ()

    fun shareToQZone()

    fun shareImage()

    fun saveToAlbum()

    fun goBack()
}

package unnamed

/** Buttons of the share sheet, as the fix result screen takes them. */
interface ShareActionListener {
    /**
     * One call per tapped button; none of them returns a value.
     */
    fun onShareWeChatFriends()

    fun onShareWeChatMoments()

    fun onShareQQFriends()

    fun onShareQZone()

    fun onShareCurrentImage()

    fun onShareSavedImage()

    fun onBackToPhotoWall()
}

package unnamed

/**
 * Click callback of a MaterialProgressButton.
 */
interface ProgressButtonListener {
    /**
     * Called when the button is tapped, with no state passed.
     */
    fun onButtonClick()
}

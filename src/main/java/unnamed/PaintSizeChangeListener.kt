/*
 * Callback that hands over the paint size the user picked, as a float.
 */
package unnamed

interface PaintSizeChangeListener {
    fun onSizeSelected(paintSize: Float)
}

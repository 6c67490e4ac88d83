package unnamed

interface RemoveWatermarkListener {
    /** Called with the number of drawn strokes and the number of undone ones. */
    fun onStrokesChanged(strokeCount: Int, undoneCount: Int)
}

package unnamed

/** A brush choice: the radius of its dot on screen and the brush size it selects. */
data class DotSize(val radius: Float, val value: Float)

package unnamed

/**
 * Yields a value in [0, 1) only when 0 <= high < 2^26 and 0 <= low < 2^27.
 */
public object RandomDoubles {
	// Joins the high and low bit parts and scales the result by 2^53
	@JvmStatic
	public fun nextDouble(high: Int, low: Int): Double = ((high.toLong() shl 27) + low) / 9.007199254740992E15
}

/*
 * Binary search helpers that map a byte position to the segment holding it in a segmented byte
 * string.
 */
package unnamed

import okio.SegmentedByteString

fun IntArray.binarySearchInts(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        val mid = (low + high).ushr(1)
        val midVal = this[mid]

        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else -> return mid // key found
        }
    }
    // A miss returns -(insertion point + 1), e.g. -3 when the value belongs at index 2.
    return -(low + 1)
}


fun SegmentedByteString.segmentIndex(pos: Int): Int {
    val i = directory.binarySearchInts(pos + 1, 0, segments.size)
    return if (i >= 0) i else i.inv()
}

/*
 * The two box passes run on the shrunk copy, so they touch about 1/64 of the pixels, and the
 * filtered upscale smooths the result further.
 */
package unnamed

import android.graphics.Bitmap

/** Soft background blur: shrinks the bitmap, box-blurs it, and scales it back to its size. */
object BlurUtils {

    private const val SCALE = 8
    private const val RADIUS = 4

    fun blur(source: Bitmap): Bitmap {
        // Integer division: a 100x50 source gives a 12x6 working bitmap, and maxOf keeps any side
        // shorter than 8 pixels at 1.
        val width = maxOf(1, source.width / SCALE)
        val height = maxOf(1, source.height / SCALE)
        val small = Bitmap.createScaledBitmap(source, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        // A row pass then a column pass make a 9x9 box average, since each window reaches 4 pixels
        // to either side.
        boxBlur(pixels, width, height, true)
        boxBlur(pixels, width, height, false)
        val blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        return Bitmap.createScaledBitmap(blurred, source.width, source.height, true)
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        // Each line is copied first because results are written back into pixels, which later
        // windows on the same line must not read.
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) {
                line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            }
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var count = 0
                // Windows are clipped at the ends, so at i = 0 only five samples are summed and
                // count divides by 5.
                for (k in maxOf(0, i - RADIUS)..minOf(length - 1, i + RADIUS)) {
                    val c = line[k]
                    a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                    count++
                }
                pixels[if (horizontal) l * width + i else i * width + l] =
                    ((a / count) shl 24) or ((r / count) shl 16) or ((g / count) shl 8) or (b / count)
            }
        }
    }
}

/*
 * Adapts the java.util.Random that delegate() returns to Kotlin's Random by forwarding each call.
 * Every call asks delegate() again, so a subclass may return a different instance each time.
 */
package unnamed

import kotlin.random.Random

internal abstract class DelegatingRandom : Random() {
    /**
     * Draws a full nextInt and narrows it with keepBits to bitCount bits.
     */
    public override fun nextBits(bitCount: Int): Int = delegate().nextInt().keepBits(bitCount)
    public override fun nextBoolean(): Boolean = delegate().nextBoolean()
    public override fun nextBytes(array: ByteArray): ByteArray = array.apply { delegate().nextBytes(this) }
    public override fun nextDouble(): Double = delegate().nextDouble()
    public override fun nextFloat(): Float = delegate().nextFloat()
    public override fun nextInt(): Int = delegate().nextInt()
    public override fun nextInt(until: Int): Int = delegate().nextInt(until)
    public override fun nextLong(): Long = delegate().nextLong()

    abstract fun delegate(): java.util.Random
}

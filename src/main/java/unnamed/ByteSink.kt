/*
 * Declares a buffered sink that is also a WritableByteChannel. Every write method except writeFrom
 * returns the sink itself so calls can be chained. writeFrom returns a Long instead, and buffer
 * and emitBuffer hand back a Buffer. The @Throws annotations expose IOException to Java callers as
 * a checked exception, including on the overridden flush.
 */
package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel

import okio.ByteString

/**
 * A buffered sink whose write methods return this sink so calls can be chained.
 */
interface ByteSink : Sink, WritableByteChannel {
    fun buffer(): Buffer

    @Throws(IOException::class)
    fun write(source: ByteArray): ByteSink

    @Throws(IOException::class)
    fun write(source: ByteArray, offset: Int, byteCount: Int): ByteSink

    @Throws(IOException::class)
    fun writeFrom(source: Source): Long

    @Throws(IOException::class)
    fun writeUtf8(string: String): ByteSink

    @Throws(IOException::class)
    fun writeByte(b: Int): ByteSink

    @Throws(IOException::class)
    fun writeShort(s: Int): ByteSink

    @Throws(IOException::class)
    fun writeInt(i: Int): ByteSink

    @Throws(IOException::class)
    fun writeLong(v: Long): ByteSink

    @Throws(IOException::class)
    fun writeDecimalLong(v: Long): ByteSink

    @Throws(IOException::class)
    fun writeByteString(byteString: ByteString): ByteSink

    @Throws(IOException::class)
    fun emitCompleteSegments(): ByteSink

    @Throws(IOException::class)
    fun emit(): ByteSink

    fun emitBuffer(): Buffer

    @Throws(IOException::class)
    override fun flush()
}

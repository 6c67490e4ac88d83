/*
 * Builds iterators and sequences from a suspending block. The SequenceBuilderIterator is both the
 * block's scope and its completion, and each iterator() call on the sequence starts the block
 * anew.
 */
package unnamed

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

public fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> =
    SequenceBuilderIterator<T>().apply { nextStep = block.createCoroutineUnintercepted(this, this) }

public fun <T> buildSequence(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> =
    object : Sequence<T> {
        override fun iterator(): Iterator<T> = buildIterator(block)
    }

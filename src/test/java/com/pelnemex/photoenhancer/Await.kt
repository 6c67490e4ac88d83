package com.pelnemex.photoenhancer

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [value] answers; fails with "no [what]" after [millis] of real time. */
fun <T : Any> await(what: String, millis: Long = 10_000, value: () -> T?): T {
    val deadline = System.currentTimeMillis() + millis
    while (true) {
        // Each round advances looper time by 100 ms, while the deadline counts real time. This
        // lets delayed posts and background threads both progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        value()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "no $what" }
        Thread.sleep(20)
    }
}

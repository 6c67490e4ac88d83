package com.pelnemex.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.Log

/**
 * Unit conversions on the system display metrics, which need no context.
 */
fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

/**
 * Adding 0.5 rounds half up: 10 dp at density 2.625 is 26.25, which becomes 26.
 */
fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun px2dp(px: Int): Int = px2dp(px.toFloat())

fun px2dp(px: Float): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

/**
 * Starts the activity; a missing target is logged instead of thrown. A non-activity context gets
 * FLAG_ACTIVITY_NEW_TASK.
 */
fun Context.safeStartActivity(intent: Intent) {
    // Outside an activity there is no task to join, so the flag is needed. It is added to the
    // caller's own intent.
    if (this !is android.app.Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Log.w("safeStartActivity", "no activity for $intent")
    }
}

/**
 * A different JVM name, because the extension already compiles to a static
 * safeStartActivity(Context, Intent).
 */
@JvmName("safeStartActivityWith")
fun safeStartActivity(context: Context, intent: Intent) = context.safeStartActivity(intent)

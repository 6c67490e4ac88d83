/*
 * Attaches suppressed exceptions through Throwable.addSuppressed when the detected SDK level
 * allows it, else defers to PlatformSupport.
 */
package unnamed

open class PlatformSuppressingReporter : PlatformSupport()  {
    
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed is only available from API 19
        if (19.isSdkAtLeast()) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
    
    /**
     * An unknown SDK level, such as off Android, counts as new enough.
     */
    fun Int.isSdkAtLeast(): Boolean = BuildInfo.sdkLevel?.let { it >= this } ?: true
    
    object BuildInfo {
        @JvmField
        public val sdkLevel: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}

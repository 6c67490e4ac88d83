package unnamed

import io.github.treech.util.Utils

/**
 * The packet code sent with each image task: the package name the app is installed under.
 */
object PacketCodeHelper {
    /**
     * Changes with the application id the app is built under.
     */
    fun getPacketCode(): String = Utils.getApp().packageName
}

/*
 * Callback that takes one string through onReceive.
 */
package unnamed

interface StringReceiver {
    fun onReceive(content: String)
}

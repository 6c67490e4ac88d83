/*
 * Exposes an isActive flag and a getJob accessor that returns a JobHandle.
 */
package unnamed

interface JobHolder {
    val isActive: Boolean
    fun getJob(): JobHandle
}

/*
 * Callback told when the VIP info changes; the value may be null.
 */
package unnamed

interface VipListener {
    fun onVipInfoChanged(vipInfo: VipInfo?)
}

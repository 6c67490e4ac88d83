// Stand-in for the carrier one-key login SDK, which is not served: one-key login is never supported here.
package unnamed

import android.content.Context
import android.telephony.TelephonyManager

object OneKeyLoginHelper {

    fun isSupported(context: Context): Boolean = false

    fun getInstance(): OneKeyLoginHelper = this

    /**
     * Carrier of the SIM card: "CMCC", "CUCC", "CTCC", or null for any other or none.
     */
    fun getOperatorType(context: Context): String? {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return when (manager?.simOperator) {
            "46000", "46002", "46004", "46007", "46008" -> "CMCC"
            "46001", "46006", "46009" -> "CUCC"
            "46003", "46005", "46011" -> "CTCC"
            else -> null
        }
    }
}

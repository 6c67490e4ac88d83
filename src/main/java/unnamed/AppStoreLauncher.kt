package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppStoreLauncher {

    /**
     * Opens this app's page in the installed app market; without one, nothing happens.
     */
    @JvmStatic
    fun openAppMarket(context: Context) {
        // Without a market app startActivity throws, and the catch swallows it.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            // Lets a context that is not an activity start the market.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Checks each requested permission against the context and asks only for the missing ones, through
 * a headless RequestFragment added to the caller's child fragment manager. The requester gets its
 * missing list and result lambda before it is committed, because its onCreate asks at once and
 * removes itself when no lambda is set. When the answer arrives it removes itself and reports the
 * denied subset, which Request turns into the all-granted flag and a granted list that also holds
 * permissions already granted before the request.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runtime permissions through the framework's own request:
 * Permissions.with(fragment).permissions(list).request { isAll, granted, denied -> }.
 */
object Permissions {

    private const val TAG = "permissions_request"

    fun with(fragment: Fragment) = Request(fragment)

    class Request(private val fragment: Fragment) {

        private var permissions: List<String> = emptyList()

        fun permissions(permissions: List<String>) = apply { this.permissions = permissions }

        fun request(callback: (isAll: Boolean, granted: List<String>, denied: List<String>) -> Unit) {
            val context = fragment.requireContext()
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            // Everything already granted: no request is shown.
            if (missing.isEmpty()) {
                callback(true, permissions, emptyList())
                return
            }
            val requester = RequestFragment()
            requester.missing = missing
            requester.onResult = { denied ->
                callback(denied.isEmpty(), permissions - denied.toSet(), denied)
            }
            // The synchronous commit brings the requester up to the host's state at once, so its
            // onCreate starts the request right here; allowing state loss lets it commit even
            // after the host saved its state.
            fragment.childFragmentManager.beginTransaction()
                .add(requester, TAG)
                .commitNowAllowingStateLoss()
        }
    }

    /** Headless fragment that asks for the permissions and removes itself with the answer. */
    class RequestFragment : Fragment() {

        /**
         * Set by Request before the fragment is committed; a restored instance has it empty again.
         */
        var missing: List<String> = emptyList()
        var onResult: ((denied: List<String>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment restored without its request has nothing to report.
            if (onResult == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            if (requestCode != REQUEST_CODE) return
            // An empty permissions array means the request was interrupted, so every missing
            // permission counts as denied; otherwise a permission is denied unless its matching
            // grant result says granted, and a missing grant result also counts as denied.
            val denied = if (permissions.isEmpty()) missing else permissions.filterIndexed { index, _ ->
                grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
            }
            // The fragment removes itself before reporting, and clearing onResult afterwards keeps
            // a second result from reporting again.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            onResult?.invoke(denied)
            onResult = null
        }

        companion object {
            private const val REQUEST_CODE = 0x51
        }
    }
}

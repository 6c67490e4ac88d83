/*
 * All four entry points reach show or dismiss with a fragment manager, and the fixed tag lets
 * dismiss find the dialog that show added. Activities use their support manager and fragments
 * their child manager, so each host keeps its own dialog.
 */
package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pelnemex.photoenhancer.ui.widget.dialog.LoadingDialog

/** Shows and dismisses one loading dialog per activity or fragment. */
object LoadingExt {

    private const val TAG = "loading_ext_dialog"

    fun showActivityLoading(activity: FragmentActivity, message: String) {
        show(activity.supportFragmentManager, message)
    }

    fun dismissActivityLoading(activity: FragmentActivity) {
        dismiss(activity.supportFragmentManager)
    }

    fun showFragmentLoading(fragment: Fragment, message: String) {
        // childFragmentManager throws when the fragment is not attached, so the call does nothing
        // then.
        if (fragment.isAdded) {
            show(fragment.childFragmentManager, message)
        }
    }

    fun dismissFragmentLoading(fragment: Fragment) {
        if (fragment.isAdded) {
            dismiss(fragment.childFragmentManager)
        }
    }

    private fun show(manager: FragmentManager, message: String) {
        // One dialog at a time; a state already saved cannot take a new fragment.
        if (manager.findFragmentByTag(TAG) == null && !manager.isStateSaved) {
            // showNow commits at once, so a second show right after finds the tag and adds
            // nothing.
            LoadingDialog.newInstance(message).showNow(manager, TAG)
        }
    }

    private fun dismiss(manager: FragmentManager) {
        (manager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}

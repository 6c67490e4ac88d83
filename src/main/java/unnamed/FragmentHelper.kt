package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dratalor.accountui.ui.fragment.PwdCNFragment
import com.dratalor.accountui.ui.fragment.PwdFragment
import com.dratalor.accountui.ui.fragment.PwdLessCnFragment

/**
 * Puts the login fragment that fits into AccountLoginActivity's content frame: the overseas
 * account login, or on the mainland the code login and the password login.
 */
class FragmentHelper(private val fragmentManager: FragmentManager) {

    /**
     * With byLastMethod, pwdLogin (the last login used an account and password) picks the
     * mainland password login; otherwise the mainland starts on the code login.
     */
    fun showFragment(byLastMethod: Boolean, pwdLogin: Boolean) {
        val fragment = when {
            // Overseas builds always get the account login, whatever the last method was.
            AccountConfig.isOverseas -> PwdFragment.newInstance()
            byLastMethod && pwdLogin -> PwdCNFragment.newInstance()
            else -> PwdLessCnFragment.newInstance()
        }
        // The first fragment is not put on the back stack, so back() from it opens the code login.
        replace(fragment, false)
    }

    fun switchToPwdLogin(addToBackStack: Boolean, animate: Boolean) {
        // This works like replace, with a fade between the two fragments.
        if (animate) {
            fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(IdRes.fl_content_layout, PwdCNFragment.newInstance())
                .apply { if (addToBackStack) addToBackStack(null) }
                .commitAllowingStateLoss()
        } else {
            replace(PwdCNFragment.newInstance(), addToBackStack)
        }
    }

    fun switchToMsgLogin() {
        replace(PwdLessCnFragment.newInstance(), false)
    }

    /**
     * Returns to the previous login fragment, or to the code login when there is none.
     */
    fun back() {
        // With an empty back stack, the code login replaces the current fragment instead of a pop.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            switchToMsgLogin()
        }
    }

    private fun replace(fragment: Fragment, addToBackStack: Boolean) {
        // commitAllowingStateLoss lets a switch run after the state is saved; that change may be
        // lost on restore.
        fragmentManager.beginTransaction()
            .replace(IdRes.fl_content_layout, fragment)
            .apply { if (addToBackStack) addToBackStack(null) }
            .commitAllowingStateLoss()
    }
}

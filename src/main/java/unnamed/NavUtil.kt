package unnamed

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** Navigation helpers over the Navigation component. */
object NavUtil {

    /**
     * Navigates unchecked; an id the current destination cannot reach makes the NavController
     * throw.
     */
    fun navigate(navController: NavController, @IdRes resId: Int, args: Bundle? = null) {
        navController.navigate(resId, args)
    }

    fun navigateUp(fragment: Fragment) {
        // A fragment that already left its host has no NavController to go up with.
        if (fragment.isAdded) {
            fragment.findNavController().navigateUp()
        }
    }
}

fun NavController.navigateAction(@IdRes resId: Int, args: Bundle? = null) {
    NavUtil.navigate(this, resId, args)
}

fun NavController.navigateTo(@IdRes resId: Int, args: Bundle? = null) {
    NavUtil.navigate(this, resId, args)
}

/** Navigates only if the action or destination is reachable from the current destination. */
fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle? = null) {
    // Without a current destination, as before a graph is set, nothing happens.
    val destination = currentDestination ?: return
    // An action of the current destination or a node of the graph counts; anything else is dropped
    // silently.
    if (destination.getAction(resId) != null || graph.findNode(resId) != null) {
        NavUtil.navigate(this, resId, args)
    }
}

fun Fragment.safeNavigateUp() {
    NavUtil.navigateUp(this)
}

fun Fragment.navigateBack() {
    NavUtil.navigateUp(this)
}

/** Opens the VIP purchase page through the given action. */
fun toH5PayPage(navController: NavController, @IdRes actionId: Int) {
    NavUtil.navigate(navController, actionId)
}

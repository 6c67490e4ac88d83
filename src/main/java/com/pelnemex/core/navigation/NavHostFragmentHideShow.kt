package com.pelnemex.core.navigation

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.R
import java.util.ArrayDeque

/**
 * A NavHostFragment whose fragment navigator hides the current page and adds the next one instead
 * of replacing it, so pages below keep their views and state; a pop removes the top page and shows
 * the one below again.
 */
class NavHostFragmentHideShow : NavHostFragment() {

    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> {
        return FragmentNavigatorHideShow(requireContext(), childFragmentManager, getContainerId())
    }

    private fun getContainerId(): Int {
        val id = id
        // The same rule as NavHostFragment: a host added with its own id uses it as container.
        return if (id != 0 && id != View.NO_ID) id else R.id.nav_host_fragment_container
    }

    @Navigator.Name("fragment")
    class FragmentNavigatorHideShow(
        private val context: Context,
        private val manager: FragmentManager,
        private val containerId: Int
    ) : FragmentNavigator(context, manager, containerId) {

        /**
         * Read by reflection on every access, so it is the same deque the superclass pops from. It
         * throws NoSuchFieldException if FragmentNavigator has no field of that name.
         */
        @Suppress("UNCHECKED_CAST")
        private val backStack: ArrayDeque<Int>
            get() = FragmentNavigator::class.java.getDeclaredField("mBackStack").let {
                it.isAccessible = true
                it.get(this) as ArrayDeque<Int>
            }

        override fun navigate(
            destination: Destination,
            args: Bundle?,
            navOptions: NavOptions?,
            navigatorExtras: Navigator.Extras?
        ): NavDestination? {
            // A commit after the state is saved would throw, so the call is dropped. Null means
            // nothing was added.
            if (manager.isStateSaved) {
                Log.i(TAG, "Ignoring navigate() call: FragmentManager has already saved its state")
                return null
            }
            var className = destination.className
            // A leading dot is relative to the app package, so ".ui.Home" becomes the package name
            // followed by ".ui.Home".
            if (className[0] == '.') {
                className = context.packageName + className
            }
            val frag = instantiateFragment(context, manager, className, args)
            // The new fragment receives the navigation arguments as its own.
            frag.arguments = args
            val ft = manager.beginTransaction()

            // -1 marks an animation that was not set. If any one is set, all four are passed, with
            // 0 meaning no animation.
            val enterAnim = navOptions?.enterAnim ?: -1
            val exitAnim = navOptions?.exitAnim ?: -1
            val popEnterAnim = navOptions?.popEnterAnim ?: -1
            val popExitAnim = navOptions?.popExitAnim ?: -1
            if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
                ft.setCustomAnimations(
                    if (enterAnim != -1) enterAnim else 0,
                    if (exitAnim != -1) exitAnim else 0,
                    if (popEnterAnim != -1) popEnterAnim else 0,
                    if (popExitAnim != -1) popExitAnim else 0
                )
            }

            val backStack = backStack
            val destId = destination.id
            // An empty stack means this is the start destination.
            val initialNavigation = backStack.isEmpty()
            // Replaces only when the same destination is already on top, e.g. stack [A, B] and
            // navigating to B with launchSingleTop.
            val isSingleTopReplacement = (navOptions != null && !initialNavigation
                    && navOptions.shouldLaunchSingleTop()
                    && backStack.peekLast() == destId)

            if (initialNavigation) {
                // Nothing stays below a new root: whatever is left in the container is replaced.
                ft.replace(containerId, frag)
            } else {
                // Pops queued by popUpTo run first, so the page to hide is the one left on top.
                manager.executePendingTransactions()
                // With one entry the top is the root, which has no back-stack transaction to pop,
                // so it is removed in this transaction instead.
                val popsTop = isSingleTopReplacement && backStack.size > 1
                if (popsTop) {
                    // The old top goes first, so the page shown again below it is the one to hide.
                    manager.popBackStackImmediate(
                        backStackName(backStack.size, backStack.peekLast()),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                }
                // Hide instead of replace: the current page stays added below the new one.
                manager.primaryNavigationFragment?.let {
                    // A root being replaced cannot be popped, so its fragment is removed. In every
                    // other case the shown page is only hidden and stays added.
                    if (isSingleTopReplacement && !popsTop) ft.remove(it) else ft.hide(it)
                }
                ft.add(containerId, frag)
            }
            // The next navigate() finds this page through primaryNavigationFragment and hides it.
            ft.setPrimaryNavigationFragment(frag)

            // True only when the stack grows. A singleTop replacement keeps its size, so null is
            // returned.
            val isAdded = when {
                initialNavigation -> true
                isSingleTopReplacement -> {
                    if (backStack.size > 1) {
                        // Reuses the index and id of the entry just popped, so the transaction
                        // names stay in step with backStack. A root replacement adds no entry.
                        ft.addToBackStack(backStackName(backStack.size, destId))
                    }
                    false
                }
                else -> {
                    // The index is the size after the push, e.g. a third page with id 42 is named
                    // "3-42".
                    ft.addToBackStack(backStackName(backStack.size + 1, destId))
                    true
                }
            }
            if (navigatorExtras is Extras) {
                for ((view, name) in navigatorExtras.sharedElements) {
                    ft.addSharedElement(view, name)
                }
            }
            // Lets the FragmentManager optimise the operations of this transaction together, as
            // shared element transitions need.
            ft.setReorderingAllowed(true)
            // commit() runs later, so backStack is updated now and the next navigate() sees the
            // new top at once.
            ft.commit()
            return if (isAdded) {
                backStack.add(destId)
                destination
            } else {
                null
            }
        }

        // The same names as FragmentNavigator, so its popBackStack() finds these transactions.
        private fun backStackName(backStackIndex: Int, destId: Int) = "$backStackIndex-$destId"

        companion object {
            private const val TAG = "FragmentNavigatorHS"
        }
    }
}

/*
 * Logs fragment lifecycle changes at warning level under the tag "FragmentLifecycle", naming each
 * fragment by its class's simple name. As a FragmentManager callback, it gets events only once
 * registered with a FragmentManager. Created, started, resumed, paused, stopped and destroyed are
 * logged; attach, detach, view creation and destruction, and state saving only call the
 * superclass.
 */
package com.pelnemex.photoenhancer.app.lifecycle

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentLifecycle : FragmentManager.FragmentLifecycleCallbacks() {

    companion object {}

    /**
     * Empty overrides leave these events unlogged; adding a Log.w call with the same tag keeps
     * output consistent.
     */
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        super.onFragmentAttached(fm, f, context)

    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentCreated(fm, f, savedInstanceState)
        // simpleName drops the package, so two fragment classes with the same name in different
        // packages produce identical lines.
        Log.w("FragmentLifecycle", "${f.javaClass.simpleName} - onFragmentCreated")
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        Log.w("FragmentLifecycle", "${f.javaClass.simpleName} - onFragmentDestroyed")
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        super.onFragmentDetached(fm, f)

    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)
        Log.w("FragmentLifecycle", "${f.javaClass.simpleName} - onFragmentPaused")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        Log.w("FragmentLifecycle", "${f.javaClass.simpleName} - onFragmentResumed")
    }

    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        super.onFragmentSaveInstanceState(fm, f, outState)

    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)
        Log.w("FragmentLifecycle", "${f.javaClass.simpleName} - onFragmentStarted")
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
        Log.w("FragmentLifecycle", "${f.javaClass.simpleName} - onFragmentStopped")
    }

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)

    }
}

package com.pelnemex.photoenhancer.ui.main.activity

import android.os.Bundle
import com.pelnemex.base.util.UserManager
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.getAppViewModel
import com.pelnemex.photoenhancer.app.getEventViewModel
import com.pelnemex.photoenhancer.app.lifecycle.FragmentLifecycle
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.databinding.ActivityMainBinding
import com.pelnemex.photoenhancer.ui.main.viewmodel.MainViewModel

/**
 * Hosts the navigation graph (activity_main's NavHostFragmentHideShow); the pages are its
 * destinations, starting with MainFragment.
 */
class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        // With recursive set to true, the callbacks also see fragments in child managers, such as
        // the destinations inside the nav host fragment.
        supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentLifecycle(), true)
        mViewModel.loadTrialFunctionTimes()
    }

    override fun initObservers() {
        // A log-in screen that stores the user without notifying posts loginEvent instead.
        getEventViewModel().loginEvent.observe(this) {
            // Reads the stored user rather than the event payload, so the app-wide user state
            // follows whatever UserManager holds now.
            getAppViewModel().onUserInfoChanged(UserManager.instance.userInfo)
        }
    }
}

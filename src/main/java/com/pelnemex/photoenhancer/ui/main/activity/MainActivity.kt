package com.pelnemex.photoenhancer.ui.main.activity

import android.os.Bundle
import com.pelnemex.photoenhancer.R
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
        supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentLifecycle(), true)
    }
}

package com.pelnemex.photoenhancer.ui.main.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.setupBottomNavigation
import com.pelnemex.photoenhancer.app.ext.setupViewPager
import com.pelnemex.photoenhancer.databinding.FragmentMainBinding
import com.pelnemex.photoenhancer.ui.home.fragment.HomeFragment
import com.pelnemex.photoenhancer.ui.main.viewmodel.MainViewModel
import com.pelnemex.photoenhancer.ui.me.fragment.MeFragment

/**
 * Start destination: the home and me tabs in a ViewPager2 driven by the bottom navigation.
 */
class MainFragment : BaseFragment<MainViewModel, FragmentMainBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun initView(savedInstanceState: Bundle?) {
        // Swiping is off: the tabs change only through the bottom navigation.
        mDatabind.viewPager.setupViewPager(this, arrayListOf<Fragment>(HomeFragment(), MeFragment()), false)
        mDatabind.bottomNav.setupBottomNavigation {
            // Any item other than menu_me maps to page 0. The indices follow the list order
            // HomeFragment, MeFragment.
            val page = if (it.itemId == R.id.menu_me) 1 else 0
            // Passing false jumps straight to the page without a scroll animation.
            mDatabind.viewPager.setCurrentItem(page, false)
        }
    }
}

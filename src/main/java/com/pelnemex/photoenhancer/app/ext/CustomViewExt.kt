/*
 * Extension helpers for views: hiding the soft keyboard, one-call setup of RecyclerView,
 * ViewPager2 and BottomNavigationView, blocking long-press on navigation items and tabs, and
 * visibility toggles. The setup functions return their receiver so calls can be chained.
 */
package com.pelnemex.photoenhancer.app.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

/**
 * Does nothing when the activity is null or no view has focus. The window token comes from the
 * focused view.
 */
fun hideKeyboard(activity: Activity?) {
    activity?.let { act ->
        act.currentFocus?.also {
            (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }
}

/**
 * 配置RecyclerView
 */
fun RecyclerView.setupRecyclerView(
    // 布局管理器
    layoutManger: RecyclerView.LayoutManager,
    // 绑定适配器
    bindAdapter: RecyclerView.Adapter<*>,
    nestedScrollingEnabled: Boolean = true
): RecyclerView {
    this.layoutManager = layoutManger
    // Fixed size tells RecyclerView that adapter changes never alter its own dimensions, so it can
    // skip re-measuring itself.
    this.setHasFixedSize(true)
    this.adapter = bindAdapter
    this.isNestedScrollingEnabled = nestedScrollingEnabled
    return this
}

/**
 * 配置ViewPager2
 */
fun ViewPager2.setupViewPager(
    // 片段
    fragment: Fragment,
    // Fragment列表
    fragments: ArrayList<Fragment>,
    userInputEnabled: Boolean
): ViewPager2 {
    //为true表示可响应用户滑动切换
    this.isUserInputEnabled = userInputEnabled
    // The adapter is bound to the host fragment's lifecycle and returns the existing instances
    // from the list by position. It reads the list on each call, so changes to the list must be
    // followed by an adapter notify.
    this.adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }
    return this
}

/**
 * 配置BottomNavigationView
 */
fun BottomNavigationView.setupBottomNavigation(
    // 监听选中操作
    navigationItemSelectedAction: (MenuItem) -> Unit
): BottomNavigationView {
    //不对图标着色，保留图标自身颜色
    this.itemIconTintList = null
    this.setOnItemSelectedListener {
        navigationItemSelectedAction.invoke(it)
        // Returning true marks every tapped item as selected in the view, whatever the action did.
        true
    }
    return this
}

/**
 * 屏蔽BottomNavigationView指定宿主页面长按事件
 */
fun BottomNavigationView.disableLongClickForViews(vararg ids: Int) {
    // Assumes the first child is the menu ViewGroup, otherwise the cast throws. Child i is
    // searched for ids[i], so the order of ids must match the order of the items.
    val bottomNavigationMenuView = this.getChildAt(0) as ViewGroup
    for (i in ids.indices) {
        val view = bottomNavigationMenuView.getChildAt(i).findViewById<View>(ids[i])
        view.setOnLongClickListener {
            true
        }
    }
}

fun TabLayout.disableTabLongClick() {
    for (index in 0 until tabCount) {
        // Indices run only below tabCount, and the tooltip is cleared only on API 26 and above,
        // where the property exists.
        getTabAt(index)!!.view.apply {
            isLongClickable = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tooltipText = null
            }
        }
    }
}

/**
 * 设置当前视图的可视化状态
 */
fun View.setVisibleOrGone(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 点击输入框以外其他地方，软件盘隐藏
 * 在需要隐藏的该页面的View添加 hideKeyboardOnTouchOutside() 即可
 */
@SuppressLint("ClickableViewAccessibility")
fun View.hideKeyboardOnTouchOutside(onSoftHidden: () -> Unit = {}) {
    if (this !is EditText) {
        // Replaces any existing touch listener. Returning false lets the touch continue to normal
        // click and scroll handling.
        this.setOnTouchListener { v, _ ->
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                v.windowToken, 0
            )
            onSoftHidden()
            false
        }
    }

    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            val innerView = getChildAt(i)
            // Children receive the default no-op callback, so onSoftHidden runs only for touches
            // on the view the call started from.
            innerView.hideKeyboardOnTouchOutside()
        }
    }
}

/**
 * 显示Toast View
 * 两秒钟后隐藏
 */
fun View.showToastView() {
    this.visibility = View.VISIBLE
    this.postDelayed({
        // INVISIBLE keeps the view's layout space, unlike GONE. Each call queues its own hide 2000
        // ms later.
        this.visibility = View.INVISIBLE
    }, 2000)
}

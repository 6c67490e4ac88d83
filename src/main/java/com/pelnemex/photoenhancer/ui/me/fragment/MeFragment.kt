/*
 * Shows the me tab. It binds the view model, and this fragment as click listener, into the layout,
 * fills a three-entry menu whose items are string resource ids, and routes taps to navigation
 * actions or to system links. Observers on the app-wide view model keep the UID and VIP texts in
 * step with user and VIP changes. The feedback and buy-VIP entries hand their navigation as a
 * block to jumpByLogin, while the login row calls it with no block.
 */
package com.pelnemex.photoenhancer.ui.me.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnemex.base.util.UserManager
import com.pelnemex.base.util.VipManager
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.isMainlandDistribution
import com.pelnemex.photoenhancer.app.ext.jumpByLogin
import com.pelnemex.photoenhancer.app.ext.setupRecyclerView
import com.pelnemex.photoenhancer.app.getAppViewModel
import com.pelnemex.photoenhancer.databinding.FragmentMeBinding
import com.pelnemex.photoenhancer.ui.me.viewmodel.MeViewModel
import io.github.treech.util.ToastUtils

/**
 * The me tab: account and VIP state, log in, buy VIP, customer service, and the feedback,
 * settings and about entries.
 */
class MeFragment : BaseFragment<MeViewModel, FragmentMeBinding>(), View.OnClickListener {

    /**
     * Items are string resource ids, and the holder sets its text by resource id, so no string is
     * resolved before binding.
     */
    private val menuAdapter = object : BaseQuickAdapter<Int, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setText(android.R.id.text1, item)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_me

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.vm = mViewModel
        mDatabind.clickListener = this
        mViewModel.isOversea.set(!isMainlandDistribution())
        menuAdapter.setList(listOf(R.string.me_feedback, R.string.key_settings, R.string.about))
        // Branches on the item's resource id rather than its position, so reordering the list
        // above keeps each entry's action.
        menuAdapter.setOnItemClickListener { _, _, position ->
            when (menuAdapter.getItem(position)) {
                R.string.me_feedback -> findNavController().jumpByLogin(this) {
                    // 10 = pick an image for the feedback
                    it.navigate(R.id.action_mainFragment_to_feedbackFragment, bundleOf("fix_type" to 10))
                }
                R.string.key_settings -> findNavController().navigate(R.id.action_mainFragment_to_settingFragment)
                R.string.about -> findNavController().navigate(R.id.action_mainFragment_to_aboutFragment)
            }
        }
        mDatabind.recyclerView.setupRecyclerView(LinearLayoutManager(requireContext()), menuAdapter, false)
    }

    override fun initObservers() {
        super.initObservers()
        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed and
        // registered again for the new view. A null user clears the UID text.
        getAppViewModel().userInfoLiveData.observe(viewLifecycleOwner) {
            mViewModel.userInfo.set(it)
            mDatabind.uidTv.text = if (it != null) "UID: ${UserManager.instance.userName}" else ""
        }
        getAppViewModel().vipInfoLiveData.observe(viewLifecycleOwner) {
            // The emitted value is not read; the text comes from VipManager, so this observer uses
            // the update only as a signal.
            mDatabind.vipHintTv.text = if (VipManager.instance.isVip()) {
                getString(R.string.me_vip_expire, VipManager.instance.expireDate)
            } else {
                getString(R.string.key_vip_hint)
            }
        }
    }

    override fun onClick(v: View) {
        when (v) {
            mDatabind.loginMd -> findNavController().jumpByLogin(this)
            mDatabind.vipHintBt -> findNavController().jumpByLogin(this) {
                it.navigate(R.id.action_mainFragment_to_buyVipFragment)
            }
            // The result of openUri is ignored here, so a device with nothing to handle the tel
            // link shows no message.
            mDatabind.consumerHotlineTv -> openUri("tel:" + getString(R.string.me_hotline_number))
            mDatabind.joinQQGroup -> {
                // Opens the group card in QQ; without QQ installed nothing can handle the link.
                if (!openUri("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=qrcode&uin="
                            + getString(R.string.me_qq_group_number))) {
                    ToastUtils.showShort(R.string.qq_uninstalled)
                }
            }
        }
    }

    /**
     * Returns false instead of throwing when startActivity fails, for example when no activity
     * handles the URI.
     */
    private fun openUri(uri: String): Boolean {
        return try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            true
        } catch (e: Exception) {
            false
        }
    }
}

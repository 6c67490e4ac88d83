/*
 * Runs the VIP purchase screen: a tabbed pager of purchase pages, plus the payment callbacks for
 * whichever distribution channel is active. Child pages hand order details in through
 * setOrderInfo, and the PayManager singleton reports payment progress back through the callback
 * objects. Each callback routes into shared helpers that show or dismiss one loading dialog, show
 * toasts, or finish a successful purchase. initData registers the callbacks for the current
 * channel and onDestroy releases the same set. onDestroy also publishes whether a payment
 * succeeded while this screen was open.
 */
package com.pelnemex.photoenhancer.ui.vip.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.pelnemex.common.logger.Logger
import com.pelnemex.payment.api.callback.PayMethod
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.disableTabLongClick
import com.pelnemex.photoenhancer.app.ext.isMainlandDistribution
import com.pelnemex.photoenhancer.app.ext.setupViewPager
import com.pelnemex.photoenhancer.app.getAppViewModel
import com.pelnemex.photoenhancer.databinding.FragmentBuyVipBinding
import com.pelnemex.photoenhancer.product.ProductManager
import com.pelnemex.photoenhancer.ui.vip.viewmodel.BuyVipViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.NewLoadingDialog
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdvertiseTracker
import unnamed.OrderInfoCallback
import unnamed.PayManager
import unnamed.ToastUtils2

/**
 * Acts as the bridge for both child pages, so their purchases report order info and results back
 * into this fragment.
 */
class BuyVipFragment : BaseFragment<BuyVipViewModel, FragmentBuyVipBinding>(), View.OnClickListener,
    OrderInfoCallback {

    /**
     * Set only by handlePaySuccess and read in onDestroy; it stays false after a cancel, a start
     * failure or a payment failure.
     */
    private var paySuccess = false
    /**
     * Filled by setOrderInfo and passed to reportOrderAsync; it stays null if no child page
     * reported order info first.
     */
    private var orderId: String? = null
    private var productId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_vip
    }

    /**
     * One dialog instance is reused for every show and dismiss, so each call checks isAdded to
     * avoid adding it twice.
     */
    private val loadingDialog by lazy {
        NewLoadingDialog.newInstance()
    }

    // The count-based page is only shown when such products are available
    private val tabFragments = arrayListOf<Fragment>().apply {
        // The time page is always at index 0, so the tab mediator titles position 0 as buy_vip and
        // any other position as buy_vip_number.
        add(BuyVipTimeFragment().apply { bindPurchaseBridge(this@BuyVipFragment) })
        // This runs once when the fragment object is built, so the page list is fixed for this
        // instance even if products load later.
        if (ProductManager.instance.getExtend1Items()?.isNotEmpty() == true) {
            add(BuyVipNumberFragment().apply { setPayBridge(this@BuyVipFragment) })
        }
    }

    override fun initData() {
        super.initData()
        // The same isMainlandDistribution branch is repeated in onDestroy, so the callbacks
        // registered here are the ones released there.
        if (isMainlandDistribution()) {
            PayManager.getInstance().setAlipayCallback(alipayCallback)
            PayManager.getInstance().setWechatPayCallback(wechatPayCallback)
        } else {
            PayManager.getInstance().setGooglePayCallback(googlePayCallback)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.clickListener = this
        mDatabind.viewPager.setupViewPager(
            this,
            tabFragments,
            false
        )
        // The limit matches the page count (2 when the number page exists, otherwise 1), which
        // keeps every page alive while swiping.
        mDatabind.viewPager.offscreenPageLimit =
            if (ProductManager.instance.getExtend1Items()?.isNotEmpty() == true) 2 else 1
        TabLayoutMediator(mDatabind.tabLayout, mDatabind.viewPager) { tab, position ->
            tab.setText(getString(if (position == 0) R.string.buy_vip else R.string.buy_vip_number))
        }.attach()
        mDatabind.tabLayout.disableTabLongClick()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Product data is reloaded each time the screen starts, including when it returns from the
     * background.
     */
    override fun onStart() {
        super.onStart()
        ProductManager.instance.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The result is sent under key "payResult" with boolean "paySuccess"; a listener on the
        // previous screen receives it once this fragment is destroyed.
        setFragmentResult("payResult", Bundle().apply { putBoolean("paySuccess", paySuccess) })
        if (isMainlandDistribution()) {
            PayManager.getInstance().releaseAlipay()
            PayManager.getInstance().releaseWechatPay()
        } else {
            PayManager.getInstance().releaseGooglePay()
        }
    }

    /**
     * Unlike the other helpers, this one neither checks isAdded nor uses dismissAllowingStateLoss.
     */
    private fun showStartFailure(method: PayMethod) {
        ToastUtils2.showToast(R.string.pay_fail_pls_retry)
        if (loadingDialog.isAdded) {
            loadingDialog.dismiss()
        }
    }

    private fun showPayFailure(method: PayMethod?) {
        // Payment callbacks can arrive after the fragment is detached, so the toast and dismissal
        // only happen while it is still added.
        if (isAdded) {
            ToastUtils2.showToast(R.string.pay_fail_pls_retry)

            if (loadingDialog.isAdded) {
                loadingDialog.dismissAllowingStateLoss()
            }
        }
    }

    private fun showLoading(method: PayMethod?) {
        if (!loadingDialog.isAdded) {
            // The dialog is attached to childFragmentManager, so it is tied to this fragment's
            // lifetime.
            loadingDialog.show(childFragmentManager, "")
        }
    }

    private fun dismissLoading(method: PayMethod?) {
        if (isAdded && loadingDialog.isAdded) {
            loadingDialog.dismissAllowingStateLoss()
        }
    }

    private fun handlePaySuccess(method: PayMethod?, transactionId: String) {
        // The flag is set before the isAdded check, so onDestroy still reports success even if the
        // screen was already detached.
        paySuccess = true
        if (isAdded) {
            AdvertiseTracker.getInstance().reportOrderAsync(requireContext(), transactionId, orderId, productId)

            // The UI work is moved onto the main thread because the callback's calling thread is
            // not known here; lifecycleScope drops the work if the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                ToastUtils2.showToast(R.string.key_pay_success)
                if (loadingDialog.isAdded) {
                    loadingDialog.dismiss()
                }
                getAppViewModel().refreshVip()
                // The VIP state is refreshed before navigating back, so the previous screen sees
                // the new membership.
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Each call overwrites both values, so only the most recent order is reported on success.
     */
    override fun setOrderInfo(orderId: String?, productId: String?) {
        this.orderId = orderId
        this.productId = productId
    }

    /**
     * The callback objects are built when the fragment is constructed, so they already exist when
     * initData registers them.
     */
    private val alipayCallback = object : PayManager.PayCallback {
        override fun onStart() {
            Logger.d(className, "AliPay onStart")
            showLoading(PayMethod.ALIPAY)
        }

        override fun onStartFail() {
            Logger.d(className, "AliPay onStartFail")
            showStartFailure(PayMethod.ALIPAY)
        }

        override fun onCancel() {
            Logger.d(className, "AliPay onCancel")
            dismissLoading(PayMethod.ALIPAY)
        }

        override fun onSuccess(transactionId: String) {
            Logger.d(className, "AliPay onSuccess $transactionId")
            handlePaySuccess(PayMethod.ALIPAY, transactionId)
            if (isAdded) {
                AdvertiseTracker.getInstance().reportOrderAsync(requireContext(), transactionId, orderId, productId)
            }
        }

        override fun onFail(
            transactionId: String,
            errMsg: String
        ) {
            Logger.d(className, "AliPay onFail $transactionId")
            showPayFailure(PayMethod.ALIPAY)
        }

    }

    private val wechatPayCallback = object : PayManager.PayCallback {
        override fun onStart() {
            Logger.d(className, "WeChatPay onStart")
            showLoading(PayMethod.WECHAT)
        }

        override fun onStartFail() {
            Logger.d(className, "WeChatPay onStartFail")
            showStartFailure(PayMethod.WECHAT)
        }

        override fun onCancel() {
            Logger.d(className, "WeChatPay onCancel")
            dismissLoading(PayMethod.WECHAT)
        }

        override fun onSuccess(transactionId: String) {
            Logger.d(className, "WeChatPay onSuccess $transactionId")
            handlePaySuccess(PayMethod.WECHAT, transactionId)
            AdvertiseTracker.getInstance().reportOrderAsync(requireContext(), transactionId, orderId, productId)
        }

        override fun onFail(
            transactionId: String,
            errMsg: String
        ) {
            Logger.d(className, "WeChatPay onFail $transactionId")
            showPayFailure(PayMethod.WECHAT)
        }

    }

    /**
     * For Google Pay, success reporting happens only inside handlePaySuccess, which reports the
     * order only while the fragment is added.
     */
    private val googlePayCallback = object : PayManager.PayCallback {
        override fun onStart() {
            Logger.d(className, "GooglePay onStart")
            showLoading(PayMethod.GOOGLEPAY)
        }

        override fun onStartFail() {
            Logger.d(className, "GooglePay onStartFail")
            showStartFailure(PayMethod.GOOGLEPAY)
        }

        override fun onCancel() {
            Logger.d(className, "GooglePay onCancel")
            dismissLoading(PayMethod.GOOGLEPAY)
        }

        override fun onSuccess(transactionId: String) {
            Logger.d(className, "GooglePay onSuccess $transactionId")
            handlePaySuccess(PayMethod.GOOGLEPAY, transactionId)
        }

        override fun onFail(
            transactionId: String,
            errMsg: String
        ) {
            Logger.d(className, "GooglePay onFail $transactionId")
            showPayFailure(PayMethod.GOOGLEPAY)
        }
    }
}

/*
 * Shows the VIP plans that ProductManager provides as a selectable list and starts a purchase for
 * the chosen plan. Whenever ProductManager notifies its observer, loadProducts rebuilds the
 * adapter data, keeps the selection at selectedIndex, and refreshes the confirm button text and
 * the renewal notice. Tapping a row moves the selection. The confirm button checks the network and
 * login, then pays through GooglePayLogic when oversea is set and through a PayRequest dialog
 * otherwise. The observer is added in initObservers and removed in onDestroy.
 */
package com.pelnemex.photoenhancer.ui.vip.fragment

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnemex.account.ui.AccountPolicyActivity
import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.base.util.UserManager
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.isMainlandDistribution
import com.pelnemex.photoenhancer.app.ext.jumpByLogin
import com.pelnemex.photoenhancer.app.ext.setupRecyclerView
import com.pelnemex.photoenhancer.databinding.FragmentBuyVipTimeBinding
import com.pelnemex.photoenhancer.product.ProductManager
import com.pelnemex.photoenhancer.ui.vip.adpter.VipItemAdapter
import com.pelnemex.photoenhancer.ui.vip.viewmodel.BuyVipTimeViewModel
import com.pelnemex.photoenhancer.ui.widget.recyclerview.SpaceItemDecoration
import io.github.treech.util.ToastUtils
import java.util.Observer
import unnamed.ScreenUtil
import unnamed.GooglePayLogic
import unnamed.LogEventKeys
import unnamed.PayBridge
import unnamed.PayRequest
import unnamed.PrivacyLinkMovementMethod
import unnamed.PrivacyPolicyOpener
import unnamed.VipItemEntity

class BuyVipTimeFragment : BaseFragment<BuyVipTimeViewModel, FragmentBuyVipTimeBinding>(),
    View.OnClickListener {

    private var purchaseBridge: PayBridge? = null

    /**
     * Position in the adapter data of the selected plan. It starts at 0, so the first plan loaded
     * is selected by default, and loadProducts marks whichever entry lands at this position.
     */
    private var selectedIndex = 0
    private val vipItemAdapter by lazy {
        VipItemAdapter(mutableListOf())
    }
    private var selectedItem: VipItemEntity? = null

    /**
     * Computed once, when the fragment is constructed. It decides the payment path, whether plans
     * without a Google SKU are filtered out, the layout adjustments in initView, and whether the
     * policy link is added to the renewal notice.
     */
    private var oversea: Boolean = !(isMainlandDistribution())

    /**
     * Reloads through the main handler, so loadProducts touches the adapter and views on the main
     * thread no matter which thread calls notify.
     */
    private val productObserver = Observer { _, _ ->
        HandlerUtil.getMainHandler().post { loadProducts() }
    }

    override fun initObservers() {
        super.initObservers()
        // Paired with deleteObserver in onDestroy. Without it, later product changes from
        // ProductManager would never reach the list.
        ProductManager.instance.addObserver(productObserver)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadProducts()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.clickListener = this
        mDatabind.recyclerView.setupRecyclerView(
            LinearLayoutManager(context),
            vipItemAdapter
        ).addItemDecoration(
            SpaceItemDecoration(
                spanCount = 0,
                space = ScreenUtil.dp2px(16f)
            )
        )
        // Tapping the row that is already selected returns early. Otherwise the flags on the two
        // items are swapped, the list is redrawn, and the button text, index, item and renewal
        // notice are updated to match the tapped plan.
        vipItemAdapter.setOnItemClickListener { parent, _, pos ->
            if (pos == selectedIndex) {
                return@setOnItemClickListener
            }
            val item = parent.getItem(pos) as VipItemEntity
            item.isSelected = true
            // This must run before selectedIndex is reassigned below, because it uses the old
            // index to clear the previous item's flag.
            val lastSelectedItem = parent.getItem(selectedIndex) as VipItemEntity
            lastSelectedItem.isSelected = false
            vipItemAdapter.notifyDataSetChanged()
            mDatabind.confirmPayBt.text = buildConfirmPayText(item.priceAmount, item.title)
            selectedIndex = pos
            selectedItem = item
            updatePayDetail(item.showPayDetail())
        }

        mDatabind.isOversea = oversea

        if (oversea) {
            //海外版文案位置上移
            val set = ConstraintSet()
            // The clone copies the current constraints of benefitsCl, so only the top anchor of
            // group_fix_iv changes when applyTo writes them back.
            set.clone(mDatabind.benefitsCl)
            set.clear(R.id.group_fix_iv, ConstraintSet.TOP)
            set.connect(
                R.id.group_fix_iv,
                ConstraintSet.TOP,
                R.id.vip_rights_tv,
                ConstraintSet.BOTTOM,
                ScreenUtil.dp2px(22f)
            )
            set.applyTo(mDatabind.benefitsCl)

            // The cast only works while confirmPayBt sits inside a LinearLayout. Each margin is
            // converted from dp as density × dp + 0.5, then truncated, so at density 3, 16 dp
            // becomes 48.5 and ends up as 48 px.
            val layoutParams = mDatabind.confirmPayBt.layoutParams as LinearLayout.LayoutParams
            // 设置新的外边距
            layoutParams.setMargins(
                (Resources.getSystem().displayMetrics.density * 16 + 0.5f).toInt(),
                (Resources.getSystem().displayMetrics.density * 14 + 0.5f).toInt(),
                (Resources.getSystem().displayMetrics.density * 16 + 0.5f).toInt(),
                (Resources.getSystem().displayMetrics.density * 40 + 0.5f).toInt()
            )
            // 应用更新后的 LayoutParams
            mDatabind.confirmPayBt.layoutParams = layoutParams
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_vip_time
    }

    /**
     * Records a page-leave event each time the page is hidden.
     */
    override fun onPageHidden() {
        super.onPageHidden()
        LogRecordHelper.getInstance().record(LogEventKeys.pageLeave())
    }

    /**
     * When isShow is false, the notice is only hidden and its text is left unchanged. When true,
     * the text is rebuilt from the leading string plus, on mainland builds only, a policy span;
     * PrivacyLinkMovementMethod is set so that span can respond to taps.
     */
    private fun updatePayDetail(isShow: Boolean) {
        mDatabind.vipPayDetail.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(getString(R.string.key_buy_description_agreement_ahead))
            if (!oversea) {
                spannableStringBuilder.append(
                    PrivacyPolicyOpener.createPolicySpan(
                        requireContext(),
                        getString(R.string.key_buy_description_title),
                        getString(R.string.key_buy_description_agreement_link),
                        "https://app.example/automatic-renewal-instructions-android/"
                    )
                )
            }
            mDatabind.payRenewInstructions.text = spannableStringBuilder
            mDatabind.payRenewInstructions.movementMethod = PrivacyLinkMovementMethod()
        }
    }

    /**
     * Does nothing when no plan is selected or the plan has no productItem. The product list is a
     * one-item JSON array with quantity 1, so an id of p1 gives
     * {"product":[{"product_id":"p1","quantity":1}]}, and isSubscription(true) sets auto-renew.
     */
    private fun BuyVipTimeFragment.startPurchase(supportFragmentManager: FragmentManager) {
        selectedItem?.productItem?.let {
            val productList =
                String.format("{\"product\":[{\"product_id\":\"%s\",\"quantity\":1}]}", it.getCnProductId())
            val isNeedAutoRes = it.isSubscription(true)
            PayRequest.Builder()
                .setToken(UserManager.instance.token)
                .setProductList(productList)
                .setAutoRenew(isNeedAutoRes)
                .setCallback(null)
                .setShowLoading(true)
                .setWechatAppId("YOUR_WECHAT_APP_ID")
                .setPriceText(it.price_text)
                .build()
                .show(supportFragmentManager)
            if (!TextUtils.isEmpty(it.price)) {
                it.price!!.toFloat()
            }
            // The purchase is reported only if a bridge was bound through bindPurchaseBridge.
            purchaseBridge?.reportPurchase(it.getCnProductId(), it.display_name)
        }
    }

    /**
     * The confirm_pay string is formatted with the plan name and price. The text before the first
     * '#' sets where the 1.5× span starts, and the span runs to the end of the text with every '#'
     * removed. For example, "Buy X for #9.9" becomes "Buy X for 9.9", with chars 10 to 13
     * enlarged.
     */
    private fun buildConfirmPayText(noPrice: String, planName: String): CharSequence {
        val spannableString =
            String.format(getString(R.string.confirm_pay), planName, noPrice).split("#")
        val removeJingHaoString =
            String.format(getString(R.string.confirm_pay), planName, noPrice).replace("#", "")
        val length = spannableString[0].length
        val spannableStringBuilder = SpannableString(removeJingHaoString)
        val priceStyle = RelativeSizeSpan(1.5f)
        spannableStringBuilder.setSpan(
            priceStyle,
            length,
            removeJingHaoString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * Rebuilds the list from scratch on every call, so repeated notifications never duplicate
     * entries.
     */
    private fun loadProducts() {
        vipItemAdapter.data.clear()
        val mutableList = ProductManager.instance.getPersonalItems()
        // If ProductManager returns no items, this block is skipped and selectedItem keeps its
        // previous value.
        if (mutableList.isNotEmpty()) {
            for (index in mutableList.indices) {
                val item = mutableList[index]
                if (oversea) {
                    // On oversea builds, plans without a Google SKU are skipped, so adapter
                    // positions count only the plans that are shown.
                    if (item.getGoogleSku().isNullOrEmpty()) {
                        continue
                    }
                }
                // 检测是否有优惠
                val originalPrice = item.original_price
                val currentPrice = item.price
                // A discount is flagged only when the original price is non-empty and parses
                // higher than the current price. An empty current price counts as 0.00, so an
                // original of "30" with a current of "" is flagged.
                val hasDiscount = if (originalPrice != null && currentPrice != null) {
                    originalPrice.isNotEmpty() && originalPrice.toFloat() > currentPrice.ifEmpty { "0.00" }.toFloat()
                } else {
                    false
                }
                // A missing or empty price is treated as "0.00".
                val noPrice = item.price.takeUnless { it.isNullOrEmpty() } ?: "0.00"
                val price = noPrice.toDouble()
                // The displayed price drops the fraction for whole amounts, so "12.00" becomes
                // "12" while "9.9" stays "9.9". The selected flag is true for the entry being
                // added at position selectedIndex.
                val vipItemEntity = VipItemEntity(
                    item.short_name.orEmpty(),
                    item.price_detail_desc.orEmpty(),
                    if (price > (price.toInt())) price.toString() else price.toInt().toString(),
                    hasDiscount,
                    item.original_price_text.orEmpty(),
                    !item.product_desc.isNullOrEmpty(),
                    item.product_desc.orEmpty(),
                    vipItemAdapter.data.size == selectedIndex,
                    item.isSubscription(!oversea),
                    item.currency_unit.orEmpty(),
                    item
                )
                vipItemAdapter.addData(vipItemEntity)
                vipItemAdapter.notifyDataSetChanged()
            }
            // If the list shrank past the stored index, the selection falls back to the first
            // plan. On an empty list, firstOrNull is null and selectedItem becomes null on the
            // next line.
            if (selectedIndex !in vipItemAdapter.data.indices) {
                selectedIndex = 0
                vipItemAdapter.data.firstOrNull()?.isSelected = true
                vipItemAdapter.notifyDataSetChanged()
            }
            selectedItem = vipItemAdapter.data.getOrNull(selectedIndex)
        }
        // Uses whatever selectedItem now holds to set the button text and the renewal notice.
        selectedItem?.let {
            mDatabind.confirmPayBt.text = buildConfirmPayText(it.priceAmount, it.title)
            updatePayDetail(it.showPayDetail())
        }
    }

    /**
     * Receives clicks through the clickListener variable bound in initView. For payment, a missing
     * network shows a toast and stops. Otherwise the block passed to jumpByLogin records the pay
     * click and chooses the payment path from oversea.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> findNavController().navigateUp()
            R.id.purchase_agreement_tv -> {
                val intent = Intent(requireContext(), AccountPolicyActivity::class.java)
                intent.putExtra("title_key", getString(R.string.key_purchaseAgreement))
                intent.putExtra("url_key", "https://app.example/photo-enhancer-vip-agreement/")
                startActivity(intent)
            }
            R.id.confirm_pay_bt -> {
                if (!NetWorkUtil.isConnectNet(context)) {
                    ToastUtils.showShort(R.string.network_unAvailable)
                    return
                }
                findNavController().jumpByLogin(this, false) {
                    LogRecordHelper.getInstance().record(LogEventKeys.payClick())
                    if (oversea) {
                        startGooglePurchase()
                    } else {
                        startPurchase(requireActivity().supportFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * Removes the observer so ProductManager stops posting reloads for this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        ProductManager.instance.deleteObserver(productObserver)
    }

    /**
     * Does nothing without a selected productItem. Any exception while starting the payment is
     * printed and swallowed, and if it is thrown before the report line, the purchase is not
     * reported.
     */
    private fun startGooglePurchase() {
        selectedItem?.productItem?.let {
            try {
                val googlePayLogic = GooglePayLogic(requireActivity())
                val isNeedAutoRes = it.isSubscription(false)
                googlePayLogic.startPayment(
                    UserManager.instance.token,
                    it.getGoogleSku(),
                    UserManager.instance.userName,
                    isNeedAutoRes,
                    null
                )
                if (!TextUtils.isEmpty(it.price)) {
                    it.price!!.toFloat()
                }
                purchaseBridge?.reportPurchase(it.getGoogleSku(), it.display_name)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The bridge is kept until it is replaced, and purchases are reported only after this has been
     * called.
     */
    fun bindPurchaseBridge(bridge: PayBridge) {
        purchaseBridge = bridge
    }

}

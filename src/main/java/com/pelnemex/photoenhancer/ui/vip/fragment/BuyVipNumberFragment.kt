/*
 * Shows the VIP products held by ProductManager as a selectable list and starts a payment for the
 * chosen one. Product data flows one way: ProductManager notifies the observer, updateProducts
 * rebuilds the adapter entities and resolves selectedItem, and the confirm button text is rebuilt
 * from that entity. The row click listener, updateProducts and both payment methods share
 * selectedPosition and selectedItem, so a payment always uses whatever row was selected last. On
 * confirm, the network check and jumpByLogin come first, then isOversea picks the Google flow or
 * the PayRequest dialog, and reportPurchase goes through payBridge only when setPayBridge has been
 * called.
 */
package com.pelnemex.photoenhancer.ui.vip.fragment

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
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
import com.pelnemex.photoenhancer.databinding.FragmentBuyVipNumberBinding
import com.pelnemex.photoenhancer.product.ProductManager
import com.pelnemex.photoenhancer.ui.vip.adpter.VipNumberItemAdapter
import com.pelnemex.photoenhancer.ui.vip.viewmodel.BuyVipNumberViewModel
import com.pelnemex.photoenhancer.ui.widget.recyclerview.SpaceItemDecoration
import io.github.treech.util.ToastUtils
import java.util.Observer
import unnamed.ScreenUtil
import unnamed.GooglePayLogic
import unnamed.LogEventKeys
import unnamed.PayBridge
import unnamed.PayRequest
import unnamed.ToastUtils2
import unnamed.VipItemEntity

/**
 * The binding receives this fragment as its clickListener in initView, so the back icon, the
 * confirm button and the agreement text all reach onClick.
 */
class BuyVipNumberFragment : BaseFragment<BuyVipNumberViewModel, FragmentBuyVipNumberBinding>(),
    View.OnClickListener {
    
    /**
     * Index into the adapter data of the highlighted row. It starts at 0, so the first product is
     * preselected, and it survives a refresh when it is still in range.
     */
    private var selectedPosition: Int = 0
    /**
     * The entity the payment methods read. While it is null, a confirm click still passes the
     * network and login steps but starts no payment.
     */
    private var selectedItem: VipItemEntity? = null
    
    private val vipItemAdapter by lazy { VipNumberItemAdapter(mutableListOf()) }
    
    private var payBridge: PayBridge? = null
    
    /**
     * Evaluated once per fragment instance. It drives the layout tweak, the choice of payment path
     * and the flag passed to isSubscription.
     */
    private var isOversea: Boolean = !isMainlandDistribution()
    
    /**
     * Both arguments are ignored, so any ProductManager notification causes a full rebuild, posted
     * through the main handler.
     */
    private val observer = Observer { _, _ ->
        HandlerUtil.getMainHandler().post {
            updateProducts()
        }
    }
    
    override fun initObservers() {
        super.initObservers()
        
        // Registration is paired with deleteObserver in onDestroy.
        ProductManager.instance.addObserver(observer)
    }
    
    override fun onLazyLoad() {
        super.onLazyLoad()
        // First population of the list once the page loads lazily.
        updateProducts()
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.clickListener = this
        
        val recyclerView = mDatabind.recyclerView
        recyclerView.setupRecyclerView(
            LinearLayoutManager(context),
            vipItemAdapter
        ).apply {
            addItemDecoration(
                SpaceItemDecoration(
                    0,
                    ScreenUtil.dp2px(16f)
                )
            )
        }
        
        // Tapping the selected row again returns early. Otherwise the new row is marked, the old
        // row is unmarked, and the whole list is redrawn. For example, with row 0 selected,
        // tapping row 2 sets selectedPosition to 2.
        vipItemAdapter.setOnItemClickListener { adapter, _, position ->
            if (position == selectedPosition) {
                return@setOnItemClickListener
            }
            val item = adapter.getItem(position) as VipItemEntity
            item.isSelected = true
            // This must read the old selection before selectedPosition is overwritten below, or
            // the old row would stay marked.
            val selectedItem = adapter.getItem(selectedPosition) as VipItemEntity
            selectedItem.isSelected = false
            vipItemAdapter.notifyDataSetChanged()
            
            mDatabind.confirmPayBt.text =
                buildConfirmPayText(item.priceAmount, item.priceUnit)
            
            selectedPosition = position
            this.selectedItem = item
        }
        
        mDatabind.isOversea = isOversea
        // Overseas layout moves the top of group_fix_iv under vip_rights_tv with a 22dp gap and
        // changes the button margins.
        if (isOversea) {
            val constraint = ConstraintSet()
            constraint.clone(mDatabind.benefitsCl)
            // Clearing first drops the existing top anchor so that only the new connection
            // remains.
            constraint.clear(R.id.group_fix_iv, ConstraintSet.TOP)
            constraint.connect(
                R.id.group_fix_iv,
                ConstraintSet.TOP,
                R.id.vip_rights_tv,
                ConstraintSet.BOTTOM,
                ScreenUtil.dp2px(22f)
            )
            constraint.applyTo(mDatabind.benefitsCl)
            
            (mDatabind.confirmPayBt.layoutParams as LinearLayout.LayoutParams).apply {
                // Each dp value is converted to px with rounding using the system density. At
                // density 2.75, 16dp becomes 16*2.75+0.5=44.5, which truncates to 44px.
                setMargins(
                    (Resources.getSystem().displayMetrics.density * 16 + 0.5f).toInt(),
                    (Resources.getSystem().displayMetrics.density * 14 + 0.5f).toInt(),
                    (Resources.getSystem().displayMetrics.density * 16 + 0.5f).toInt(),
                    (Resources.getSystem().displayMetrics.density * 40 + 0.5f).toInt()
                )
            }.also {
                // Reassigning the same params object asks the view to lay out again with the new
                // margins.
                mDatabind.confirmPayBt.layoutParams = it
            }
        }
    }
    
    override fun getLayoutId(): Int = R.layout.fragment_buy_vip_number
    
    override fun onPageHidden() {
        super.onPageHidden()
        // A leave event is recorded every time the page becomes hidden, not only on destroy.
        LogRecordHelper.getInstance()
            .recordEvent(LogEventKeys.vipPageLeave())
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer stops ProductManager from calling updateProducts on this fragment
        // after it is destroyed.
        ProductManager.instance.deleteObserver(observer)
    }
    
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> {
                findNavController().navigateUp()
            }
            
            R.id.confirm_pay_bt -> {
                // Without a connection only a toast is shown, and neither login nor payment
                // starts.
                if (NetWorkUtil.isConnectNet(context)) {
                    // The lambda logs the confirm click and then chooses the payment path from
                    // isOversea.
                    findNavController().jumpByLogin(this, false) {
                        LogRecordHelper.getInstance().recordEvent(LogEventKeys.vipConfirmPayClick())
                        
                        if (isOversea) {
                            payWithGoogle()
                        } else {
                            pay(requireActivity().supportFragmentManager)
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.network_unAvailable)
                }
            }
            
            R.id.purchase_agreement_tv -> {
                // The policy screen receives its title and page address as extras under
                // "title_key" and "url_key".
                val intent = Intent(requireContext(), AccountPolicyActivity::class.java).apply {
                    putExtra(
                        "title_key",
                        getString(R.string.key_purchaseAgreement)
                    )
                    putExtra(
                        "url_key",
                        "https://app.example/photo-enhancer-vip-agreement/"
                    )
                }
                startActivity(intent)
            }
        }
    }
    
    
    /**
     * This is optional. Without it, both payment paths skip reportPurchase.
     */
    fun setPayBridge(bridge: PayBridge) {
        this.payBridge = bridge
    }
    
    /**
     * Nothing happens if selectedItem or its productItem is null. The product list is a one-entry
     * JSON array with quantity 1, so id abc gives {"product":[{"product_id":"abc","quantity":1}]}.
     */
    private fun pay(fragmentManager: FragmentManager) {
        selectedItem?.productItem?.also { item ->
            val productParams = String.format(
                "{\"product\":[{\"product_id\":\"%s\",\"quantity\":1}]}",
                item.getCnProductId()
            )
            
            // This path passes true to isSubscription, while the Google path passes false.
            val isSubscriptionRenew = item.isSubscription(true)
            val requestData = PayRequest.Builder()
                .setToken(UserManager.instance.token)
                .setProductList(productParams)
                .setAutoRenew(isSubscriptionRenew)
                .setCallback(null)
                .setWechatAppId("YOUR_WX_APP_ID")
                .setPriceText(item.price_text).build()
            // The payment UI is shown on the activity's fragment manager passed in from onClick.
            requestData.show(fragmentManager)
            
            if (!TextUtils.isEmpty(item.price)) {
                // Parsing throws on a malformed price
                item.price!!.toFloat()
            }
            
            // The purchase is reported with the same id that was placed in productParams.
            payBridge?.reportPurchase(item.getCnProductId(), item.display_name)
        }
    }
    
    /**
     * Formats confirm_pay with the unit first and then the price, then treats the first '#' as a
     * marker. Text before it keeps normal size, and everything after it, with all '#' removed, is
     * scaled by 1.5. For a formatted "Pay #$ 30", split[0] is "Pay " (index 4), the sequence is
     * "Pay $ 30", and the span covers 4..8. Without any '#', the span is empty.
     */
    private fun buildConfirmPayText(price: String, priceUnit: String): CharSequence {
        val priceValue = getString(com.pelnemex.photoenhancer.R.string.confirm_pay)
        
        val strValue = String.format(priceValue, priceUnit, price)
        val split = strValue.split("#")
        val sequence = strValue.replace("#", "")
        val index = split[0].length
        return SpannableString(sequence).apply {
            setSpan(
                RelativeSizeSpan(1.5f),
                index,
                sequence.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    
    private fun payWithGoogle() {
        // Any exception from building the Google flow through reportPurchase is caught and shows a
        // retry toast. In that case reportPurchase is not reached.
        selectedItem?.productItem?.let { item ->
            try {
                // 使用GooglePay支付
                val fragmentActivity = requireActivity()
                // A new GooglePayLogic is created on every confirm click.
                val googlePayLogic = GooglePayLogic(fragmentActivity)
                
                val isSubscriptionRenew = item.isSubscription(false)
                val skuId = item.getGoogleSku()
                
                googlePayLogic.startPayment(
                    UserManager.instance.token,
                    skuId,
                    UserManager.instance.userName,
                    isSubscriptionRenew,
                    null
                )
                
                if (!TextUtils.isEmpty(item.price)) {
                    // Parsing throws on a malformed price
                    item.price!!.toFloat()
                }
                
                // The purchase is reported with the Google sku, not the id used on the other path.
                payBridge?.reportPurchase(item.getGoogleSku(), item.display_name)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils2.showToast(
                    com.pelnemex.photoenhancer.R.string.pay_fail_pls_retry
                )
            }
        }

    }
    
    private fun updateProducts() {
        vipItemAdapter.data.clear()
        val productItems = ProductManager.instance.getExtend1Items()
        if (productItems.isNotEmpty()) {
            for (index in productItems.indices) {
                val item = productItems[index]
                // A price of "12.50" gives 12.5 > 12, so "12.5" is shown. A price of "30.00" gives
                // 30.0, which is not > 30, so "30" is shown.
                val itemPrice = item.price.takeUnless { it.isNullOrEmpty() } ?: "0.00"
                val floatPrice = itemPrice.toDouble()
                val intPrice = floatPrice.toInt()
                val entity = VipItemEntity(
                    item.short_name ?: "",
                    null,
                    if (floatPrice > intPrice) floatPrice.toString() else intPrice.toString(),
                    false,
                    item.original_price_text ?: "",
                    !item.product_desc.isNullOrEmpty(),
                    item.product_desc ?: "",
                    index == selectedPosition,
                    item.isSubscription(!isOversea),
                    item.currency_unit ?: "",
                    item
                )
                vipItemAdapter.addData(entity)
                vipItemAdapter.notifyDataSetChanged()
            }
            
            // If the list shrank, for example from 4 rows with row 3 selected down to 2 rows, the
            // selection falls back to row 0 and that row is marked.
            if (selectedPosition !in vipItemAdapter.data.indices) {
                selectedPosition = 0
                vipItemAdapter.data.firstOrNull()?.isSelected = true
                vipItemAdapter.notifyDataSetChanged()
            }
            // Re-resolved after every rebuild, so payments use the fresh entity rather than the
            // one from before the refresh.
            selectedItem = vipItemAdapter.data.getOrNull(selectedPosition)
        }
        
        // Keeps the confirm button in step with the resolved selection.
        selectedItem?.also { item ->
            mDatabind.confirmPayBt.text = buildConfirmPayText(item.priceAmount, item.priceUnit)
        }
    }
}

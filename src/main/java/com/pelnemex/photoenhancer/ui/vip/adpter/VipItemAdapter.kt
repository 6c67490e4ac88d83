/*
 * Binds VipItemEntity rows into the item_vip layout for a list of purchase options.
 * BaseQuickAdapter calls convert once per bound row, and convert styles that row from the item's
 * selected, discount and limited-offer flags. The two row backgrounds are built on the first bind
 * and then shared by every row. A compact mode, fixed when the adapter is created, hides the
 * subtitle.
 */
package com.pelnemex.photoenhancer.ui.vip.adpter

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.ext.isGooglePlayChannel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import unnamed.VipItemEntity
import unnamed.ScreenUtil

class VipItemAdapter(listData: MutableList<VipItemEntity>) :
    BaseQuickAdapter<VipItemEntity, BaseViewHolder>(R.layout.item_vip, listData) {

    /**
     * Both start null and are filled by the first convert call, so the drawables are not loaded
     * until binding begins.
     */
    private var selectedBackground: Drawable? = null
    private var normalBackground: Drawable? = null

    /**
     * Read once in init from isGooglePlayChannel and never changed afterwards, so every row of one
     * adapter gets the same layout.
     */
    private var compact: Boolean = false    //是否隐藏副标题文字

    init {
        compact = isGooglePlayChannel()
    }

    override fun convert(helper: BaseViewHolder, item: VipItemEntity) {
        if (selectedBackground == null) {
            selectedBackground = VectorDrawableCompat.create(
                this@VipItemAdapter.context.resources,
                R.drawable.ic_vip_item_selected_bg,
                null
            )
        }
        if (normalBackground == null) {
            normalBackground = VectorDrawableCompat.create(
                this@VipItemAdapter.context.resources,
                R.drawable.ic_vip_item_normal_bg,
                null
            )
        }
        val rootLayout = helper.getView<ConstraintLayout>(R.id.root_cl)
        rootLayout.background = if (item.isSelected) selectedBackground else normalBackground
        helper.getView<TextView>(R.id.title_tv).apply {
            text = item.title
            isSelected = item.isSelected
        }
        helper.getView<TextView>(R.id.subTitle_tv).apply {
            text = item.subTitle
            isSelected = item.isSelected
        }
        // Compact rows drop the subtitle and give the title 26dp top and bottom margins instead.
        // The params are assigned back to the view so the new margins take effect.
        if (compact) {
            helper.getView<TextView>(R.id.subTitle_tv).apply {
                visibility = View.GONE
            }
            helper.getView<TextView>(R.id.title_tv).apply {
                val layoutParams =
                    this@apply.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = ScreenUtil.dp2px(26f)

                layoutParams.bottomMargin = ScreenUtil.dp2px(26f)

                this@apply.layoutParams = layoutParams
            }
        }
        // The old price is struck through across its full length; for example, "19.99" gets a span
        // from 0 to 5.
        if (item.isDiscounted) {
            val priceTag: TextView = helper.getView(R.id.price_before_discount_tv)
            val spannableString = SpannableString(item.priceBeforeDiscount)
            spannableString.setSpan(
                StrikethroughSpan(),
                0, item.priceBeforeDiscount.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )// 指定此时样式应用的范围
            priceTag.text = spannableString
            priceTag.isSelected = item.isSelected
        }
        // The amount is drawn at half size and the unit at normal size. For example, amount "9.99"
        // with unit "/mo" gives "9.99/mo", with the span covering characters 0 to 4.
        val spannableString = SpannableString("${item.priceAmount}${item.priceUnit}")
        spannableString.setSpan(
            RelativeSizeSpan(0.5f),
            0, item.priceAmount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )// 指定此时样式应用的范围
        helper.getView<TextView>(R.id.price_actual_tv).also {
            it.text = spannableString
            it.isSelected = item.isSelected
        }

        // The offer tag's visibility is set on every bind, but its text is set only when the item
        // has an offer.
        helper.setVisible(R.id.vip_limited_time_offer_sl, item.isLimitedTimeOffer)


        if (item.isLimitedTimeOffer) {
            helper.setText(R.id.limited_offer_tv, item.limitedOfferText)
        }
        // The root's selected state is set last and mirrors the background chosen for it above.
        helper.getView<ConstraintLayout>(R.id.root_cl).also {
            it.isSelected = item.isSelected
        }
    }

}

/*
 * Binds VipItemEntity rows into the item_vip_number layout, which shows only a title, a price and
 * an optional limited-offer tag. convert runs once per row. It picks one of two shared backgrounds
 * by the item's selected flag and mirrors that flag onto each view's selected state.
 */
package com.pelnemex.photoenhancer.ui.vip.adpter

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.pelnemex.photoenhancer.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import unnamed.VipItemEntity

class VipNumberItemAdapter(listData: MutableList<VipItemEntity>) :
    BaseQuickAdapter<VipItemEntity, BaseViewHolder>(R.layout.item_vip_number, listData) {

    /**
     * Created on the first convert call and reused for every later row.
     */
    private var selectedBackground: Drawable? = null
    private var normalBackground: Drawable? = null

    override fun convert(helper: BaseViewHolder, item: VipItemEntity) {

        if (selectedBackground == null) {
            selectedBackground = VectorDrawableCompat.create(
                this@VipNumberItemAdapter.context.resources,
                R.drawable.ic_vip_item_selected_bg,
                null
            )
        }
        if (normalBackground == null) {
            normalBackground = VectorDrawableCompat.create(
                this@VipNumberItemAdapter.context.resources,
                R.drawable.ic_vip_item_normal_bg,
                null
            )
        }
        helper.getView<ConstraintLayout>(R.id.root_cl).apply {
            background = if (item.isSelected) selectedBackground else normalBackground
        }
        helper.getView<TextView>(R.id.title_tv).apply {
            text = item.title
            isSelected = item.isSelected
        }

        // Uses the same format as the price in VipItemAdapter: the amount followed by the unit,
        // with only the amount at half size. For example, "4.99" plus "/week" shrinks just the
        // first four characters.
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

        // Visibility follows isLimitedTimeOffer on each bind; the offer text is set only when the
        // tag is shown.
        helper.setVisible(R.id.vip_limited_time_offer_sl, item.isLimitedTimeOffer)
        if (item.isLimitedTimeOffer) {
            helper.setText(R.id.limited_offer_tv, item.limitedOfferText)
        }
        // The root's selected state is set after its children and matches the background chosen
        // for it above.
        helper.getView<ConstraintLayout>(R.id.root_cl).also {
            it.isSelected = item.isSelected
        }
    }

}

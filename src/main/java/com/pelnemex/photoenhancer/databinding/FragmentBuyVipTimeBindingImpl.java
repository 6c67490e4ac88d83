/*
 * Binds the buy-VIP screen's views to two variables: an isOversea flag and a click listener. Each
 * setter stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * snapshots and clears those bits, and refreshes only the views whose inputs changed. The flag
 * picks which agreement string appears in mboundView3 and drives the visibility of the agreement
 * link and the two ad-removal views. The one listener is attached to both the confirm button and
 * the agreement text.
 */
package com.pelnemex.photoenhancer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter;

import io.github.treech.alpha.AlphaTextView;

public class FragmentBuyVipTimeBindingImpl extends FragmentBuyVipTimeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids listed here are resolved into slots 6 to 15 of the array that mapBindings returns,
        // and the constructor casts each slot to a view type. A slot number must therefore match
        // the cast that reads it. Slots 0 to 5 are not listed and are found another way.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.benefits_cl, 7);
        sViewsWithIds.put(R.id.vip_rights_tv, 8);
        sViewsWithIds.put(R.id.vip_rights_iv, 9);
        sViewsWithIds.put(R.id.group_fix_iv, 10);
        sViewsWithIds.put(R.id.group_fix_tv, 11);
        sViewsWithIds.put(R.id.vip_unlimited_iv, 12);
        sViewsWithIds.put(R.id.vip_unlimited_tv, 13);
        sViewsWithIds.put(R.id.vip_pay_detail, 14);
        sViewsWithIds.put(R.id.pay_renew_instructions, 15);
    }
    /**
     * Bit 0x1 marks isOversea as changed, 0x2 the click listener, and 0x4 a full rebind. Starting
     * at -1 sets every bit, so nothing counts as clean before the first bind.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;

    public FragmentBuyVipTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the length of the bindings array, which holds slots 0 through 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentBuyVipTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[7]
                , (AppCompatButton) bindings[4]
                , (AppCompatImageView) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (TextView) bindings[15]
                , (AlphaTextView) bindings[5]
                , (RecyclerView) bindings[6]
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (LinearLayout) bindings[14]
                , (AppCompatImageView) bindings[9]
                , (TextView) bindings[8]
                , (AppCompatImageView) bindings[12]
                , (AppCompatTextView) bindings[13]
        );
        // The views in slots 0 to 5 are located through their tags, which are cleared here once
        // they have been found.
        this.confirmPayBt.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.purchaseAgreementTv.setTag(null);
        this.removeAdsIv.setTag(null);
        this.removeAdsTv.setTag(null);
        setRootTag(root);
        // Schedules the first pass of executeBindings, so the views show the defaults even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside both the 0x5 and the 0x6 mask, so a full invalidation runs every
            // block in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 8 or 1 changes nothing and returns false.
        if (8 == variableId) {
            setIsOversea((Boolean) variable);
        } else if (1 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsOversea(@Nullable Boolean IsOversea) {
        this.mIsOversea = IsOversea;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        // The rebind is deferred. Calling both setters in a row merges their bits into one pass of
        // executeBindings.
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the lock means that a setter called during the pass sets
            // a fresh bit and gets a new pass, and the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isOversea = mIsOversea;
        View.OnClickListener clickListener = mClickListener;

        // These defaults stay in place when a block is skipped. Each one is read only under the
        // same mask that assigns it.
        boolean isOverseaJavaLangBooleanFalse = false;
        boolean isOverseaUnboxed = false;
        String javaLangStringBuyDescriptionAgreementDetailMboundView3AndroidStringKeyBuyDescriptionAgreementDetailMboundView3AndroidStringKeyBuyDescriptionAgreementDetailCn = null;

        // 0x5 is the isOversea bit or the full-rebind bit. For example, after only
        // setClickListener the flags are 0x2, 0x2 & 0x5 is 0, and the text and visibility are left
        // alone.
        if ((dirtyFlags & 0x5L) != 0) {
                // read isOversea
                isOverseaUnboxed = ViewDataBinding.safeUnbox(isOversea);
                if((dirtyFlags & 0x5L) != 0) {
                    if(isOverseaUnboxed) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // agreement text depends on the region
                javaLangStringBuyDescriptionAgreementDetailMboundView3AndroidStringKeyBuyDescriptionAgreementDetailMboundView3AndroidStringKeyBuyDescriptionAgreementDetailCn = ((isOverseaUnboxed) ? (mboundView3.getResources().getString(R.string.key_buy_description_agreement_detail)) : (mboundView3.getResources().getString(R.string.key_buy_description_agreement_detail_cn)));
                // agreement link and ad-removal hint are shown only when not oversea
                isOverseaJavaLangBooleanFalse = ViewDataBinding.safeUnbox(Boolean.valueOf(!isOverseaUnboxed));
        }
        // 0x6 is the listener bit or the full-rebind bit. The same listener serves both views, so
        // its handler must tell them apart by the view it is passed.
        if ((dirtyFlags & 0x6L) != 0) {
            this.confirmPayBt.setOnClickListener(clickListener);
            this.purchaseAgreementTv.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView3, javaLangStringBuyDescriptionAgreementDetailMboundView3AndroidStringKeyBuyDescriptionAgreementDetailMboundView3AndroidStringKeyBuyDescriptionAgreementDetailCn);
                // All three views receive the negated flag. They get true when isOversea is false
                // or null.
                CustomBindAdapter.setVisibility(this.purchaseAgreementTv, isOverseaJavaLangBooleanFalse);
                CustomBindAdapter.setVisibility(this.removeAdsIv, isOverseaJavaLangBooleanFalse);
                CustomBindAdapter.setVisibility(this.removeAdsTv, isOverseaJavaLangBooleanFalse);
        }
    }
}

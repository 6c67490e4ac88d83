/*
 * Implements the fragment_buy_vip_number binding. mapBindings fills a 13-slot array, whose slots
 * the private constructor passes to the parent in field order. mIsOversea and mClickListener each
 * own one dirty bit, and a third bit forces a full pass. executeBindings takes the bits under the
 * lock and updates only what they cover. The listener goes to the pay button and the agreement
 * text. The negated flag goes to CustomBindAdapter.setVisibility for the agreement text and the
 * two remove-ads views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter;

import io.github.treech.alpha.AlphaTextView;

public class FragmentBuyVipNumberBindingImpl extends FragmentBuyVipNumberBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 5 to 12 come from plain ids. Slots 0 to 4 are tagged views, and the constructor clears
    // exactly those tags.
    sViewsWithIds.put(R.id.recyclerView, 5);
    sViewsWithIds.put(R.id.benefits_cl, 6);
    sViewsWithIds.put(R.id.vip_rights_tv, 7);
    sViewsWithIds.put(R.id.vip_rights_iv, 8);
    sViewsWithIds.put(R.id.group_fix_iv, 9);
    sViewsWithIds.put(R.id.group_fix_tv, 10);
    sViewsWithIds.put(R.id.vip_unlimited_iv, 11);
    sViewsWithIds.put(R.id.vip_unlimited_tv, 12);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentBuyVipNumberBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 slots: 0 to 4 are tagged views and 5 to 12 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FragmentBuyVipNumberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's field order, not slot order; for example benefitsCl comes
    // first but is slot 6.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatButton) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (io.github.treech.alpha.AlphaTextView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        );
    this.confirmPayBt.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.purchaseAgreementTv.setTag(null);
    this.removeAdsIv.setTag(null);
    this.removeAdsTv.setTag(null);
    setRootTag(root);
    // Starts with only the full-pass bit, which replaces the all-ones initial value of
    // mDirtyFlags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Both masks in executeBindings, 0x5 and 0x6, include 0x4, so a full pass re-evaluates
        // every expression.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 8 selects the flag and id 1 selects the listener; any other id returns false.
    if (8 == variableId) {
      setIsOversea((Boolean) variable);
    }
    else if (1 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsOversea(@Nullable Boolean IsOversea) {
    this.mIsOversea = IsOversea;
    synchronized(this) {
      // Marks only the flag, so the next pass refreshes visibility and leaves the listeners alone.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Marks only the listener, so the next pass re-sets click listeners and skips the visibility
      // calls.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so only the two setters and invalidateAll trigger a
    // rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears under the lock, so a setter that runs during the pass sets its bit again
    // for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean isOversea = mIsOversea;
    // Its default false is never used: it is read only under the same 0x5 mask that computes it.
    boolean isOverseaNot = false;
    android.view.View.OnClickListener clickListener = mClickListener;

    if ((dirtyFlags & 0x5L) != 0) {

        // safeUnbox turns null into false. For example, setIsOversea(null) sets flags to 0x1, 0x1
        // & 0x5 is nonzero, and isOverseaNot becomes true.
        isOverseaNot = !androidx.databinding.ViewDataBinding.safeUnbox(isOversea);
    }
    // Example: setClickListener alone gives flags 0x2. 0x2 & 0x6 is nonzero, so both views get the
    // listener, while 0x2 & 0x5 is zero, so visibility is not touched.
    if ((dirtyFlags & 0x6L) != 0) {

      this.confirmPayBt.setOnClickListener(clickListener);
      this.purchaseAgreementTv.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // All three views get the same value; with isOversea TRUE each receives false, and with
      // FALSE or null each receives true.
      com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setVisibility(this.purchaseAgreementTv, isOverseaNot);
      com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setVisibility(this.removeAdsIv, isOverseaNot);
      com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setVisibility(this.removeAdsTv, isOverseaNot);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isOversea
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): null
    flag mapping end*/
}

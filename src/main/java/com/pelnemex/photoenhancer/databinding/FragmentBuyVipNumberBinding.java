/*
 * Declares the binding for the fragment_buy_vip_number layout. It holds final references to a
 * benefits panel, a pay button, an agreement text, a RecyclerView and several image and text
 * pairs. It also carries two bindable values: a nullable Boolean flag and a click listener. The
 * static inflate and bind overloads all resolve to fragment_buy_vip_number through
 * ViewDataBinding, using the default component when none is passed. The getters here read the
 * values; writes go through the abstract setters. In the implementation, the setters schedule
 * executeBindings, which sets the listener on two views and passes the negated flag to
 * CustomBindAdapter.setVisibility for three views.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.photoenhancer.R;

import io.github.treech.alpha.AlphaTextView;

public abstract class FragmentBuyVipNumberBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout benefitsCl;

  /**
   * The implementation gives this button the same listener as purchaseAgreementTv.
   */
  @NonNull
  public final AppCompatButton confirmPayBt;

  @NonNull
  public final AppCompatImageView groupFixIv;

  @NonNull
  public final AppCompatTextView groupFixTv;

  /**
   * In the implementation this view both takes the click listener and is passed the negated
   * mIsOversea.
   */
  @NonNull
  public final AlphaTextView purchaseAgreementTv;

  /**
   * The binding sets nothing on this list, so any adapter or layout manager has to be attached by
   * the code that uses it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * removeAdsIv and removeAdsTv are found by binding tag, and the implementation drives both from
   * the negated mIsOversea.
   */
  @NonNull
  public final AppCompatImageView removeAdsIv;

  @NonNull
  public final AppCompatTextView removeAdsTv;

  @NonNull
  public final AppCompatImageView vipRightsIv;

  @NonNull
  public final TextView vipRightsTv;

  @NonNull
  public final AppCompatImageView vipUnlimitedIv;

  @NonNull
  public final AppCompatTextView vipUnlimitedTv;

  /**
   * Boxed so it can be null. The implementation unboxes null as false, so null and FALSE produce
   * the same views.
   */
  @Bindable
  protected Boolean mIsOversea;

  /**
   * One listener instance serves both the pay button and the agreement text, so it receives clicks
   * from each and can tell them apart by the view it is given.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Several arguments share a type, so swapping two AppCompatImageView or AppCompatTextView
   * arguments would still compile; the order must match the implementation's casts.
   */
  public FragmentBuyVipNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout benefitsCl, AppCompatButton confirmPayBt, AppCompatImageView groupFixIv,
      AppCompatTextView groupFixTv, AlphaTextView purchaseAgreementTv, RecyclerView recyclerView,
      AppCompatImageView removeAdsIv, AppCompatTextView removeAdsTv,
      AppCompatImageView vipRightsIv, TextView vipRightsTv, AppCompatImageView vipUnlimitedIv,
      AppCompatTextView vipUnlimitedTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.benefitsCl = benefitsCl;
    this.confirmPayBt = confirmPayBt;
    this.groupFixIv = groupFixIv;
    this.groupFixTv = groupFixTv;
    this.purchaseAgreementTv = purchaseAgreementTv;
    this.recyclerView = recyclerView;
    this.removeAdsIv = removeAdsIv;
    this.removeAdsTv = removeAdsTv;
    this.vipRightsIv = vipRightsIv;
    this.vipRightsTv = vipRightsTv;
    this.vipUnlimitedIv = vipUnlimitedIv;
    this.vipUnlimitedTv = vipUnlimitedTv;
  }

  /**
   * Abstract here; the implementation stores the value, sets dirty bit 0x1 and requests a rebind.
   */
  public abstract void setIsOversea(@Nullable Boolean isOversea);

  @Nullable
  public Boolean getIsOversea() {
    return mIsOversea;
  }

  /**
   * Abstract here; the implementation stores the listener, sets dirty bit 0x2 and requests a
   * rebind.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentBuyVipNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent and forwards attachToRoot unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyVipNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_buy_vip_number; the layout must be bound to this type or the
    // typed return fails.
    return ViewDataBinding.<FragmentBuyVipNumberBinding>inflateInternal(inflater, R.layout.fragment_buy_vip_number, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBuyVipNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyVipNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentBuyVipNumberBinding>inflateInternal(inflater, R.layout.fragment_buy_vip_number, null, false, component);
  }

  public static FragmentBuyVipNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBuyVipNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_buy_vip_number instead of inflating a new tree.
    return (FragmentBuyVipNumberBinding)bind(component, view, R.layout.fragment_buy_vip_number);
  }
}

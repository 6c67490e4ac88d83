/*
 * Declares the binding for the fragment_buy_vip_time layout. It holds final references to a
 * benefits panel, a pay button, an agreement text, a RecyclerView and image and text pairs. It
 * also holds a renew-instructions TextView and a LinearLayout, the two views that
 * FragmentBuyVipNumberBinding lacks. It carries the same two bindable values, a nullable Boolean
 * flag and a click listener, readable through getters and written through abstract setters that a
 * concrete subclass supplies. The static inflate and bind overloads all resolve to
 * R.layout.fragment_buy_vip_time through ViewDataBinding, using the default component when none is
 * passed.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public abstract class FragmentBuyVipTimeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout benefitsCl;

  @NonNull
  public final AppCompatButton confirmPayBt;

  @NonNull
  public final AppCompatImageView groupFixIv;

  @NonNull
  public final AppCompatTextView groupFixTv;

  /**
   * Its own view, absent from FragmentBuyVipNumberBinding; nothing here sets its content.
   */
  @NonNull
  public final TextView payRenewInstructions;

  @NonNull
  public final AlphaTextView purchaseAgreementTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView removeAdsIv;

  @NonNull
  public final AppCompatTextView removeAdsTv;

  /**
   * The second view FragmentBuyVipNumberBinding lacks; nothing in this class sets its content.
   */
  @NonNull
  public final LinearLayout vipPayDetail;

  @NonNull
  public final AppCompatImageView vipRightsIv;

  @NonNull
  public final TextView vipRightsTv;

  @NonNull
  public final AppCompatImageView vipUnlimitedIv;

  @NonNull
  public final AppCompatTextView vipUnlimitedTv;

  /**
   * Boxed, so it can be null; only the abstract setter defines how a value reaches the views.
   */
  @Bindable
  protected Boolean mIsOversea;

  /**
   * Read back through getClickListener; which views receive it is decided by the subclass.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Each view argument is stored unchanged. Several share a type, so a swapped pair would still
   * compile, and the order must match whatever subclass calls this.
   */
  public FragmentBuyVipTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout benefitsCl, AppCompatButton confirmPayBt, AppCompatImageView groupFixIv,
      AppCompatTextView groupFixTv, TextView payRenewInstructions,
      AlphaTextView purchaseAgreementTv, RecyclerView recyclerView,
      AppCompatImageView removeAdsIv, AppCompatTextView removeAdsTv, LinearLayout vipPayDetail,
      AppCompatImageView vipRightsIv, TextView vipRightsTv, AppCompatImageView vipUnlimitedIv,
      AppCompatTextView vipUnlimitedTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.benefitsCl = benefitsCl;
    this.confirmPayBt = confirmPayBt;
    this.groupFixIv = groupFixIv;
    this.groupFixTv = groupFixTv;
    this.payRenewInstructions = payRenewInstructions;
    this.purchaseAgreementTv = purchaseAgreementTv;
    this.recyclerView = recyclerView;
    this.removeAdsIv = removeAdsIv;
    this.removeAdsTv = removeAdsTv;
    this.vipPayDetail = vipPayDetail;
    this.vipRightsIv = vipRightsIv;
    this.vipRightsTv = vipRightsTv;
    this.vipUnlimitedIv = vipUnlimitedIv;
    this.vipUnlimitedTv = vipUnlimitedTv;
  }

  /**
   * Abstract; storing the value and scheduling any view update is left to the subclass.
   */
  public abstract void setIsOversea(@Nullable Boolean isOversea);

  @Nullable
  public Boolean getIsOversea() {
    return mIsOversea;
  }

  /**
   * Abstract; storing the listener and scheduling any view update is left to the subclass.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentBuyVipTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent and forwards attachToRoot unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyVipTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_buy_vip_time; the layout must be bound to this type or the typed
    // return fails.
    return ViewDataBinding.<FragmentBuyVipTimeBinding>inflateInternal(inflater, R.layout.fragment_buy_vip_time, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBuyVipTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyVipTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentBuyVipTimeBinding>inflateInternal(inflater, R.layout.fragment_buy_vip_time, null, false, component);
  }

  public static FragmentBuyVipTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBuyVipTimeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_buy_vip_time instead of inflating a new tree.
    return (FragmentBuyVipTimeBinding)bind(component, view, R.layout.fragment_buy_vip_time);
  }
}

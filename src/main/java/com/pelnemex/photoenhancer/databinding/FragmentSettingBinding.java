/*
 * Declares the views and two bindable inputs of the fragment_setting layout, an isOversea Boolean
 * and a click listener, plus static entry points to inflate or bind it. A subclass implements the
 * setters and applies the values to the views. The getters only return the values last stored.
 * Overloads without a component argument fall back to DataBindingUtil's default component.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentSettingBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton deleteAccountTv;

  @NonNull
  public final MaterialButton logOutBt;

  /**
   * A nested binding for the included title layout; the views inside that layout are reached
   * through it.
   */
  @NonNull
  public final IncludeTitleBinding toolbar;

  @NonNull
  public final MaterialButton unsubscribeBt;

  /**
   * Boxed and nullable, and null until setIsOversea is called.
   */
  @Bindable
  protected Boolean mIsOversea;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass will register; the
   * views passed in are already located.
   */
  public FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton deleteAccountTv, MaterialButton logOutBt, IncludeTitleBinding toolbar,
      MaterialButton unsubscribeBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteAccountTv = deleteAccountTv;
    this.logOutBt = logOutBt;
    this.toolbar = toolbar;
    this.unsubscribeBt = unsubscribeBt;
  }

  public abstract void setIsOversea(@Nullable Boolean isOversea);

  @Nullable
  public Boolean getIsOversea() {
    return mIsOversea;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting, null, false, component);
  }

  public static FragmentSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a fragment_setting tree that already exists instead of inflating a
    // new one, then casts it to this type.
    return (FragmentSettingBinding)bind(component, view, R.layout.fragment_setting);
  }
}

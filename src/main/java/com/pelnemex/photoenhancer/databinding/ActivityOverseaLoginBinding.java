/*
 * Declares the policy text view and three variables for activity_oversea_login: a click listener,
 * a processing flag and a login type. Callers set each variable through the abstract setters,
 * which the subclass implements, and read them back through the getters here. The static factories
 * inflate or bind the layout through ViewDataBinding.inflateInternal or bind, with the default
 * component when none is passed.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for activity_oversea_login: Facebook, Google and email login. loginType marks the
 * chosen third-party login (1 Facebook, 2 Google) and isProcessing locks the choices while a
 * login request runs.
 */
public abstract class ActivityOverseaLoginBinding extends ViewDataBinding {
  /**
   * Passed in by the subclass constructor and fixed afterwards; this type sets no text on it.
   */
  @NonNull
  public final TextView policyTv;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * A Boolean that may be null; a binding that unboxes it with safeUnbox reads null as false.
   */
  @Bindable
  protected Boolean mIsProcessing;

  /**
   * A boxed Integer, so null is a valid value that matches no login type.
   */
  @Bindable
  protected Integer mLoginType;

  /**
   * The local field count comes from the subclass.
   */
  protected ActivityOverseaLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView policyTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.policyTv = policyTv;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setIsProcessing(@Nullable Boolean isProcessing);

  @Nullable
  public Boolean getIsProcessing() {
    return mIsProcessing;
  }

  public abstract void setLoginType(@Nullable Integer loginType);

  @Nullable
  public Integer getLoginType() {
    return mLoginType;
  }

  @NonNull
  public static ActivityOverseaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOverseaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return ViewDataBinding.<ActivityOverseaLoginBinding>inflateInternal(inflater, R.layout.activity_oversea_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOverseaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOverseaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root must be attached by the caller.
    return ViewDataBinding.<ActivityOverseaLoginBinding>inflateInternal(inflater, R.layout.activity_oversea_login, null, false, component);
  }

  public static ActivityOverseaLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOverseaLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_oversea_login layout for this cast to hold.
    return (ActivityOverseaLoginBinding)bind(component, view, R.layout.activity_oversea_login);
  }
}

/*
 * Abstract binding for the third login layout. It exposes the privacy checkbox, its text view and
 * a toast text view as public fields, plus one bindable click listener that the Impl subclass
 * applies. The inflate and bind overloads all go through R.layout.activity_third_login, and those
 * without a component use DataBindingUtil's default component.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for activity_third_login: WeChat login, a button for the other login ways, and the
 * privacy checkbox with its hint.
 */
public abstract class ActivityThirdLoginBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox agreePrivacyCb;

  @NonNull
  public final TextView agreePrivacyTv;

  /**
   * No binding expression touches this view, so any text or visibility change on it is up to the
   * caller.
   */
  @NonNull
  public final TextView toastView;

  /**
   * This field is written only through the subclass setClickListener, and getClickListener returns
   * it, null before any set.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The three views arrive from slots 4, 5 and 6 of the bindings array built by the subclass.
   */
  protected ActivityThirdLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox agreePrivacyCb,
      TextView agreePrivacyTv,
      TextView toastView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreePrivacyCb = agreePrivacyCb;
    this.agreePrivacyTv = agreePrivacyTv;
    this.toastView = toastView;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ActivityThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This inflates activity_third_login and returns its binding; with attachToRoot false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ActivityThirdLoginBinding>inflateInternal(inflater, R.layout.activity_third_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityThirdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityThirdLoginBinding>inflateInternal(inflater, R.layout.activity_third_login, null, false, component);
  }

  public static ActivityThirdLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityThirdLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires a view inflated from activity_third_login.
    return (ActivityThirdLoginBinding)bind(component, view, R.layout.activity_third_login);
  }
}

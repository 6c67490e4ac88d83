/*
 * Declares the typed view fields and the clickListener variable for the activity_forget_password
 * layout, together with static factories that inflate or bind it. Each overload passes that layout
 * id to ViewDataBinding.inflateInternal or bind, and uses the default DataBindingComponent when
 * the caller gives none. The concrete subclass supplies setClickListener and applies the listener
 * to the views.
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
import com.pelnemex.photoenhancer.ui.widget.LoginEditTextView;
import com.pelnemex.photoenhancer.ui.widget.MaterialProgressButton;

/**
 * Binding for activity_forget_password: the fixed email, the verification code and the new
 * password fields, and the reset button.
 */
public abstract class ActivityForgetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final LoginEditTextView codeEdit;

  @NonNull
  public final LoginEditTextView emailEdit;

  @NonNull
  public final LoginEditTextView passwordEdit;

  @NonNull
  public final MaterialProgressButton progressBtn;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The subclass constructor passes in the four views, cast from the slots that mapBindings
   * filled, and they stay fixed for the life of the binding.
   */
  protected ActivityForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginEditTextView codeEdit,
      LoginEditTextView emailEdit,
      LoginEditTextView passwordEdit,
      MaterialProgressButton progressBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeEdit = codeEdit;
    this.emailEdit = emailEdit;
    this.passwordEdit = passwordEdit;
    this.progressBtn = progressBtn;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the returned view has no parent layout parameters until the
    // caller adds it somewhere.
    return ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, null, false, component);
  }

  public static ActivityForgetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_forget_password layout for the cast to this
    // type to hold.
    return (ActivityForgetPasswordBinding)bind(component, view, R.layout.activity_forget_password);
  }
}

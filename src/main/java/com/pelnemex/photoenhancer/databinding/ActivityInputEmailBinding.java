/*
 * Declares the email field, the progress button and the clickListener variable for
 * activity_input_email, with static factories that inflate or bind that layout. The overloads
 * without a component pass DataBindingUtil's default component to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or bind with the layout id. The subclass provides
 * setClickListener and the view updates.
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
 * Binding for activity_input_email, the first step of the email login: the email field and the
 * continue button.
 */
public abstract class ActivityInputEmailBinding extends ViewDataBinding {
  /**
   * Filled from slot 2 in the subclass; this binding sets no text or listener on it.
   */
  @NonNull
  public final LoginEditTextView loginEdit;

  @NonNull
  public final MaterialProgressButton progressBtn;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Both views come from slots that mapBindings filled, and stay fixed for the life of the
   * binding.
   */
  protected ActivityInputEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginEditTextView loginEdit,
      MaterialProgressButton progressBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginEdit = loginEdit;
    this.progressBtn = progressBtn;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ActivityInputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInputEmailBinding>inflateInternal(inflater, R.layout.activity_input_email, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInputEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must place the returned root in a window or container.
    return ViewDataBinding.<ActivityInputEmailBinding>inflateInternal(inflater, R.layout.activity_input_email, null, false, component);
  }

  public static ActivityInputEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInputEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_input_email layout for the cast to succeed.
    return (ActivityInputEmailBinding)bind(component, view, R.layout.activity_input_email);
  }
}

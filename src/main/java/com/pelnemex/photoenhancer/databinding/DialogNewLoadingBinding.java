/*
 * Wraps the dialog_new_loading layout, which has no child views or variables to expose, so the
 * binding only gives typed access to the root. The inflate overloads without a component fetch
 * DataBindingUtil's default component and delegate. The overloads that take a component pass the
 * layout id to ViewDataBinding.inflateInternal. bind wraps a view already inflated from this
 * layout.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for dialog_new_loading: a square box with a spinner.
 */
public abstract class DialogNewLoadingBinding extends ViewDataBinding {
  /**
   * No view parameters, because no child of this layout is exposed.
   */
  protected DialogNewLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogNewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view joins root; with false, root only lends layout parameters.
    return ViewDataBinding.<DialogNewLoadingBinding>inflateInternal(inflater, R.layout.dialog_new_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogNewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach return a detached view.
    return ViewDataBinding.<DialogNewLoadingBinding>inflateInternal(inflater, R.layout.dialog_new_loading, null, false, component);
  }

  public static DialogNewLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNewLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for dialog_new_loading and casts it, so the view must come from that
    // layout.
    return (DialogNewLoadingBinding)bind(component, view, R.layout.dialog_new_loading);
  }
}

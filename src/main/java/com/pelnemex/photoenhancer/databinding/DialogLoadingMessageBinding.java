/*
 * Wraps the dialog_loading_message layout, which exposes no child views and no variables, so the
 * binding is only a handle on the root. The inflate overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one. Those call
 * ViewDataBinding.inflateInternal with the layout id. bind wraps a view already inflated from that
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
 * Binding for dialog_loading_message: a spinner with a fixed loading text.
 */
public abstract class DialogLoadingMessageBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout has no views with ids or expressions to expose.
   */
  protected DialogLoadingMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogLoadingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoadingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<DialogLoadingMessageBinding>inflateInternal(inflater, R.layout.dialog_loading_message, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoadingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoadingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach return the view detached.
    return ViewDataBinding.<DialogLoadingMessageBinding>inflateInternal(inflater, R.layout.dialog_loading_message, null, false, component);
  }

  public static DialogLoadingMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLoadingMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up for dialog_loading_message and casts it, so the view must come from
    // that layout.
    return (DialogLoadingMessageBinding)bind(component, view, R.layout.dialog_loading_message);
  }
}

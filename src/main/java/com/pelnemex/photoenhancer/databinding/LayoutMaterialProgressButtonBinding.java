/*
 * Exposes the MaterialButton and ProgressBar of layout_material_progress_button as final fields.
 * Static inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.layout_material_progress_button, and bind overloads attach to an already inflated root.
 * Those without a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for layout_material_progress_button, the content of MaterialProgressButton: the button
 * and the spinner drawn over it while processing.
 */
public abstract class LayoutMaterialProgressButtonBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ProgressBar indicator;

  protected LayoutMaterialProgressButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button,
      ProgressBar indicator) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.indicator = indicator;
  }

  @NonNull
  public static LayoutMaterialProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and attachToRoot true also adds the layout to it, as a
    // custom view does when it inflates its own content.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMaterialProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMaterialProgressButtonBinding>inflateInternal(inflater, R.layout.layout_material_progress_button, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMaterialProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMaterialProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_width and layout_height yield no layout parameters.
    return ViewDataBinding.<LayoutMaterialProgressButtonBinding>inflateInternal(inflater, R.layout.layout_material_progress_button, null, false, component);
  }

  public static LayoutMaterialProgressButtonBinding bind(@NonNull View view) {
    // view must be the root of an already inflated layout_material_progress_button.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMaterialProgressButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMaterialProgressButtonBinding)bind(component, view, R.layout.layout_material_progress_button);
  }
}

/*
 * Exposes the root FrameLayout and the guide ImageView of layout_picfix_guide as final fields.
 * Static inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.layout_picfix_guide, and bind overloads attach to an already inflated root. Those
 * without a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for layout_picfix_guide: the full-screen container and the guide animation in it.
 */
public abstract class LayoutPicfixGuideBinding extends ViewDataBinding {
  /**
   * The layout's own root view, not a child, so it is the same view getRoot() returns.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView guideIv;

  protected LayoutPicfixGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container,
      ImageView guideIv) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.guideIv = guideIv;
  }

  @NonNull
  public static LayoutPicfixGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the container; attachToRoot true also adds it to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPicfixGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPicfixGuideBinding>inflateInternal(inflater, R.layout.layout_picfix_guide, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPicfixGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPicfixGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the container's layout_width and layout_height yield no layout
    // parameters.
    return ViewDataBinding.<LayoutPicfixGuideBinding>inflateInternal(inflater, R.layout.layout_picfix_guide, null, false, component);
  }

  public static LayoutPicfixGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPicfixGuideBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPicfixGuideBinding)bind(component, view, R.layout.layout_picfix_guide);
  }
}

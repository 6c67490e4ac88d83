/*
 * Exposes the three named views of item_feedback_image as final fields and offers static ways to
 * inflate that layout or attach to an existing one. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_feedback_image, and each bind overload ends
 * in the base class's bind for the same id. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for item_feedback_image: a picked image with its remove button, or the add-image cell.
 */
public abstract class ItemFeedbackImageBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout addImageRl;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView removeIv;

  protected ItemFeedbackImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout addImageRl,
      ImageView image,
      ImageView removeIv) {
    // _localFieldCount sizes the base class's table of observed fields; the views arrive already
    // resolved from the inflated tree.
    super(_bindingComponent, _root, _localFieldCount);
    this.addImageRl = addImageRl;
    this.image = image;
    this.removeIv = removeIv;
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated root; pass attachToRoot false when a
    // container such as RecyclerView adds the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeedbackImageBinding>inflateInternal(inflater, R.layout.item_feedback_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height are not turned into layout
    // parameters, so the caller sets them if they matter.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFeedbackImageBinding>inflateInternal(inflater, R.layout.item_feedback_image, null, false, component);
  }

  public static ItemFeedbackImageBinding bind(@NonNull View view) {
    // view must be the root of an already inflated item_feedback_image.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedbackImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFeedbackImageBinding)bind(component, view, R.layout.item_feedback_image);
  }
}

/*
 * Exposes the single preview ImageView of item_image_perview as a final field, with static inflate
 * and bind overloads that all resolve to R.layout.item_image_perview. The overloads without a
 * component parameter fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * ones.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for item_image_perview: one full-size page of the image preview.
 */
public abstract class ItemImagePerviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView previewImage;

  protected ItemImagePerviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView previewImage) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImage = previewImage;
  }

  @NonNull
  public static ItemImagePerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root at once; a container that adds views itself, such as
    // RecyclerView, needs false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemImagePerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemImagePerviewBinding>inflateInternal(inflater, R.layout.item_image_perview, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImagePerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemImagePerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent means the root's layout_width and layout_height yield no layout
    // parameters.
    return ViewDataBinding.<ItemImagePerviewBinding>inflateInternal(inflater, R.layout.item_image_perview, null, false, component);
  }

  public static ItemImagePerviewBinding bind(@NonNull View view) {
    // view must be the root of an already inflated item_image_perview.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImagePerviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemImagePerviewBinding)bind(component, view, R.layout.item_image_perview);
  }
}

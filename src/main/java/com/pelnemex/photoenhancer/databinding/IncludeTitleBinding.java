/*
 * Holds the four views of the include_title layout and its one click listener variable. Parent
 * bindings reach it as a nested binding: they register it with setContainedBinding, pass it their
 * listener and run it with executeBindingsOn. It can also be created on its own through the static
 * inflate and bind methods.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for include_title, the title bar that several fragments include as their
 * toolbar: back button, a clickable centre title with an optional arrow, and a right-hand text.
 */
public abstract class IncludeTitleBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout titleRl;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatImageView toolbarTitleIv;

  @NonNull
  public final AppCompatTextView toolbarTvRight;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Protected, unlike the fragment bases, so only subclasses can construct it; the views are
   * stored as passed.
   */
  protected IncludeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout titleRl,
      AppCompatTextView toolbarTitle,
      AppCompatImageView toolbarTitleIv,
      AppCompatTextView toolbarTvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleRl = titleRl;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleIv = toolbarTitleIv;
    this.toolbarTvRight = toolbarTvRight;
  }

  /**
   * Parents call this from their executeBindings with their own listener, which may be null.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    // Null until a listener has been set.
    return mClickListener;
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates include_title on its own; when attachToRoot is false, root only gives layout
    // parameters.
    return ViewDataBinding.<IncludeTitleBinding>inflateInternal(inflater, R.layout.include_title, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the caller must attach the root view.
    return ViewDataBinding.<IncludeTitleBinding>inflateInternal(inflater, R.layout.include_title, null, false, component);
  }

  public static IncludeTitleBinding bind(@NonNull View view) {
    // view must be the root of an include_title layout, such as the included slot of a parent
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludeTitleBinding)bind(component, view, R.layout.include_title);
  }
}

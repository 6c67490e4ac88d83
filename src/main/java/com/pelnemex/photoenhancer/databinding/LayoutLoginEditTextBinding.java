/*
 * Exposes six views of layout_login_edit_text as final fields, so the code that owns the layout
 * reaches the input, its suffix views and the tip line without lookups. Static inflate overloads
 * end in ViewDataBinding.inflateInternal with R.layout.layout_login_edit_text, and bind overloads
 * attach to a view that is already inflated. Those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.CheckableImageView;

/**
 * Binding for layout_login_edit_text, the content of LoginEditTextView: the input box with its
 * suffix (visibility toggle, get-code button or countdown) and the tip line below it.
 */
public abstract class LayoutLoginEditTextBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView getCodeTv;

  @NonNull
  public final AppCompatEditText inputEdit;

  /**
   * An app widget type; the concrete binding casts the view with id text_visibility_iv to it, so
   * the layout must use this type there.
   */
  @NonNull
  public final CheckableImageView textVisibilityIv;

  @NonNull
  public final TextView timeCounterTv;

  @NonNull
  public final TextView tipsTv;

  protected LayoutLoginEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout,
      TextView getCodeTv,
      AppCompatEditText inputEdit,
      CheckableImageView textVisibilityIv,
      TextView timeCounterTv,
      TextView tipsTv) {
    // _localFieldCount sizes the base class's table of observed fields; every view must already be
    // resolved by the caller.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.getCodeTv = getCodeTv;
    this.inputEdit = inputEdit;
    this.textVisibilityIv = textVisibilityIv;
    this.timeCounterTv = timeCounterTv;
    this.tipsTv = tipsTv;
  }

  @NonNull
  public static LayoutLoginEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When a compound view inflates this layout as its own content, root is that view, and
    // attachToRoot true adds the layout to it in one step.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLoginEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLoginEditTextBinding>inflateInternal(inflater, R.layout.layout_login_edit_text, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLoginEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLoginEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout_width and layout_height yield no layout parameters.
    return ViewDataBinding.<LayoutLoginEditTextBinding>inflateInternal(inflater, R.layout.layout_login_edit_text, null, false, component);
  }

  public static LayoutLoginEditTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLoginEditTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLoginEditTextBinding)bind(component, view, R.layout.layout_login_edit_text);
  }
}

/*
 * Holds the views of the fragment_unregister layout, including the nested title bar binding. It
 * also holds the one click listener variable the layout binds. The static inflate and bind methods
 * create the binding or attach it to an existing layout through ViewDataBinding. A subclass
 * implements setClickListener and pushes the listener to the views.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for fragment_unregister: the warning text, the read-and-agree check, the confirm button
 * and the included title bar, with the clickListener variable.
 */
public abstract class FragmentUnregisterBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton confirmBtn;

  @NonNull
  public final CheckedTextView readCtv;

  /**
   * This is a nested binding rather than a view: its views are reached through toolbar's own
   * fields, and its root lies inside this layout.
   */
  @NonNull
  public final IncludeTitleBinding toolbar;

  @NonNull
  public final TextView warningTv;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The views are stored in the order passed; _localFieldCount is how many observed fields the
   * subclass registers.
   */
  public FragmentUnregisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton confirmBtn, CheckedTextView readCtv, IncludeTitleBinding toolbar,
      TextView warningTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
    this.readCtv = readCtv;
    this.toolbar = toolbar;
    this.warningTv = warningTv;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    // Null until a listener has been set.
    return mClickListener;
  }

  @NonNull
  public static FragmentUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentUnregisterBinding>inflateInternal(inflater, R.layout.fragment_unregister, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the root view.
    return ViewDataBinding.<FragmentUnregisterBinding>inflateInternal(inflater, R.layout.fragment_unregister, null, false, component);
  }

  public static FragmentUnregisterBinding bind(@NonNull View view) {
    // view must be the root of a fragment_unregister layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnregisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUnregisterBinding)bind(component, view, R.layout.fragment_unregister);
  }
}

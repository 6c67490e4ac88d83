/*
 * Gives typed access to the about screen. Public final fields hold its views and the binding of
 * the included title bar, and a bindable click listener field is kept for the concrete subclass to
 * apply. setClickListener is abstract, so the subclass decides how the listener reaches the views,
 * while getClickListener reads mClickListener back. The inflate overloads without a component pass
 * DataBindingUtil's default component on to inflateInternal with the fragment_about layout id.
 * bind wraps a view already inflated from that layout.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

/**
 * Binding for fragment_about: the about screen's views, its included title bar and the
 * clickListener variable.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView copyrightTv;

  /**
   * A layout guide, kept so callers can adjust it in code.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView logoIv;

  @NonNull
  public final AppCompatImageView nextIv;

  @NonNull
  public final TextView privacyPolicyTv;

  @NonNull
  public final TextView serviceItemTv;

  @NonNull
  public final AppCompatImageView shareIv;

  @NonNull
  public final RelativeLayout shareRl;

  /**
   * This is the binding object of the included title layout, not a view; reach its views through
   * that binding's own fields.
   */
  @NonNull
  public final IncludeTitleBinding toolbar;

  @NonNull
  public final RelativeLayout versionInfoRl;

  @NonNull
  public final AppCompatTextView versionInfoTv;

  @NonNull
  public final AppCompatImageView versionIv;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Each view argument goes unchanged into the final field of the same name; arguments are
   * positional, so callers must keep this exact order.
   */
  public FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copyrightTv, Guideline guideline, AppCompatImageView logoIv,
      AppCompatImageView nextIv, TextView privacyPolicyTv, TextView serviceItemTv,
      AppCompatImageView shareIv, RelativeLayout shareRl, IncludeTitleBinding toolbar,
      RelativeLayout versionInfoRl, AppCompatTextView versionInfoTv, AppCompatImageView versionIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyrightTv = copyrightTv;
    this.guideline = guideline;
    this.logoIv = logoIv;
    this.nextIv = nextIv;
    this.privacyPolicyTv = privacyPolicyTv;
    this.serviceItemTv = serviceItemTv;
    this.shareIv = shareIv;
    this.shareRl = shareRl;
    this.toolbar = toolbar;
    this.versionInfoRl = versionInfoRl;
    this.versionInfoTv = versionInfoTv;
    this.versionIv = versionIv;
  }

  /**
   * Abstract: the concrete binding stores the listener and chooses which views receive it; null is
   * allowed.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    // Returns the field as last assigned, or null if nothing has assigned it.
    return mClickListener;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach return the root detached.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for fragment_about and casts it, so the view must come from that
    // layout.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}

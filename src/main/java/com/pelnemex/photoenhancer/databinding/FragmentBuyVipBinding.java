/*
 * Declares the binding for the fragment_buy_vip layout. It holds final references to a back image,
 * an inner RelativeLayout, a TabLayout and a ViewPager2, and one bindable click listener. Every
 * static inflate and bind overload resolves to the same layout id through ViewDataBinding. The
 * listener is stored here, but it reaches a view only when a concrete subclass runs its bindings.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelnemex.photoenhancer.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentBuyVipBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIv;

  /**
   * This is the view with id R.id.root inside the layout, not the binding's outer view; getRoot()
   * returns the outer LinearLayout held by the implementation.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Write this through setClickListener, not directly; only the setter marks it dirty and asks for
   * a rebind, so a direct write would never reach backIv.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  public FragmentBuyVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIv, RelativeLayout root, TabLayout tabLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.root = root;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Storing the value does not touch the view at once; backIv gets it on the next executeBindings.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent; with attachToRoot true the inflated tree
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here or in the overload below with R.layout.fragment_buy_vip, so the
    // layout and this type must stay paired.
    return ViewDataBinding.<FragmentBuyVipBinding>inflateInternal(inflater, R.layout.fragment_buy_vip, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBuyVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the layout's root element has no parent to resolve its
    // layout params against.
    return ViewDataBinding.<FragmentBuyVipBinding>inflateInternal(inflater, R.layout.fragment_buy_vip, null, false, component);
  }

  public static FragmentBuyVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBuyVipBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_buy_vip instead of inflating a new tree.
    return (FragmentBuyVipBinding)bind(component, view, R.layout.fragment_buy_vip);
  }
}

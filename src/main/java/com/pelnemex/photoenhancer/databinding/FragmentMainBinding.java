/*
 * Gives typed access to the main screen's page container and bottom navigation. The constructor
 * stores both views in public final fields for callers to connect. The inflate overloads without a
 * component pass DataBindingUtil's default component to inflateInternal with the fragment_main
 * layout id. bind wraps a view already inflated from that layout.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelnemex.photoenhancer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for fragment_main: the page container and the bottom navigation; the layout binds no
 * variables.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  /**
   * Bottom navigation view, set once in the constructor; callers attach its selection handling.
   */
  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * ViewPager2 holding the pages, set once in the constructor.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Arguments are positional: bottomNav comes before viewPager, and the subclass must pass them in
   * that order.
   */
  public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNav, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNav = bottomNav;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach return the view detached.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up for fragment_main and casts it, so the view must come from that layout.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}

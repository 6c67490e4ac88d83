/*
 * Declares the ten views and two bindable inputs of the fragment_time_machine layout, a fix-type
 * Integer and a click listener, together with static methods that inflate that layout or bind a
 * tree of it that already exists. The constructor stores views that a subclass has already
 * located. That subclass implements setFixType and setClickListener to push the values into the
 * views. The getters return whatever was last stored, which is null before the first set, and
 * overloads without a component argument use DataBindingUtil's default component.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.ZipperViewForTimeMachine;
import com.google.android.material.button.MaterialButton;
import com.xw.repo.BubbleSeekBar;

public abstract class FragmentTimeMachineBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout adSplashContainer;

  @NonNull
  public final LinearLayout controlBottom;

  @NonNull
  public final AppCompatImageView goHomeIv;

  @NonNull
  public final MaterialButton handleForFreeMd;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final TextView oldTv;

  @NonNull
  public final AppCompatButton saveMd;

  @NonNull
  public final BubbleSeekBar seekBar;

  @NonNull
  public final TextView yongTv;

  /**
   * This field is a ZipperViewForTimeMachine from the app's ui.widget package, a different type
   * from the ZipperView used by the pic-fix layout.
   */
  @NonNull
  public final ZipperViewForTimeMachine zipperView;

  @Bindable
  protected Integer mFixType;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The view parameters come in alphabetical order of their field names, not in layout order, so a
   * subclass must pass its mapped views in this same order.
   */
  public FragmentTimeMachineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout adSplashContainer, LinearLayout controlBottom, AppCompatImageView goHomeIv,
      MaterialButton handleForFreeMd, RelativeLayout headerRl, TextView oldTv,
      AppCompatButton saveMd, BubbleSeekBar seekBar, TextView yongTv,
      ZipperViewForTimeMachine zipperView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adSplashContainer = adSplashContainer;
    this.controlBottom = controlBottom;
    this.goHomeIv = goHomeIv;
    this.handleForFreeMd = handleForFreeMd;
    this.headerRl = headerRl;
    this.oldTv = oldTv;
    this.saveMd = saveMd;
    this.seekBar = seekBar;
    this.yongTv = yongTv;
    this.zipperView = zipperView;
  }

  public abstract void setFixType(@Nullable Integer fixType);

  @Nullable
  public Integer getFixType() {
    return mFixType;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentTimeMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot false the tree is returned
    // unattached but still gets layout parameters from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTimeMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_time_machine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTimeMachineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTimeMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the tree detached and without parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_time_machine, null, false, component);
  }

  public static FragmentTimeMachineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTimeMachineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding found for fragment_time_machine is a
    // FragmentTimeMachineBinding.
    return (FragmentTimeMachineBinding)bind(component, view, R.layout.fragment_time_machine);
  }
}

/*
 * Declares the binding for the fragment_crop_image layout. It holds final references to the back,
 * rotate, confirm and invoke views, the crop view, a fake status bar and the header. It also holds
 * two bindable variables, viewEnabled and a click listener, and leaves their setters to a
 * subclass. The static inflate and bind methods create an instance either from the layout resource
 * or from a view tree that has already been inflated.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.crop.CropImageView;

public abstract class FragmentCropImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final AppCompatImageView clockwiseIv;

  @NonNull
  public final AppCompatButton confirmBt;

  @NonNull
  public final AppCompatImageView counterClockwiseIv;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final LinearLayout headerRl;

  @NonNull
  public final AppCompatImageView invokeIv;

  /**
   * The subclass reads this when it binds views. A null value there ends up as false.
   */
  @Bindable
  protected Boolean mViewEnabled;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The order of the view parameters matches the casts in the subclass constructor. Reordering one
   * side alone would hand views to the wrong fields.
   */
  public FragmentCropImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIv, AppCompatImageView clockwiseIv, AppCompatButton confirmBt,
      AppCompatImageView counterClockwiseIv, CropImageView cropImageView, View fakeStatusBar,
      LinearLayout headerRl, AppCompatImageView invokeIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.clockwiseIv = clockwiseIv;
    this.confirmBt = confirmBt;
    this.counterClockwiseIv = counterClockwiseIv;
    this.cropImageView = cropImageView;
    this.fakeStatusBar = fakeStatusBar;
    this.headerRl = headerRl;
    this.invokeIv = invokeIv;
  }

  /**
   * Implemented by the subclass, which marks the value dirty and schedules a rebind.
   */
  public abstract void setViewEnabled(@Nullable Boolean viewEnabled);

  @Nullable
  public Boolean getViewEnabled() {
    return mViewEnabled;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Passes a null parent and does not attach, so the caller adds the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentCropImageBinding>inflateInternal(inflater, R.layout.fragment_crop_image, null, false, _bindingComponent);
  }

  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<FragmentCropImageBinding>inflateInternal(inflater, R.layout.fragment_crop_image, root, attachToRoot, _bindingComponent);
  }

  /**
   * Expects the root of a fragment_crop_image inflation. The layout id is passed through so that
   * the data binding library can check the view against it.
   */
  public static FragmentCropImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCropImageBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (FragmentCropImageBinding)bind(_bindingComponent, view, R.layout.fragment_crop_image);
  }
}

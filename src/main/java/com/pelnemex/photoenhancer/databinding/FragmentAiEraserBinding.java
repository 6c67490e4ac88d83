/*
 * Declares the views of the AI eraser screen layout and one bindable click listener, leaving
 * listener handling to a subclass. Static inflate and bind methods build an instance from
 * R.layout.fragment_ai_eraser, either by inflating it or by wrapping a view that is already
 * inflated. Each uses the default binding component unless one is passed.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.PaintSizeView;
import com.pelnemex.photoenhancer.ui.widget.eraser.RemoveWatermarkView;

public abstract class FragmentAiEraserBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final AppCompatButton confirmBtn;

  @NonNull
  public final RemoveWatermarkView eraserView;

  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final AppCompatImageView invokeImg;

  @NonNull
  public final PaintSizeView paintSizeView;

  /**
   * Holds the listener from the last setClickListener call; it starts null, and getClickListener
   * returns it as is.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Each view reference is fixed at construction, passed in by the subclass from its mapped
   * bindings array; _localFieldCount tells the base class how many observable fields it tracks.
   */
  public FragmentAiEraserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIv, AppCompatButton confirmBtn, RemoveWatermarkView eraserView,
      View fakeStatusBar, RelativeLayout headerRl, AppCompatImageView invokeImg,
      PaintSizeView paintSizeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.confirmBtn = confirmBtn;
    this.eraserView = eraserView;
    this.fakeStatusBar = fakeStatusBar;
    this.headerRl = headerRl;
    this.invokeImg = invokeImg;
    this.paintSizeView = paintSizeView;
  }

  /**
   * The implementation below stores the listener and schedules a rebind that applies it to the
   * clickable views.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentAiEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates inside root and attaches the result to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAiEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAiEraserBinding>inflateInternal(inflater, R.layout.fragment_ai_eraser, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAiEraserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAiEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAiEraserBinding>inflateInternal(inflater, R.layout.fragment_ai_eraser, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_ai_eraser; the cast fails if the lookup returns a
   * binding of another type.
   */
  public static FragmentAiEraserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAiEraserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAiEraserBinding)bind(component, view, R.layout.fragment_ai_eraser);
  }
}

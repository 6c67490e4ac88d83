/*
 * Declares the binding for the fragment_face_detect layout. It holds references to the back
 * button, confirm button, face preview and header. It also declares three bindable variables: a
 * fix type, a FaceDetectViewModel and a click listener, whose setters a subclass supplies. The
 * static inflate and bind methods build an instance either from the layout resource or from a view
 * that is already inflated.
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
import com.pelnemex.photoenhancer.ui.timemachine.viewmodel.FaceDetectViewModel;
import com.pelnemex.photoenhancer.ui.widget.FacePreView;

public abstract class FragmentFaceDetectBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final AppCompatButton confirmBt;

  @NonNull
  public final FacePreView facePreView;

  @NonNull
  public final RelativeLayout headerRl;

  @Bindable
  protected Integer mFixType;

  /**
   * The subclass reads this model's faceDetected field and watches it for changes.
   */
  @Bindable
  protected FaceDetectViewModel mVm;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The order of the views matches the casts in the subclass constructor, so both sides must
   * change together.
   */
  public FragmentFaceDetectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIv, AppCompatButton confirmBt, FacePreView facePreView,
      RelativeLayout headerRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.confirmBt = confirmBt;
    this.facePreView = facePreView;
    this.headerRl = headerRl;
  }

  /**
   * Implemented by the subclass. That implementation only stores the value.
   */
  public abstract void setFixType(@Nullable Integer fixType);

  @Nullable
  public Integer getFixType() {
    return mFixType;
  }

  public abstract void setVm(@Nullable FaceDetectViewModel vm);

  @Nullable
  public FaceDetectViewModel getVm() {
    return mVm;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentFaceDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFaceDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // The null parent and false attach flag leave it to the caller to place the returned root
    // view.
    return ViewDataBinding.<FragmentFaceDetectBinding>inflateInternal(inflater, R.layout.fragment_face_detect, null, false, _bindingComponent);
  }

  @NonNull
  public static FragmentFaceDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFaceDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // When attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<FragmentFaceDetectBinding>inflateInternal(inflater, R.layout.fragment_face_detect, root, attachToRoot, _bindingComponent);
  }

  public static FragmentFaceDetectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFaceDetectBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    // The layout id lets the data binding library match the given view to this binding type.
    return (FragmentFaceDetectBinding)bind(_bindingComponent, view, R.layout.fragment_face_detect);
  }
}

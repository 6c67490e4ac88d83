/*
 * Holds typed references to the views of the fragment_home layout and two bindable variables, a
 * click listener and a HomeViewModel named vm, and offers static factories that inflate or bind
 * that layout. The constructor only stores the views it is handed. Storing the variables and
 * pushing them into views is left to a subclass through the abstract setters, while the getters
 * return the protected fields those setters write.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.home.viewmodel.HomeViewModel;

/**
 * Every view field is final, annotated non-null and set once in the constructor, so the references
 * stay fixed for the life of the binding object.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView erasePenIv;

  @NonNull
  public final TextView erasePenTv;

  @NonNull
  public final TextView freePortraitRecoveryDescTv;

  @NonNull
  public final ImageView freePortraitRecoveryIv;

  @NonNull
  public final TextView freePortraitRecoveryTv;

  @NonNull
  public final ImageView freePortraitRightIv;

  @NonNull
  public final ImageView groupPhotoRecoveryIv;

  @NonNull
  public final TextView groupPhotoRecoveryTv;

  @NonNull
  public final ImageView headerIv;

  @NonNull
  public final FrameLayout itemCartoonTransform;

  @NonNull
  public final ConstraintLayout itemCartoonTransformCl;

  @NonNull
  public final ImageView itemCartoonTransformIv;

  @NonNull
  public final TextView itemCartoonTransformTv;

  @NonNull
  public final FrameLayout itemEraserPen;

  @NonNull
  public final ConstraintLayout itemEraserPenCl;

  @NonNull
  public final FrameLayout itemFreePortraitRecovery;

  @NonNull
  public final ConstraintLayout itemFreePortraitRecoveryCl;

  @NonNull
  public final FrameLayout itemGroupPhotoRecovery;

  @NonNull
  public final ConstraintLayout itemGroupPhotoRecoveryCl;

  @NonNull
  public final FrameLayout itemPanoramaRecovery;

  @NonNull
  public final ConstraintLayout itemPanoramaRecoveryCl;

  @NonNull
  public final FrameLayout itemTimeMachine;

  @NonNull
  public final ConstraintLayout itemTimeMachineCl;

  @NonNull
  public final ImageView itemTimeMachineIv;

  @NonNull
  public final TextView itemTimeMachineTv;

  @NonNull
  public final ImageView panoramaRecoveryIv;

  @NonNull
  public final ImageView panoramaRecoveryRightIv;

  @NonNull
  public final TextView panoramaRecoveryTv;

  /**
   * Only a subclass writes this field, and getClickListener returns whatever was last stored,
   * which is null before any write.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Same contract for the view model, read by getVm and written through setVm.
   */
  @Bindable
  protected HomeViewModel mVm;

  /**
   * Parameters follow alphabetical order of field name, and each is stored unchecked. A subclass
   * must pass views in exactly this order, or references swap silently between fields of the same
   * type. _localFieldCount tells the base class how many observable fields can be registered.
   */
  public FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView erasePenIv, TextView erasePenTv, TextView freePortraitRecoveryDescTv,
      ImageView freePortraitRecoveryIv, TextView freePortraitRecoveryTv,
      ImageView freePortraitRightIv, ImageView groupPhotoRecoveryIv, TextView groupPhotoRecoveryTv,
      ImageView headerIv, FrameLayout itemCartoonTransform,
      ConstraintLayout itemCartoonTransformCl, ImageView itemCartoonTransformIv,
      TextView itemCartoonTransformTv, FrameLayout itemEraserPen, ConstraintLayout itemEraserPenCl,
      FrameLayout itemFreePortraitRecovery, ConstraintLayout itemFreePortraitRecoveryCl,
      FrameLayout itemGroupPhotoRecovery, ConstraintLayout itemGroupPhotoRecoveryCl,
      FrameLayout itemPanoramaRecovery, ConstraintLayout itemPanoramaRecoveryCl,
      FrameLayout itemTimeMachine, ConstraintLayout itemTimeMachineCl, ImageView itemTimeMachineIv,
      TextView itemTimeMachineTv, ImageView panoramaRecoveryIv, ImageView panoramaRecoveryRightIv,
      TextView panoramaRecoveryTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.erasePenIv = erasePenIv;
    this.erasePenTv = erasePenTv;
    this.freePortraitRecoveryDescTv = freePortraitRecoveryDescTv;
    this.freePortraitRecoveryIv = freePortraitRecoveryIv;
    this.freePortraitRecoveryTv = freePortraitRecoveryTv;
    this.freePortraitRightIv = freePortraitRightIv;
    this.groupPhotoRecoveryIv = groupPhotoRecoveryIv;
    this.groupPhotoRecoveryTv = groupPhotoRecoveryTv;
    this.headerIv = headerIv;
    this.itemCartoonTransform = itemCartoonTransform;
    this.itemCartoonTransformCl = itemCartoonTransformCl;
    this.itemCartoonTransformIv = itemCartoonTransformIv;
    this.itemCartoonTransformTv = itemCartoonTransformTv;
    this.itemEraserPen = itemEraserPen;
    this.itemEraserPenCl = itemEraserPenCl;
    this.itemFreePortraitRecovery = itemFreePortraitRecovery;
    this.itemFreePortraitRecoveryCl = itemFreePortraitRecoveryCl;
    this.itemGroupPhotoRecovery = itemGroupPhotoRecovery;
    this.itemGroupPhotoRecoveryCl = itemGroupPhotoRecoveryCl;
    this.itemPanoramaRecovery = itemPanoramaRecovery;
    this.itemPanoramaRecoveryCl = itemPanoramaRecoveryCl;
    this.itemTimeMachine = itemTimeMachine;
    this.itemTimeMachineCl = itemTimeMachineCl;
    this.itemTimeMachineIv = itemTimeMachineIv;
    this.itemTimeMachineTv = itemTimeMachineTv;
    this.panoramaRecoveryIv = panoramaRecoveryIv;
    this.panoramaRecoveryRightIv = panoramaRecoveryRightIv;
    this.panoramaRecoveryTv = panoramaRecoveryTv;
  }

  /**
   * The subclass must store the listener in mClickListener for getClickListener to return it.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Likewise, the subclass must store the model in mVm for getVm to return it.
   */
  public abstract void setVm(@Nullable HomeViewModel vm);

  @Nullable
  public HomeViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates with no parent and without attaching, via the default component, so no parent layout
   * params are applied to the root.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use this overload when a parent is known: root supplies layout params, and attachToParent
   * decides whether the new view is added to it.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // This overload and the next are where every inflate call ends, each calling inflateInternal
    // with R.layout.fragment_home.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  /**
   * For a view that is already the root of fragment_home; the cast in the overload below assumes
   * the binding found for that layout is this type.
   */
  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}

/*
 * Holds typed references to the thirteen views of the fragment_me layout. It also holds the two
 * bindable variables that the layout's expressions read: a MeViewModel and a click listener. The
 * static inflate and bind methods are the entry points: they inflate fragment_me, or attach to an
 * existing one, through ViewDataBinding and return a FragmentMeBinding. A subclass implements
 * setVm and setClickListener and writes the values into the views. Callers set the variables after
 * creating the binding and can read them back through getVm and getClickListener.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.me.viewmodel.MeViewModel;

import io.github.treech.alpha.AlphaTextView;
import io.github.treech.roundImage.CircleImageView;

/**
 * Binding for fragment_me: the user header, the VIP row and the menu list, with the vm and
 * clickListener variables.
 */
public abstract class FragmentMeBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final AlphaTextView consumerHotlineTv;

  @NonNull
  public final Guideline gl;

  @NonNull
  public final ConstraintLayout headerCl;

  @NonNull
  public final AlphaTextView joinQQGroup;

  @NonNull
  public final AppCompatButton loginMd;

  @NonNull
  public final AppCompatTextView nickNameTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView uidTv;

  @NonNull
  public final AlphaTextView vipHintBt;

  @NonNull
  public final AppCompatTextView vipHintTv;

  @NonNull
  public final AppCompatImageView vipLogoIv;

  @NonNull
  public final RelativeLayout vipRl;

  @Bindable
  protected MeViewModel mVm;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The local field count tells ViewDataBinding how many observed fields the subclass watches;
   * each view argument is stored exactly as passed.
   */
  public FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarIv, AlphaTextView consumerHotlineTv, Guideline gl,
      ConstraintLayout headerCl, AlphaTextView joinQQGroup, AppCompatButton loginMd,
      AppCompatTextView nickNameTv, RecyclerView recyclerView, AppCompatTextView uidTv,
      AlphaTextView vipHintBt, AppCompatTextView vipHintTv, AppCompatImageView vipLogoIv,
      RelativeLayout vipRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.consumerHotlineTv = consumerHotlineTv;
    this.gl = gl;
    this.headerCl = headerCl;
    this.joinQQGroup = joinQQGroup;
    this.loginMd = loginMd;
    this.nickNameTv = nickNameTv;
    this.recyclerView = recyclerView;
    this.uidTv = uidTv;
    this.vipHintBt = vipHintBt;
    this.vipHintTv = vipHintTv;
    this.vipLogoIv = vipLogoIv;
    this.vipRl = vipRl;
  }

  /**
   * Null is accepted, as the annotation states; the subclass decides how the change reaches the
   * views.
   */
  public abstract void setVm(@Nullable MeViewModel vm);

  @Nullable
  public MeViewModel getVm() {
    // Returns the last value the subclass stored, or null before any set.
    return mVm;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, null, false, component);
  }

  public static FragmentMeBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_me layout, since the views are looked up by
    // that layout's tags.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
  }
}

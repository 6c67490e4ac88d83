/*
 * Declares the views and bindable inputs of the fragment_pic_fix_preview layout, along with the
 * static entry points that inflate or bind it. The constructor receives views already found in the
 * tree. The subclass that implements setFixType and setClickListener decides how those inputs
 * reach the views, while the getters just return the last stored values. Every inflate and bind
 * overload without a component argument uses DataBindingUtil's default component.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.PhotoEnhancePreviewView;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentPicFixPreviewBinding extends ViewDataBinding {
  @NonNull
  public final PhotoEnhancePreviewView photoEnhancer;

  @NonNull
  public final RecyclerView photoRecycler;

  /**
   * The toolbar field holds a nested binding object for an included layout, not a plain View.
   */
  @NonNull
  public final IncludeTitleBinding toolbar;

  @NonNull
  public final MaterialButton uploadImageBtn;

  /**
   * Protected so the implementing subclass can read it while binding; it stays null until
   * setFixType runs.
   */
  @Bindable
  protected Integer mFixType;

  @Bindable
  protected View.OnClickListener mClickListener;

  public FragmentPicFixPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PhotoEnhancePreviewView photoEnhancer, RecyclerView photoRecycler, IncludeTitleBinding toolbar,
      MaterialButton uploadImageBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoEnhancer = photoEnhancer;
    this.photoRecycler = photoRecycler;
    this.toolbar = toolbar;
    this.uploadImageBtn = uploadImageBtn;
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
  public static FragmentPicFixPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With attachToRoot true the inflated tree is added to
    // root; with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPicFixPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pic_fix_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPicFixPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPicFixPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree comes back detached and without parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pic_fix_preview, null, false, component);
  }

  public static FragmentPicFixPreviewBinding bind(@NonNull View view) {
    // Binds a view tree that already exists instead of inflating a new one; the result is cast, so
    // the layout id must map to this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPicFixPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPicFixPreviewBinding)bind(component, view, R.layout.fragment_pic_fix_preview);
  }
}

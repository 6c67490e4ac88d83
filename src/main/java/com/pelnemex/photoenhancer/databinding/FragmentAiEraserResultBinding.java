/*
 * Declares the views of the eraser result screen and three bindable variables: a click listener, a
 * nullable Boolean flag and an AiEraserViewModel. The setters are abstract, so the subclass
 * decides how a change reaches the views, while the getters return the stored values. Static
 * inflate and bind methods create the binding from R.layout.fragment_ai_eraser_result, using the
 * default component unless another is given.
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
import com.pelnemex.photoenhancer.ui.eraser.vm.AiEraserViewModel;
import com.pelnemex.photoenhancer.ui.widget.ZipperView;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentAiEraserResultBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final MaterialButton handleForFreeMd;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final AppCompatButton saveMd;

  @NonNull
  public final ZipperView zipperView;

  /**
   * Each of the three fields starts null and holds the value from the last call to the matching
   * setter.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * A Boolean object, so null is possible; the subclass treats null as false.
   */
  @Bindable
  protected Boolean mIsFunctionAvailable;

  @Bindable
  protected AiEraserViewModel mViewModel;

  /**
   * The view references are final and come from the subclass's bindings array; _localFieldCount is
   * passed straight to the base class.
   */
  public FragmentAiEraserResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIv, MaterialButton handleForFreeMd, RelativeLayout headerRl,
      AppCompatButton saveMd, ZipperView zipperView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.handleForFreeMd = handleForFreeMd;
    this.headerRl = headerRl;
    this.saveMd = saveMd;
    this.zipperView = zipperView;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * The subclass combines this flag with the view model's result to decide whether handleForFreeMd
   * is shown.
   */
  public abstract void setIsFunctionAvailable(@Nullable Boolean isFunctionAvailable);

  @Nullable
  public Boolean getIsFunctionAvailable() {
    return mIsFunctionAvailable;
  }

  /**
   * Setting the view model makes the subclass read and watch the LiveData returned by its
   * getFinished.
   */
  public abstract void setViewModel(@Nullable AiEraserViewModel viewModel);

  @Nullable
  public AiEraserViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAiEraserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates inside root and attaches the result only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAiEraserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAiEraserResultBinding>inflateInternal(inflater, R.layout.fragment_ai_eraser_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAiEraserResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAiEraserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached.
    return ViewDataBinding.<FragmentAiEraserResultBinding>inflateInternal(inflater, R.layout.fragment_ai_eraser_result, null, false, component);
  }

  public static FragmentAiEraserResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAiEraserResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if the lookup returns a binding of another type.
    return (FragmentAiEraserResultBinding)bind(component, view, R.layout.fragment_ai_eraser_result);
  }
}

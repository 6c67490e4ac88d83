/*
 * Holds typed references to the views of the fragment_feedback layout and two bindable variables,
 * a click listener and a FeedbackViewModel, and offers static factories that inflate or bind that
 * layout. FragmentFeedbackBindingImpl fills in the abstract setters. It records a dirty flag per
 * variable and reapplies the variables to the views on the next binding pass. The getters just
 * return the protected fields that those setters write.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.feedback.viewmodel.FeedbackViewModel;
import com.pelnemex.photoenhancer.ui.widget.StatusView;

public abstract class FragmentFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final AppCompatEditText contentEditTv;

  @NonNull
  public final AppCompatEditText emailEditTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton sendFeedbackBt;

  @NonNull
  public final StatusView statusBar;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView titleTv;

  /**
   * Only the subclass setter writes this field, and getClickListener returns it unchanged, so it
   * reads null until setClickListener has run.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected FeedbackViewModel mFeedbackViewModel;

  /**
   * Stores the views that the subclass takes from its mapped bindings array. _localFieldCount
   * tells the base class how many observable fields can be registered, and the subclass passes 2.
   */
  public FragmentFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIv, AppCompatEditText contentEditTv, AppCompatEditText emailEditTv,
      RecyclerView recyclerView, LinearLayoutCompat rootView, AppCompatButton sendFeedbackBt,
      StatusView statusBar, ConstraintLayout titleLayout, AppCompatTextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.contentEditTv = contentEditTv;
    this.emailEditTv = emailEditTv;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.sendFeedbackBt = sendFeedbackBt;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
  }

  /**
   * The subclass stores the listener, marks its dirty bit and requests a rebind, so the views
   * change only on the next binding pass.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setFeedbackViewModel(@Nullable FeedbackViewModel feedbackViewModel);

  @Nullable
  public FeedbackViewModel getFeedbackViewModel() {
    return mFeedbackViewModel;
  }

  /**
   * Both non-deprecated inflate overloads forward to deprecated ones with the global default
   * binding component. This one passes no parent and does not attach, so no parent layout params
   * are applied to the root.
   */
  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, root, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, null, false, component);
  }

  /**
   * Binds an already inflated view that must be the root of the fragment_feedback layout, using
   * the default component; the cast below assumes the binding found for that layout id is this
   * type.
   */
  public static FragmentFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFeedbackBinding)bind(component, view, R.layout.fragment_feedback);
  }
}

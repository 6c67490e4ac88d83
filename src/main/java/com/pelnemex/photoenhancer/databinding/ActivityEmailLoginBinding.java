/*
 * Abstract binding for the email password screen. It holds the edit view and the progress button,
 * plus three bindable values (click listener, email and isLogin) whose setters the concrete
 * subclass implements. Each getter returns the last value set, or null before any set. Every
 * inflate and bind factory goes through ViewDataBinding with activity_email_login, and the shorter
 * overloads supply DataBindingUtil's default component.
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

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.LoginEditTextView;
import com.pelnemex.photoenhancer.ui.widget.MaterialProgressButton;

/**
 * Binding for activity_email_login, the password step for an email: isLogin switches the title
 * and button between logging in and registering, and shows the forgotten-password link only
 * when logging in.
 */
public abstract class ActivityEmailLoginBinding extends ViewDataBinding {
  @NonNull
  public final LoginEditTextView loginEdit;

  @NonNull
  public final MaterialProgressButton progressBtn;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected String mEmail;

  /**
   * Boxed, so an unset value is null rather than false, and callers of getIsLogin must allow for
   * null.
   */
  @Bindable
  protected Boolean mIsLogin;

  protected ActivityEmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginEditTextView loginEdit,
      MaterialProgressButton progressBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginEdit = loginEdit;
    this.progressBtn = progressBtn;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Declared here and implemented by the concrete binding, so callers can set the email through
   * this type alone.
   */
  public abstract void setEmail(@Nullable String email);

  @Nullable
  public String getEmail() {
    return mEmail;
  }

  public abstract void setIsLogin(@Nullable Boolean isLogin);

  @Nullable
  public Boolean getIsLogin() {
    return mIsLogin;
  }

  @NonNull
  public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; the deprecated overloads take an
    // explicit component instead.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEmailLoginBinding>inflateInternal(inflater, R.layout.activity_email_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned view is detached and its root layout_ attributes are not
    // applied until it is attached.
    return ViewDataBinding.<ActivityEmailLoginBinding>inflateInternal(inflater, R.layout.activity_email_login, null, false, component);
  }

  public static ActivityEmailLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEmailLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view instead of inflating; the view must be the root of
    // activity_email_login.
    return (ActivityEmailLoginBinding)bind(component, view, R.layout.activity_email_login);
  }
}

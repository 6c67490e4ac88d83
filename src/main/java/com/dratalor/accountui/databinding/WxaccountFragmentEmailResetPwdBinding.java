/*
 * Wraps an inflated reset-password-by-email layout: a LinearLayout root holding email, code and
 * password inputs, three image views and two text views, each exposed as a final field. bind
 * resolves all eight children by id in declaration order before constructing anything. It throws
 * on the first one that is absent, naming it by resource name. The inflate overloads only produce
 * the root view and hand it to bind.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.IdRes2;
import unnamed.LayoutIds;

/**
 * Binds the reset-password-by-email layout.
 */
public final class WxaccountFragmentEmailResetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmailCaptcha;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClearEmailIcon;

  @NonNull
  public final ImageView ivClearEmailPwdIcon;

  @NonNull
  public final ImageView ivPwdIcon;

  @NonNull
  public final TextView tvEmailGet;

  @NonNull
  public final TextView tvSubmit;

  private WxaccountFragmentEmailResetPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail, @NonNull EditText etEmailCaptcha, @NonNull EditText etPassword, @NonNull ImageView ivClearEmailIcon, @NonNull ImageView ivClearEmailPwdIcon, @NonNull ImageView ivPwdIcon, @NonNull TextView tvEmailGet, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etEmailCaptcha = etEmailCaptcha;
    this.etPassword = etPassword;
    this.ivClearEmailIcon = ivClearEmailIcon;
    this.ivClearEmailPwdIcon = ivClearEmailPwdIcon;
    this.ivPwdIcon = ivPwdIcon;
    this.tvEmailGet = tvEmailGet;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same instance that was passed to bind, now typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static WxaccountFragmentEmailResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountFragmentEmailResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent,
    // which is the view bind must search.
    View root = inflater.inflate(LayoutIds.wxaccount__fragment_email_reset_pwd, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when the flag is true; a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountFragmentEmailResetPwdBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces a nested if chain: each failed lookup breaks out with id still
    // naming the view just searched for.
    missingId: {
      id = IdRes2.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = IdRes2.et_email_captcha;
      EditText etEmailCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (etEmailCaptcha == null) {
        break missingId;
      }

      id = IdRes2.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = IdRes2.iv_clear_email_icon;
      ImageView ivClearEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEmailIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_clear_email_pwd_icon;
      ImageView ivClearEmailPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEmailPwdIcon == null) {
        break missingId;
      }

      // With et_email through iv_clear_email_pwd_icon present but iv_pwd_icon absent, the block
      // exits here and the exception names iv_pwd_icon.
      id = IdRes2.iv_pwd_icon;
      ImageView ivPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdIcon == null) {
        break missingId;
      }

      id = IdRes2.tv_email_get;
      TextView tvEmailGet = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailGet == null) {
        break missingId;
      }

      id = IdRes2.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root cast requires a LinearLayout root.
      return new WxaccountFragmentEmailResetPwdBinding((LinearLayout) rootView, etEmail, etEmailCaptcha, etPassword, ivClearEmailIcon, ivClearEmailPwdIcon, ivPwdIcon, tvEmailGet, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name, for example ending in id/et_email
    // when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

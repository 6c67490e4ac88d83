/*
 * Wraps an inflated password-login layout with a RelativeLayout root and eleven required children.
 * They use the same ids as WxaccountLayoutAccountLoginPwdBinding minus fl_third_login, ll_register
 * and rv_login. Inflation leads to bind, which resolves the children in a fixed order and builds
 * the nested reset-password binding from the included layout. It throws, naming the first id it
 * cannot find.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnemex.account.ui.widget.PrivacyToastView;

import unnamed.IdRes2;
import unnamed.LayoutIds;

/**
 * Binds the mainland account and password login layout.
 */
public final class WxaccountLayoutAccountLoginPwdCnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final ImageView ivClearAccountIcon;

  @NonNull
  public final ImageView ivClearPasswordIcon;

  @NonNull
  public final ImageView ivSetPwdIcon;

  /**
   * Holds the nested binding built from the included layout, not the included view itself.
   */
  @NonNull
  public final WxaccountLayoutAccountResetPasswordBinding layoutAccountReset;

  @NonNull
  public final PrivacyToastView ptvToast;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTitle;

  private WxaccountLayoutAccountLoginPwdCnBinding(@NonNull RelativeLayout rootView, @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull ImageView ivCheckBox, @NonNull ImageView ivClearAccountIcon, @NonNull ImageView ivClearPasswordIcon, @NonNull ImageView ivSetPwdIcon, @NonNull WxaccountLayoutAccountResetPasswordBinding layoutAccountReset, @NonNull PrivacyToastView ptvToast, @NonNull TextView tvLogin, @NonNull TextView tvPolicy, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivCheckBox = ivCheckBox;
    this.ivClearAccountIcon = ivClearAccountIcon;
    this.ivClearPasswordIcon = ivClearPasswordIcon;
    this.ivSetPwdIcon = ivSetPwdIcon;
    this.layoutAccountReset = layoutAccountReset;
    this.ptvToast = ptvToast;
    this.tvLogin = tvLogin;
    this.tvPolicy = tvPolicy;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // A RelativeLayout, the same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static WxaccountLayoutAccountLoginPwdCnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountLayoutAccountLoginPwdCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the return value is the layout root that bind searches, not
    // the parent.
    View root = inflater.inflate(LayoutIds.wxaccount__layout_account_login_pwd_cn, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountLayoutAccountLoginPwdCnBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out reports exactly the view that was
    // absent.
    missingId: {
      id = IdRes2.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = IdRes2.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = IdRes2.iv_check_box;
      ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = IdRes2.iv_clear_account_icon;
      ImageView ivClearAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccountIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_clear_password_icon;
      ImageView ivClearPasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPasswordIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_set_pwd_icon;
      ImageView ivSetPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSetPwdIcon == null) {
        break missingId;
      }

      id = IdRes2.layout_account_reset;
      // Taken as a plain View, because the nested binding's bind below receives it whole.
      View layoutAccountReset = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountReset == null) {
        break missingId;
      }
      // If the nested bind throws, the exception propagates unchanged, and this method's
      // missing-id message is not produced for it.
      WxaccountLayoutAccountResetPasswordBinding binding_layoutAccountReset = WxaccountLayoutAccountResetPasswordBinding.bind(layoutAccountReset);

      id = IdRes2.ptv_toast;
      PrivacyToastView ptvToast = ViewBindings.findChildViewById(rootView, id);
      if (ptvToast == null) {
        break missingId;
      }

      id = IdRes2.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = IdRes2.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = IdRes2.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven children and the nested binding are in hand; the cast
      // requires a RelativeLayout root.
      return new WxaccountLayoutAccountLoginPwdCnBinding((RelativeLayout) rootView, etAccount, etPassword, ivCheckBox, ivClearAccountIcon, ivClearPasswordIcon, ivSetPwdIcon, binding_layoutAccountReset, ptvToast, tvLogin, tvPolicy, tvTitle);
    }
    // For instance, a layout with every view except tv_policy produces a message naming tv_policy.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name from getResourceName, whose format
    // is package:type/name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with phone and captcha input fields, country-code views, several text views, an
 * image view, a PrivacyToastView and two included sub-layouts, all under a RelativeLayout root.
 * Included sections are found by their include ids and then passed to the bind methods of their
 * own binding classes, so those classes check the children of the sections. Callers use inflate or
 * bind. bind walks the ids in a fixed order and throws with the first absent id. The constructor
 * runs only after every lookup and nested bind has succeeded.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnemex.account.ui.widget.PrivacyToastView;

import unnamed.LayoutIds;
import unnamed.IdRes2;

public final class WxaccountLayoutAccountLoginLessPwdCnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etPhone;

  /**
   * Built by WxaccountLayoutAccountAuthCnBinding.bind on the included root, so that root must be a
   * ConstraintLayout and must contain iv_dingtalk, iv_qq and iv_wechat.
   */
  @NonNull
  public final WxaccountLayoutAccountAuthCnBinding includeAccountAuth;

  /**
   * Built by WxaccountLayoutAccountResetPasswordBinding.bind on the view found under
   * include_account_reset_password.
   */
  @NonNull
  public final WxaccountLayoutAccountResetPasswordBinding includeAccountResetPassword;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final ImageView ivClearPhoneIcon;

  @NonNull
  public final LinearLayout llCountryCode;

  @NonNull
  public final PrivacyToastView ptvToast;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGet;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after every lookup and both nested binds have returned, so no
   * field is ever null.
   */
  private WxaccountLayoutAccountLoginLessPwdCnBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etCaptcha, @NonNull EditText etPhone,
      @NonNull WxaccountLayoutAccountAuthCnBinding includeAccountAuth,
      @NonNull WxaccountLayoutAccountResetPasswordBinding includeAccountResetPassword,
      @NonNull ImageView ivArrow, @NonNull ImageView ivCheckBox,
      @NonNull ImageView ivClearPhoneIcon, @NonNull LinearLayout llCountryCode,
      @NonNull PrivacyToastView ptvToast, @NonNull TextView tvCountryCode, @NonNull TextView tvGet,
      @NonNull TextView tvLogin, @NonNull TextView tvPolicy, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etCaptcha = etCaptcha;
    this.etPhone = etPhone;
    this.includeAccountAuth = includeAccountAuth;
    this.includeAccountResetPassword = includeAccountResetPassword;
    this.ivArrow = ivArrow;
    this.ivCheckBox = ivCheckBox;
    this.ivClearPhoneIcon = ivClearPhoneIcon;
    this.llCountryCode = llCountryCode;
    this.ptvToast = ptvToast;
    this.tvCountryCode = tvCountryCode;
    this.tvGet = tvGet;
    this.tvLogin = tvLogin;
    this.tvPolicy = tvPolicy;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxaccountLayoutAccountLoginLessPwdCnBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountLayoutAccountLoginLessPwdCnBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. With attachToParent true, the root is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.wxaccount__layout_account_login_less_pwd_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountLayoutAccountLoginLessPwdCnBinding bind(@NonNull View rootView) {
    int id;
    // The block ends either by returning the binding or by a break after a failed lookup. After a
    // break, id still holds the failed id, and the code after the block turns it into the
    // exception message.
    missingId: {
      id = IdRes2.et_captcha;
      EditText etCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (etCaptcha == null) {
        break missingId;
      }

      id = IdRes2.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = IdRes2.include_account_auth;
      // Kept as a plain View because its concrete type depends on the included layout; the nested
      // bind decides whether the view fits.
      View includeAccountAuth = ViewBindings.findChildViewById(rootView, id);
      if (includeAccountAuth == null) {
        break missingId;
      }
      // The nested bind runs its own checks. A child missing inside the included layout throws
      // from WxaccountLayoutAccountAuthCnBinding.bind with that child's id, not with
      // include_account_auth, and the later ids in this method are never checked.
      WxaccountLayoutAccountAuthCnBinding binding_includeAccountAuth = WxaccountLayoutAccountAuthCnBinding.bind(includeAccountAuth);

      id = IdRes2.include_account_reset_password;
      View includeAccountResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (includeAccountResetPassword == null) {
        break missingId;
      }
      // Same pattern: the reset-password section's own checks run here, before iv_arrow is
      // searched, so a failure inside it stops the outer bind.
      WxaccountLayoutAccountResetPasswordBinding binding_includeAccountResetPassword = WxaccountLayoutAccountResetPasswordBinding.bind(includeAccountResetPassword);

      id = IdRes2.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = IdRes2.iv_check_box;
      ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = IdRes2.iv_clear_phone_icon;
      ImageView ivClearPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPhoneIcon == null) {
        break missingId;
      }

      id = IdRes2.ll_country_code;
      LinearLayout llCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (llCountryCode == null) {
        break missingId;
      }

      id = IdRes2.ptv_toast;
      // findChildViewById returns the match as the requested type. If this id belongs to a view
      // that is not a PrivacyToastView, the assignment fails with ClassCastException rather than
      // being reported as a missing view.
      PrivacyToastView ptvToast = ViewBindings.findChildViewById(rootView, id);
      if (ptvToast == null) {
        break missingId;
      }

      id = IdRes2.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = IdRes2.tv_get;
      TextView tvGet = ViewBindings.findChildViewById(rootView, id);
      if (tvGet == null) {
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

      // The root is cast to RelativeLayout rather than looked up, so a root of a different type
      // throws ClassCastException even after all the children were found.
      return new WxaccountLayoutAccountLoginLessPwdCnBinding((RelativeLayout) rootView, etCaptcha,
          etPhone, binding_includeAccountAuth, binding_includeAccountResetPassword, ivArrow,
          ivCheckBox, ivClearPhoneIcon, llCountryCode, ptvToast, tvCountryCode, tvGet, tvLogin,
          tvPolicy, tvTitle);
    }
    // The message is "Missing required view with ID: " followed by the full resource name. For
    // example, it ends in id/tv_get when tv_get is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated reset-password-by-phone layout, exposing its LinearLayout root and ten
 * required children. These are three input fields, three image views, a country-code container
 * with its label, and two text views. bind is public, so an already inflated view tree can be
 * bound without inflate. It checks each child in a fixed order and throws on the first absent id,
 * so no partly filled binding is ever returned.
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
 * Binds the reset-password-by-phone layout.
 */
public final class WxaccountFragmentPhoneResetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etSetPassword;

  @NonNull
  public final ImageView ivClearPhoneIcon;

  @NonNull
  public final ImageView ivClearPhonePwdIcon;

  @NonNull
  public final ImageView ivSetPwdIcon;

  @NonNull
  public final LinearLayout llCountryCode;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGet;

  @NonNull
  public final TextView tvSubmit;

  private WxaccountFragmentPhoneResetPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText etCaptcha, @NonNull EditText etPhone, @NonNull EditText etSetPassword, @NonNull ImageView ivClearPhoneIcon, @NonNull ImageView ivClearPhonePwdIcon, @NonNull ImageView ivSetPwdIcon, @NonNull LinearLayout llCountryCode, @NonNull TextView tvCountryCode, @NonNull TextView tvGet, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etCaptcha = etCaptcha;
    this.etPhone = etPhone;
    this.etSetPassword = etSetPassword;
    this.ivClearPhoneIcon = ivClearPhoneIcon;
    this.ivClearPhonePwdIcon = ivClearPhonePwdIcon;
    this.ivSetPwdIcon = ivSetPwdIcon;
    this.llCountryCode = llCountryCode;
    this.tvCountryCode = tvCountryCode;
    this.tvGet = tvGet;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that was given to bind, never a child view.
    return rootView;
  }

  @NonNull
  public static WxaccountFragmentPhoneResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountFragmentPhoneResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the inflated root itself, which is what bind
    // expects.
    View root = inflater.inflate(LayoutIds.wxaccount__fragment_phone_reset_pwd, parent, false);
    if (attachToParent) {
      // The root is added only after inflation; parent must be non-null here or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountFragmentPhoneResetPwdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and id tracks the one in progress so the exit path below
    // can name it.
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

      id = IdRes2.et_set_password;
      EditText etSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (etSetPassword == null) {
        break missingId;
      }

      id = IdRes2.iv_clear_phone_icon;
      ImageView ivClearPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPhoneIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_clear_phone_pwd_icon;
      ImageView ivClearPhonePwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPhonePwdIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_set_pwd_icon;
      ImageView ivSetPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSetPwdIcon == null) {
        break missingId;
      }

      // ll_country_code is bound as a LinearLayout; a view of another type under this id fails the
      // generic assignment with ClassCastException.
      id = IdRes2.ll_country_code;
      LinearLayout llCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (llCountryCode == null) {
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

      id = IdRes2.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Only reached when all ten children resolved; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new WxaccountFragmentPhoneResetPwdBinding((LinearLayout) rootView, etCaptcha, etPhone, etSetPassword, ivClearPhoneIcon, ivClearPhonePwdIcon, ivSetPwdIcon, llCountryCode, tvCountryCode, tvGet, tvSubmit);
    }
    // If, say, et_phone and tv_get are both missing, only et_phone is reported, because the block
    // is left at its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching that type also catch a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

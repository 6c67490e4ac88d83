/*
 * Looks up the views of a phone registration layout by resource id and holds them as final fields,
 * so callers reach each widget without repeated lookups. Callers use one of the inflate overloads,
 * which inflate the layout and pass its root to bind, or they call bind directly on a root that is
 * already inflated. bind checks each required child in a fixed order. It either builds the holder
 * or throws with the id of the first view it could not find. The root LinearLayout is stored
 * twice: once as the value getRoot returns and once as llPhone.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.IdRes2;

public final class WxaccountFragmentRegisterPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etSetPassword;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClearPhoneIcon;

  @NonNull
  public final ImageView ivClearPhonePwdIcon;

  @NonNull
  public final ImageView ivSetPwdIcon;

  @NonNull
  public final LinearLayout llCountryCode;

  /**
   * Not looked up by id: bind passes the cast root view here, so llPhone and getRoot() are the
   * same object.
   */
  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final Space vSpace;

  /**
   * Private, so bind is the only caller, and bind calls it only after every lookup has returned
   * non-null; each field is therefore assigned once and is never null.
   */
  private WxaccountFragmentRegisterPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPhone, @NonNull EditText etSetPassword, @NonNull ImageView ivArrow,
      @NonNull ImageView ivClearPhoneIcon, @NonNull ImageView ivClearPhonePwdIcon,
      @NonNull ImageView ivSetPwdIcon, @NonNull LinearLayout llCountryCode,
      @NonNull LinearLayout llPhone, @NonNull TextView tvCountryCode, @NonNull Space vSpace) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.etSetPassword = etSetPassword;
    this.ivArrow = ivArrow;
    this.ivClearPhoneIcon = ivClearPhoneIcon;
    this.ivClearPhonePwdIcon = ivClearPhonePwdIcon;
    this.ivSetPwdIcon = ivSetPwdIcon;
    this.llCountryCode = llCountryCode;
    this.llPhone = llPhone;
    this.tvCountryCode = tvCountryCode;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxaccountFragmentRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountFragmentRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; attaching is done by the
    // explicit addView below. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.wxaccount__fragment_register_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountFragmentRegisterPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labelled block leaves id
    // holding the id that failed. For example, if et_phone is found but et_set_password is not,
    // the exception names et_set_password. Only the first absent view is reported, even when
    // several are missing.
    missingId: {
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

      id = IdRes2.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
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

      id = IdRes2.ll_country_code;
      LinearLayout llCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (llCountryCode == null) {
        break missingId;
      }

      // The root layout doubles as the phone row.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = IdRes2.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = IdRes2.v_space;
      Space vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and the cast throws ClassCastException if the
      // layout's root is not a LinearLayout. None of the lookups above checks the root's type.
      return new WxaccountFragmentRegisterPhoneBinding((LinearLayout) rootView, etPhone,
          etSetPassword, ivArrow, ivClearPhoneIcon, ivClearPhonePwdIcon, ivSetPwdIcon,
          llCountryCode, rootView2, tvCountryCode, vSpace);
    }
    // getResourceName returns the full package:type/entry name of the id, and it throws
    // Resources.NotFoundException if no such resource exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

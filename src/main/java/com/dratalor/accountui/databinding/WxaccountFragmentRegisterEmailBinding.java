/*
 * Wraps an inflated register-by-email layout, exposing its LinearLayout root plus email and
 * password inputs, three image views, and a country container with its label. Either inflate
 * overload produces the root and passes it to bind. bind resolves the seven children by id in
 * order and either returns a complete binding or throws on the first id that is absent.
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

import unnamed.IdRes2;
import unnamed.LayoutIds;

/**
 * Binds the register-by-email layout.
 */
public final class WxaccountFragmentRegisterEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClearEmailIcon;

  @NonNull
  public final ImageView ivClearEmailPwdIcon;

  @NonNull
  public final ImageView ivPwdIcon;

  @NonNull
  public final RelativeLayout rlCountry;

  @NonNull
  public final TextView tvCountry;

  private WxaccountFragmentRegisterEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull ImageView ivClearEmailIcon, @NonNull ImageView ivClearEmailPwdIcon, @NonNull ImageView ivPwdIcon, @NonNull RelativeLayout rlCountry, @NonNull TextView tvCountry) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivClearEmailIcon = ivClearEmailIcon;
    this.ivClearEmailPwdIcon = ivClearEmailPwdIcon;
    this.ivPwdIcon = ivPwdIcon;
    this.rlCountry = rlCountry;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout to match the cast performed in bind.
    return rootView;
  }

  @NonNull
  public static WxaccountFragmentRegisterEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountFragmentRegisterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root, not the parent.
    View root = inflater.inflate(LayoutIds.wxaccount__fragment_register_email, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountFragmentRegisterEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out here, carrying its id to the error path below.
    missingId: {
      id = IdRes2.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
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

      id = IdRes2.iv_pwd_icon;
      ImageView ivPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdIcon == null) {
        break missingId;
      }

      // rl_country is expected to be a RelativeLayout; a view of another type under this id fails
      // with ClassCastException rather than the missing-view error.
      id = IdRes2.rl_country;
      RelativeLayout rlCountry = ViewBindings.findChildViewById(rootView, id);
      if (rlCountry == null) {
        break missingId;
      }

      id = IdRes2.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root of any type other than LinearLayout
      // throws ClassCastException.
      return new WxaccountFragmentRegisterEmailBinding((LinearLayout) rootView, etEmail, etPassword, ivClearEmailIcon, ivClearEmailPwdIcon, ivPwdIcon, rlCountry, tvCountry);
    }
    // For example, a layout lacking iv_pwd_icon yields a message ending in its resource name,
    // since that is the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

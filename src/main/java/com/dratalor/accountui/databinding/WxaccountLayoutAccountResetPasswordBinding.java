/*
 * Holds typed references to a LinearLayout root and its three TextViews for one inflated layout.
 * inflate() always inflates without attaching, adds the root to the parent itself when asked, and
 * then hands that root to bind(). bind() looks up each child id in a fixed order and builds the
 * binding only when all three are found; otherwise it throws, naming the first id it could not
 * find.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.IdRes2;
import unnamed.LayoutIds;

/**
 * Binds the row of login-mode and reset-password links.
 */
public final class WxaccountLayoutAccountResetPasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind() casts the view it is given, so the layout root must be a
   * LinearLayout or the cast throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMsgLogin;

  @NonNull
  public final TextView tvPsdLogin;

  @NonNull
  public final TextView tvResetPsd;

  private WxaccountLayoutAccountResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMsgLogin, @NonNull TextView tvPsdLogin, @NonNull TextView tvResetPsd) {
    this.rootView = rootView;
    this.tvMsgLogin = tvMsgLogin;
    this.tvPsdLogin = tvPsdLogin;
    this.tvResetPsd = tvResetPsd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the views are created unattached, and the caller must add getRoot() to a
   * hierarchy itself.
   */
  @NonNull
  public static WxaccountLayoutAccountResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountLayoutAccountResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, using the
    // parent only for layout params, so bind() below always receives the root.
    View root = inflater.inflate(LayoutIds.wxaccount__layout_account_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountLayoutAccountResetPasswordBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup, so the code after the block knows which view was missing
    // when a lookup fails.
    int id;
    // Each failed lookup breaks out of this labeled block; falling out of it instead of returning
    // means a required view is absent.
    missingId: {
      id = IdRes2.tv_msg_login;
      TextView tvMsgLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgLogin == null) {
        break missingId;
      }

      id = IdRes2.tv_psd_login;
      TextView tvPsdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPsdLogin == null) {
        break missingId;
      }

      id = IdRes2.tv_reset_psd;
      TextView tvResetPsd = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPsd == null) {
        break missingId;
      }

      return new WxaccountLayoutAccountResetPasswordBinding((LinearLayout) rootView, tvMsgLogin, tvPsdLogin, tvResetPsd);
    }
    // Turns the numeric id into its full resource name (package:type/entry) for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

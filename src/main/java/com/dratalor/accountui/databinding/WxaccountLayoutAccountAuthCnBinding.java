/*
 * Holds the three image views of an authorization layout and its ConstraintLayout root, which is
 * exposed both through getRoot and as clAuthCn. It can be inflated on its own.
 * WxaccountLayoutAccountLoginLessPwdCnBinding also calls bind on an included view to reuse these
 * lookups. In that case a failure here stops the outer binding too.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.IdRes2;

public final class WxaccountLayoutAccountAuthCnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not searched for: bind assigns the root itself here, so clAuthCn and getRoot() are the same
   * view.
   */
  @NonNull
  public final ConstraintLayout clAuthCn;

  @NonNull
  public final ImageView ivDingtalk;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivWechat;

  private WxaccountLayoutAccountAuthCnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAuthCn, @NonNull ImageView ivDingtalk, @NonNull ImageView ivQq,
      @NonNull ImageView ivWechat) {
    this.rootView = rootView;
    this.clAuthCn = clAuthCn;
    this.ivDingtalk = ivDingtalk;
    this.ivQq = ivQq;
    this.ivWechat = ivWechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxaccountLayoutAccountAuthCnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountLayoutAccountAuthCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.wxaccount__layout_account_auth_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountLayoutAccountAuthCnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast rather than a lookup, because findChildViewById searches
      // only the root's descendants. This cast runs first, so a root of any other type throws
      // ClassCastException before any id is checked.
      ConstraintLayout clAuthCn = (ConstraintLayout) rootView;

      // Lookups run in a fixed order and id tracks the current one. For example, a missing iv_qq
      // is reported even when iv_wechat is also absent, because the search stops at the first
      // failure.
      id = IdRes2.iv_dingtalk;
      ImageView ivDingtalk = ViewBindings.findChildViewById(rootView, id);
      if (ivDingtalk == null) {
        break missingId;
      }

      id = IdRes2.iv_qq;
      ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = IdRes2.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      return new WxaccountLayoutAccountAuthCnBinding((ConstraintLayout) rootView, clAuthCn,
          ivDingtalk, ivQq, ivWechat);
    }
    // Reached only by a break from the block above, at which point id names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

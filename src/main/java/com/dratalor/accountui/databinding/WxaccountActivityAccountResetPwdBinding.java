/*
 * Binds an inflated layout with a LinearLayout root to nine required children: a content
 * FrameLayout, a close image, two LinearLayout tab rows, four ImageViews in plain and Cn-suffixed
 * pairs, and a title TextView. The inflate overloads produce the root view and hand it to bind.
 * bind resolves the children in declaration order and returns an instance only when all nine
 * exist, so callers never see a null field. A missing child ends the lookup and raises a
 * NullPointerException naming that child's resource.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.IdRes2;
import unnamed.LayoutIds;

public final class WxaccountActivityAccountResetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llTab;

  /**
   * llTabCn and the Cn image fields below are bound alongside their unsuffixed counterparts. bind
   * requires every one of them, so both sets must exist in the layout.
   */
  @NonNull
  public final LinearLayout llTabCn;

  @NonNull
  public final ImageView tvTabEmail;

  @NonNull
  public final ImageView tvTabEmailCn;

  @NonNull
  public final ImageView tvTabPhone;

  @NonNull
  public final ImageView tvTabPhoneCn;

  @NonNull
  public final TextView tvTitle;

  private WxaccountActivityAccountResetPwdBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentLayout, @NonNull ImageView ivClose,
      @NonNull LinearLayout llTab, @NonNull LinearLayout llTabCn, @NonNull ImageView tvTabEmail,
      @NonNull ImageView tvTabEmailCn, @NonNull ImageView tvTabPhone,
      @NonNull ImageView tvTabPhoneCn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContentLayout = flContentLayout;
    this.ivClose = ivClose;
    this.llTab = llTab;
    this.llTabCn = llTabCn;
    this.tvTabEmail = tvTabEmail;
    this.tvTabEmailCn = tvTabEmailCn;
    this.tvTabPhone = tvTabPhone;
    this.tvTabPhoneCn = tvTabPhoneCn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxaccountActivityAccountResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountActivityAccountResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater gets the parent only to build the root's layout parameters. With
    // attachToParent false the root stays detached for the caller to add. With true, the next step
    // adds it and needs parent to be non-null.
    View root = inflater.inflate(LayoutIds.wxaccount__activity_account_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountActivityAccountResetPwdBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = IdRes2.fl_content_layout;
      FrameLayout flContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (flContentLayout == null) {
        break missingId;
      }

      id = IdRes2.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes2.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = IdRes2.ll_tab_cn;
      LinearLayout llTabCn = ViewBindings.findChildViewById(rootView, id);
      if (llTabCn == null) {
        break missingId;
      }

      id = IdRes2.tv_tab_email;
      ImageView tvTabEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvTabEmail == null) {
        break missingId;
      }

      id = IdRes2.tv_tab_email_cn;
      ImageView tvTabEmailCn = ViewBindings.findChildViewById(rootView, id);
      if (tvTabEmailCn == null) {
        break missingId;
      }

      id = IdRes2.tv_tab_phone;
      ImageView tvTabPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPhone == null) {
        break missingId;
      }

      id = IdRes2.tv_tab_phone_cn;
      ImageView tvTabPhoneCn = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPhoneCn == null) {
        break missingId;
      }

      id = IdRes2.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All nine lookups passed; the cast requires the root to be a LinearLayout, matching
      // getRoot's return type.
      return new WxaccountActivityAccountResetPwdBinding((LinearLayout) rootView, flContentLayout,
          ivClose, llTab, llTabCn, tvTabEmail, tvTabEmailCn, tvTabPhone, tvTabPhoneCn, tvTitle);
    }
    // Example: if ll_tab_cn is missing, fl_content_layout, iv_close and ll_tab are found first. id
    // then equals IdRes2.ll_tab_cn when the block exits, and that id's name ends up in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Finds the icon, the title bar and the content text of an account area item layout and keeps them
 * as final fields, together with the LinearLayout root. inflate builds the view tree and passes
 * its root to bind. bind either returns a filled holder or throws with the id of the first view it
 * could not find. The binding holds no other state, so a new instance is made for each inflated or
 * bound view.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.IdRes2;

public final class WxaccountLayoutAccountAreaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvContent;

  private WxaccountLayoutAccountAreaItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull RelativeLayout rlTitleBar, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.rlTitleBar = rlTitleBar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxaccountLayoutAccountAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountLayoutAccountAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the layout params here. The root is added through the addView
    // below, and only when attachToParent is true, so it is never attached twice.
    View root = inflater.inflate(LayoutIds.wxaccount__layout_account_area_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountLayoutAccountAreaItemBinding bind(@NonNull View rootView) {
    int id;
    // Views are searched in the order iv_icon, rl_title_bar, tv_content. The id variable is
    // updated before each search, so when a view is absent, the thrown message names that view's
    // id, and the later ids are not checked.
    missingId: {
      id = IdRes2.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = IdRes2.rl_title_bar;
      RelativeLayout rlTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = IdRes2.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Unlike the children, the root is not looked up but cast. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new WxaccountLayoutAccountAreaItemBinding((LinearLayout) rootView, ivIcon, rlTitleBar,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

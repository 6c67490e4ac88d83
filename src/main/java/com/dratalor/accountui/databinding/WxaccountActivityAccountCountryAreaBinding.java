/*
 * Binds an inflated layout to typed fields for its children: a search EditText, an icon ImageView,
 * a ListView, a search-box RelativeLayout and a spacer View, plus a nested binding built from an
 * included title layout. Both inflate overloads pass the root to bind, which resolves the six
 * children in a fixed order and stops at the first absent one. It throws that child's resource
 * name, and it builds an instance only from a full set, so every public field is non-null.
 */
package com.dratalor.accountui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.IdRes2;
import unnamed.LayoutIds;

public final class WxaccountActivityAccountCountryAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final WxaccountLayoutAccountTitleBinding includeAccountTitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ListView lvCountryCode;

  @NonNull
  public final RelativeLayout rlSearchBox;

  @NonNull
  public final View vSpace;

  private WxaccountActivityAccountCountryAreaBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull WxaccountLayoutAccountTitleBinding includeAccountTitle,
      @NonNull ImageView ivIcon, @NonNull ListView lvCountryCode,
      @NonNull RelativeLayout rlSearchBox, @NonNull View vSpace) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.includeAccountTitle = includeAccountTitle;
    this.ivIcon = ivIcon;
    this.lvCountryCode = lvCountryCode;
    this.rlSearchBox = rlSearchBox;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxaccountActivityAccountCountryAreaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxaccountActivityAccountCountryAreaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but the real parent gives the root correct layout
    // parameters without adding it. The explicit addView below does the adding and dereferences
    // parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.wxaccount__activity_account_country_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxaccountActivityAccountCountryAreaBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = IdRes2.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = IdRes2.include_account_title;
      // The include is found as a plain View and handed to the title binding's bind on the next
      // line. The field stores that binding, not the View, so callers reach the title's children
      // through it.
      View includeAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeAccountTitle == null) {
        break missingId;
      }
      // Nothing here catches an exception thrown inside this nested bind, so such a failure does
      // not pass through the missingId handling below.
      WxaccountLayoutAccountTitleBinding binding_includeAccountTitle = WxaccountLayoutAccountTitleBinding.bind(includeAccountTitle);

      id = IdRes2.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = IdRes2.lv_country_code;
      ListView lvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (lvCountryCode == null) {
        break missingId;
      }

      id = IdRes2.rl_search_box;
      RelativeLayout rlSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchBox == null) {
        break missingId;
      }

      id = IdRes2.v_space;
      View vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      return new WxaccountActivityAccountCountryAreaBinding((LinearLayout) rootView, etSearch,
          binding_includeAccountTitle, ivIcon, lvCountryCode, rlSearchBox, vSpace);
    }
    // Example: if lv_country_code is absent while the three earlier lookups pass, id still holds
    // IdRes2.lv_country_code at the break. getResourceName then turns it into the readable name
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

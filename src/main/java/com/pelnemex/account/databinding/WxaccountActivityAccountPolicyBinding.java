/*
 * Holds typed references to the views of the account policy screen: a title bar with a left icon,
 * right text and title, a status bar view, a progress bar and a FixedWebView. inflate builds the
 * layout and hands its root to bind, which looks up each child by id and builds the binding only
 * if every one is found; getRoot returns the LinearLayout root.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnemex.common.widget.FixedWebView;

import unnamed.AccountLayouts;
import unnamed.AccountViewIds;

public final class WxaccountActivityAccountPolicyBinding implements ViewBinding {
    @NonNull
    public final FixedWebView fwvWebView;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final ProgressBar pbProgressBar;
    @NonNull
    public final RelativeLayout rlTitleBar;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View statusBar;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind after all seven child views have been found.
     */
    private WxaccountActivityAccountPolicyBinding(@NonNull LinearLayout rootView2, @NonNull FixedWebView fwv_webView, @NonNull ImageView iv_left, @NonNull ProgressBar pb_progressBar, @NonNull RelativeLayout rl_title_bar, @NonNull View statusBar2, @NonNull TextView tv_right, @NonNull TextView tv_title) {
        this.rootView = rootView2;
        this.fwvWebView = fwv_webView;
        this.ivLeft = iv_left;
        this.pbProgressBar = pb_progressBar;
        this.rlTitleBar = rl_title_bar;
        this.statusBar = statusBar2;
        this.tvRight = tv_right;
        this.tvTitle = tv_title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WxaccountActivityAccountPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent means the root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WxaccountActivityAccountPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards lets parent supply
        // layout parameters without attaching twice; parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(AccountLayouts.wxaccount__activity_account_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WxaccountActivityAccountPolicyBinding bind(@NonNull View rootView2) {
        // id is reassigned before each lookup, so when a lookup returns null the exception below
        // names the first missing view; for example, if iv_left is absent the message ends with
        // its resource name and the later views are never looked up.
        int id = AccountViewIds.fwv_webView;
        FixedWebView fwvWebView2 = (FixedWebView) ViewBindings.findChildViewById(rootView2, id);
        if (fwvWebView2 != null) {
            id = AccountViewIds.iv_left;
            ImageView ivLeft2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
            if (ivLeft2 != null) {
                id = AccountViewIds.pb_progressBar;
                ProgressBar pbProgressBar2 = (ProgressBar) ViewBindings.findChildViewById(rootView2, id);
                if (pbProgressBar2 != null) {
                    id = AccountViewIds.rl_title_bar;
                    RelativeLayout rlTitleBar2 = (RelativeLayout) ViewBindings.findChildViewById(rootView2, id);
                    if (rlTitleBar2 != null) {
                        id = AccountViewIds.statusBar;
                        View statusBar2 = ViewBindings.findChildViewById(rootView2, id);
                        if (statusBar2 != null) {
                            id = AccountViewIds.tv_right;
                            TextView tvRight2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                            if (tvRight2 != null) {
                                id = AccountViewIds.tv_title;
                                TextView tvTitle2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                                if (tvTitle2 != null) {
                                    // The root view itself must be a LinearLayout, otherwise this
                                    // cast throws ClassCastException.
                                    return new WxaccountActivityAccountPolicyBinding((LinearLayout) rootView2, fwvWebView2, ivLeft2, pbProgressBar2, rlTitleBar2, statusBar2, tvRight2, tvTitle2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}

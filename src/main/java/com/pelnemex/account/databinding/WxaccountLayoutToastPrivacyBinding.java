/*
 * Wraps the root of the privacy toast layout, which has no child views to bind; inflate creates
 * the layout and bind checks and casts its root.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import unnamed.AccountLayouts;

public final class WxaccountLayoutToastPrivacyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private WxaccountLayoutToastPrivacyBinding(@NonNull LinearLayout rootView2) {
        this.rootView = rootView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WxaccountLayoutToastPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WxaccountLayoutToastPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent by hand, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(AccountLayouts.wxaccount__layout_toast_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WxaccountLayoutToastPrivacyBinding bind(@NonNull View rootView2) {
        // A null root throws NullPointerException with the message rootView; any other root must
        // be a LinearLayout or the cast throws ClassCastException.
        if (rootView2 != null) {
            return new WxaccountLayoutToastPrivacyBinding((LinearLayout) rootView2);
        }
        throw new NullPointerException("rootView");
    }
}

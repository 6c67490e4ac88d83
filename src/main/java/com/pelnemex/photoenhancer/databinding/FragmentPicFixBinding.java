/*
 * Declares the typed views and two bindable variables, a fix type and a click listener, for the
 * fragment_pic_fix layout. It also holds static inflate and bind factories that go through
 * ViewDataBinding with that layout id. The setters are left abstract, and the getters return the
 * fields mFixType and mClickListener.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.ZipperView;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentPicFixBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout adSplashContainer;
    @NonNull
    public final AppCompatImageView goHomeIv;
    @NonNull
    public final MaterialButton handleForFreeMd;
    @NonNull
    public final RelativeLayout headerRl;
    @NonNull
    public final AppCompatButton saveMd;
    @NonNull
    public final ZipperView zipperView;

    /**
     * A boxed Integer, so the fix type can be null rather than only a number.
     */
    @Bindable
    protected Integer mFixType;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Stores the views handed in by the subclass; the local field count goes straight to
     * ViewDataBinding.
     */
    public FragmentPicFixBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 RelativeLayout adSplashContainer, AppCompatImageView goHomeIv,
                                 MaterialButton handleForFreeMd, RelativeLayout headerRl,
                                 AppCompatButton saveMd, ZipperView zipperView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adSplashContainer = adSplashContainer;
        this.goHomeIv = goHomeIv;
        this.handleForFreeMd = handleForFreeMd;
        this.headerRl = headerRl;
        this.saveMd = saveMd;
        this.zipperView = zipperView;
    }

    public abstract void setFixType(@Nullable Integer fixType);

    @Nullable
    public Integer getFixType() {
        return mFixType;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Wraps a view already inflated from fragment_pic_fix, using the default binding component.
     */
    public static FragmentPicFixBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPicFixBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPicFixBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object component) {
        // With a null root and attach false, the caller adds the returned root view to a parent
        // itself.
        return (FragmentPicFixBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pic_fix,
                null, false, component);
    }

    @Deprecated
    public static FragmentPicFixBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentPicFixBinding) bind(component, view, R.layout.fragment_pic_fix);
    }

    @Deprecated
    @NonNull
    public static FragmentPicFixBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {
        // With attachToRoot true and a non-null root, the inflated layout is added to root.
        return (FragmentPicFixBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_pic_fix, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPicFixBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

/*
 * Declares the typed view fields and the click-listener variable for the fragment_photowall
 * layout. It also holds static inflate and bind factories that produce the concrete binding
 * through ViewDataBinding. The constructor only stores the views it is given, and the subclass
 * supplies them and implements setClickListener.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.recyclerview.MaxHeightRecyclerView;

import io.github.treech.expandableLayout.ExpandableLayout;

public abstract class FragmentPhotowallBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout contentRl;
    @NonNull
    public final AppCompatTextView emptyTv;
    @NonNull
    public final ExpandableLayout expandLayout;
    @NonNull
    public final MaxHeightRecyclerView photoFolderRecyclerView;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The included title layout is held as its own binding, not a plain view, so its variables and
     * rebinds are driven through this binding.
     */
    @NonNull
    public final IncludeTitleBinding toolbar;

    /**
     * Holds the listener last passed to setClickListener; getClickListener returns it unchanged.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    public FragmentPhotowallBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    RelativeLayout contentRl, AppCompatTextView emptyTv, ExpandableLayout expandLayout,
                                    MaxHeightRecyclerView photoFolderRecyclerView, RecyclerView recyclerView,
                                    IncludeTitleBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentRl = contentRl;
        this.emptyTv = emptyTv;
        this.expandLayout = expandLayout;
        this.photoFolderRecyclerView = photoFolderRecyclerView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentPhotowallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhotowallBinding inflate(@NonNull LayoutInflater inflater) {
        // Reaches the overload that inflates with no parent and no attaching, so the caller must
        // add the root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPhotowallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentPhotowallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_photowall,
                null, false, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPhotowallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentPhotowallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_photowall, root, attachToRoot, component);
    }

    /**
     * Wraps a view already inflated from fragment_photowall, using the default component.
     */
    public static FragmentPhotowallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPhotowallBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentPhotowallBinding) bind(component, view, R.layout.fragment_photowall);
    }
}

/*
 * Keeps the splash image in step with isChina. setIsChina stores the value, sets bit 0x1 under the
 * lock and requests a rebind. executeBindings then reads and clears the flags, and when isChina
 * changed or a full rebind is pending it loads one of two drawables through AppCompatResources and
 * sets it on the image view. The bindings array has two slots, holding the root layout and the
 * image.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.photoenhancer.R;

/**
 * Dirty bits: 0x1 isChina, 0x2 full rebind; 0x4 and 0x8 record which logo was chosen.
 */
public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are mapped, so mapBindings fills only the tagged slots 0 and 1.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;

    public ActivitySplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The full rebind bit makes the first pass set a logo even if setIsChina is never called;
        // with isChina null, that logo is ic_home_logo_oversea.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces pending bits, and 0x2 falls inside the 0x3 mask checked in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is accepted; other ids return false and leave the binding unchanged.
        if (5 == variableId) {
            setIsChina((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsChina(@Nullable java.lang.Boolean IsChina) {
        this.mIsChina = IsChina;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 5 are told before the rebind is scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the same lock means a later setIsChina sets a new bit and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean isChina = mIsChina;
        boolean isChinaSafeUnbox = false;
        android.graphics.drawable.Drawable logoDrawable = null;

        // Mask 0x3 is the isChina bit (0x1) or the full rebind bit (0x2), so the drawable is
        // loaded again only on one of those.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null isChina counts as false, which shows the overseas logo.
                isChinaSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isChina);
            if((dirtyFlags & 0x3L) != 0) {
                // For example, isChina true loads ic_home_logo_cn from mboundView1's context, and
                // false loads ic_home_logo_oversea.
                if(isChinaSafeUnbox) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read isChina ? @drawable/ic_home_logo_cn : @drawable/ic_home_logo_oversea
                logoDrawable = ((isChinaSafeUnbox) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.ic_home_logo_cn)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.ic_home_logo_oversea)));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, logoDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isChina
        flag 1 (0x2L): null
        flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(isChina) ? @drawable/ic_home_logo_cn : @drawable/ic_home_logo_oversea
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(isChina) ? @drawable/ic_home_logo_cn : @drawable/ic_home_logo_oversea
    flag mapping end*/
}

/*
 * Wires the about screen's views to one click listener and keeps an included title layout in step
 * with it. The constructor maps thirteen views from the inflated layout, passes the included title
 * binding to the parent as the toolbar, and marks everything dirty. setClickListener stores the
 * listener and raises a dirty bit, and executeBindings later copies it onto the logo, the two text
 * items, the share and version rows and the toolbar. Pending work is tracked in a bit mask guarded
 * by the instance lock. The toolbar's pending state and lifecycle owner are forwarded, so both
 * bindings refresh together.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAboutBindingImpl extends FragmentAboutBinding  {

    /**
     * The root in slot 0 contains the include_title layout, which is placed in slot 6 of the
     * thirteen-entry bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views found by id to their slots in the bindings array, filling slots 7 to 12; slots 1
     * to 5 are not listed here or in sIncludes, so they are located by binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"include_title"},
            new int[] {6},
            new int[] {com.pelnemex.photoenhancer.R.layout.include_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.version_iv, 7);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.version_info_tv, 8);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.next_iv, 9);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.share_iv, 10);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.copyright_tv, 11);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.guideline, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull
            View root) {
        // mapBindings walks the root once and fills a 13-slot array, one more than the highest
        // index used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the toolbar binding is the single observed field,
        // reported back as local id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.pelnemex.photoenhancer.databinding.IncludeTitleBinding) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.logoIv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.privacyPolicyTv.setTag(null);
        this.serviceItemTv.setTag(null);
        this.shareRl.setTag(null);
        // Registers the included binding as a child, so it is rebound together with this one.
        setContainedBinding(this.toolbar);
        this.versionInfoRl.setTag(null);
        setRootTag(root);
        // The field starts with every bit set, and this replaces it with the single full-refresh
        // bit before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x4 is the full-refresh bit; it is assigned rather than ORed because a full refresh
        // covers every other bit, and executeBindings tests it through the 0x6 mask.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The toolbar keeps its own dirty bits, so it is invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts; any other id returns false, and a
        // value of the wrong type fails the cast.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Bit 0x2 makes the next executeBindings pass copy the new listener to the views.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner, so both bindings share one lifecycle.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.pelnemex.photoenhancer.databinding.IncludeTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.pelnemex.photoenhancer.databinding.IncludeTitleBinding Toolbar, int fieldId) {
        // Only field id 0 from the included binding sets the toolbar bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the dirty mask under the lock, so a setter that runs during the pass
        // sets fresh bits for another pass and its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0x6 covers the listener bit and the full-refresh bit, so a toolbar-only change (0x1)
        // leaves the listeners alone; after setClickListener, 0x2 & 0x6 = 0x2 and the block runs.
        if ((dirtyFlags & 0x6L) != 0) {
            this.logoIv.setOnClickListener(clickListener);
            this.privacyPolicyTv.setOnClickListener(clickListener);
            this.serviceItemTv.setOnClickListener(clickListener);
            // The two rows get the listener through CustomBindAdapter.setOnClick, not through
            // setOnClickListener.
            com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setOnClick(this.shareRl, clickListener);
            this.toolbar.setClickListener(clickListener);
            com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setOnClick(this.versionInfoRl, clickListener);
        }
        // Runs on every pass, so the toolbar applies its own pending changes even when the block
        // above was skipped.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}

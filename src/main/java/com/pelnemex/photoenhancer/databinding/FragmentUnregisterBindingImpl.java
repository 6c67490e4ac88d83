/*
 * Fills the unregister layout's five view slots, with the title bar as a nested binding, and
 * tracks changes in a dirty bit mask. setClickListener stores the listener, sets bit 0x2 and
 * requests a rebind. executeBindings then hands the listener to the check, the confirm button and
 * the title bar, and finally runs the title bar's own bindings. Invalidation, pending checks and
 * the lifecycle owner are all passed on to the title bar, and its whole-binding changes arrive as
 * local field 0.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the account deletion screen: the click listener goes to the check, the confirm
 * button and the included title bar.
 */
public class FragmentUnregisterBindingImpl extends FragmentUnregisterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 3 is the include_title layout, a direct child of the root at index 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"include_title"},
            new int[] {3},
            new int[] {com.pelnemex.photoenhancer.R.layout.include_title});
        sViewsWithIds = new android.util.SparseIntArray();
        // warning_tv has only an id, so it is mapped to slot 4 and its tag is not cleared.
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.warning_tv, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentUnregisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the root, 1 the check, 2 the confirm button, 3 the title bar and 4 the
        // warning text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentUnregisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included toolbar binding, observed as field 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.CheckedTextView) bindings[1]
            , (com.pelnemex.photoenhancer.databinding.IncludeTitleBinding) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.confirmBtn.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.readCtv.setTag(null);
        // Makes the title bar a child, so its rebinds are tied to this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Sets the catch-all bit so the first pass binds the listener even if none was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls in the mask 0x6 tested in executeBindings, so the listener block runs
                // after invalidation.
                mDirtyFlags = 0x4L;
        }
        // The title bar is invalidated too, because this binding does not write its views itself.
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
        // Pending work in the title bar counts as pending here, since executeBindings runs it.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // clickListener is the only id handled; any other id returns false.
        if (com.pelnemex.photoenhancer.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.pelnemex.photoenhancer.BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same lifecycle owner.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.pelnemex.photoenhancer.databinding.IncludeTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.pelnemex.photoenhancer.databinding.IncludeTitleBinding Toolbar, int fieldId) {
        // Bit 0x1 is marked only for a whole-binding change. executeBindings does not test that
        // bit, but the rebind this triggers still ends in executeBindingsOn(toolbar).
        if (fieldId == com.pelnemex.photoenhancer.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock keeps a listener set during binding for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // Runs for a new listener (0x2) or after invalidateAll (0x4); a title bar change alone
        // (0x1) skips it. A null listener removes the click handlers of the check and the button.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.confirmBtn.setOnClickListener(clickListener);
            this.readCtv.setOnClickListener(clickListener);
            this.toolbar.setClickListener(clickListener);
        }
        // Executes the title bar's bindings last, so it applies the listener just passed to it.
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

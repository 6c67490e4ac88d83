/*
 * Fills the fragment_setting binding by mapping the view tree, including the nested title binding,
 * and pushing the click listener and the isOversea value into the buttons and the title. The
 * setters record bits in mDirtyFlags: 0x2 for the listener and 0x4 for isOversea. invalidateAll
 * sets 0x8, and a change reported by the title binding sets 0x1. executeBindings then reads and
 * clears these bits and updates only the affected views, and the title binding is invalidated,
 * checked for pending work, given the lifecycle owner and executed along with this one.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.photoenhancer.R;

public class FragmentSettingBindingImpl extends FragmentSettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Five slots in all: the title layout included under the root (slot 0) lands in slot 4,
        // and the three buttons take slots 1 to 3. No views are found by id alone.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"include_title"}, new int[]{4}, new int[]{R.layout.include_title});
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for watching the title binding, which
        // onFieldChange handles as case 0.
        super(bindingComponent, root, 1
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[1]
                , (com.pelnemex.photoenhancer.databinding.IncludeTitleBinding) bindings[4]
                , (com.google.android.material.button.MaterialButton) bindings[2]
        );
        this.deleteAccountTv.setTag(null);
        this.logOutBt.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Marks the title binding as a child of this one; each pass of this binding then ends by
        // running its bindings through executeBindingsOn.
        setContainedBinding(this.toolbar);
        this.unsubscribeBt.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The title binding is invalidated too, so a full refresh also resets its views.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title binding counts as pending here, even when this binding's own
        // flags are clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the click listener and id 8 is isOversea; any other id returns false and changes
        // nothing.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (8 == variableId) {
            setIsOversea((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setIsOversea(@Nullable java.lang.Boolean IsOversea) {
        this.mIsOversea = IsOversea;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included title binding observes the same lifecycle as this one.
        toolbar.setLifecycleOwner(lifecycleOwner);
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
        switch (fieldId) {
            // A change reported for the whole title binding sets 0x1 and returns true, which makes
            // this binding dirty so the next pass runs executeBindingsOn(toolbar). Other field ids
            // are ignored.
            case com.pelnemex.photoenhancer.BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and reset under the lock, so setters that arrive mid-pass trigger
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsOversea = false;
        boolean isOverseaGetValue = false;
        java.lang.Boolean isOversea = mIsOversea;

        // Mask 0xc means isOversea changed or a full refresh is due. safeUnbox turns null into
        // false, so the negated value is true for null or false and false only for true. For
        // example, setIsOversea(true) sets 0x4, and false is then passed for the unsubscribe
        // button.
        if ((dirtyFlags & 0xcL) != 0) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(isOversea)
                    androidxDatabindingViewDataBindingSafeUnboxIsOversea = androidx.databinding.ViewDataBinding.safeUnbox(isOversea);
            // read !(androidx.databinding.ViewDataBinding.safeUnbox(isOversea))
            isOverseaGetValue = !androidxDatabindingViewDataBindingSafeUnboxIsOversea;
        }
        // Mask 0xa means the listener changed or a full refresh is due; the same listener is set
        // on all three buttons and handed to the title binding.
        if ((dirtyFlags & 0xaL) != 0) {
            this.deleteAccountTv.setOnClickListener(clickListener);
            this.logOutBt.setOnClickListener(clickListener);
            this.toolbar.setClickListener(clickListener);
            this.unsubscribeBt.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setVisibility(this.unsubscribeBt, isOverseaGetValue);
        }
        // Runs the title binding's own pending bindings at the end of every pass, whatever flags
        // were set here.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

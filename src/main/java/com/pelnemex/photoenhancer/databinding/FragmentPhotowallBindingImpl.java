/*
 * Wires one click listener to the expandable layout and to the included title binding.
 * setClickListener sets bit 0x2 and requests a rebind. executeBindings then passes the listener to
 * both views and always lets the title binding run its own pending work. Invalidation, pending
 * checks and lifecycle owner changes are forwarded to the title binding as well. The bits are 0x1
 * title binding changed, 0x2 listener replaced and 0x4 full invalidation.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.ui.widget.recyclerview.MaxHeightRecyclerView;

import io.github.treech.expandableLayout.ExpandableLayout;

public class FragmentPhotowallBindingImpl extends FragmentPhotowallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Seven binding slots; the include_title layout inside the root (index 0) is bound into
        // slot 2, which becomes the toolbar field.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"include_title"}, new int[]{2}, new int[]{R.layout.include_title});
        // Views that have ids but no bound expression go into slots 3 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentRl, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.photo_folder_recyclerView, 5);
        sViewsWithIds.put(R.id.emptyTv, 6);
    }

    @NonNull
    private final LinearLayoutCompat mboundView0;

    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentPhotowallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentPhotowallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the title binding as id 0, handled by onChangeToolbar.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[3]
                , (AppCompatTextView) bindings[6]
                , (ExpandableLayout) bindings[1]
                , (MaxHeightRecyclerView) bindings[5]
                , (RecyclerView) bindings[4]
                , (IncludeTitleBinding) bindings[2]
        );
        expandLayout.setTag(null);
        mboundView0 = (LinearLayoutCompat) bindings[0];
        mboundView0.setTag(null);
        // Registers the title binding as a child so its changes arrive at onFieldChange.
        setContainedBinding(toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Invalidating the child too makes the next pass rebind the title layout as well as this
        // one.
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
        // Pending work in the child counts as pending here even when this binding's own flags are
        // clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the listener variable, id 1, is handled; any other id returns false.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the title binding observes with the same lifecycle as this one.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((IncludeTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbar(IncludeTitleBinding Toolbar, int fieldId) {
        // Sets 0x1, which no view update below tests; the title binding's own pass still runs
        // through executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means changes made during binding start a new pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0x6 is listener replaced (0x2) or full invalidation (0x4). Example: a title change alone
        // gives 0x1 & 0x6 = 0, so the listener is not set again.
        if ((dirtyFlags & 0x6L) != 0) {
            this.expandLayout.setOnClickListener(clickListener);
            this.toolbar.setClickListener(clickListener);
        }
        // Runs after the listener reaches the title binding, so the child can apply it in this
        // same pass.
        executeBindingsOn(toolbar);
    }
}

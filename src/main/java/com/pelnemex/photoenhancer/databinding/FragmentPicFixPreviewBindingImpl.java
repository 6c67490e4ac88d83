/*
 * Fills the pic-fix preview layout's view slots and tracks which inputs changed in a bit mask.
 * When the framework calls executeBindings, only the affected values are pushed into the views.
 * Each setter stores a variable, sets its dirty bit and requests a rebind. executeBindings
 * snapshots and clears the mask, derives the right-hand preview text from fixType, and hands the
 * click listener to the upload button and the included title bar. The title bar binding is a
 * child: invalidation, pending checks, the lifecycle owner and execution are all passed on to it,
 * and its changes are observed as local field 0.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the pic-fix preview screen: fixType picks the label on the right of the preview
 * (after_transform for type 4, after_repair otherwise) and the click listener goes to the upload
 * button and the included title bar.
 */
public class FragmentPicFixPreviewBindingImpl extends FragmentPicFixPreviewBinding  {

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
        // photo_recycler has an id but no expression, so it is found by id and stored in slot 4 of
        // the five-slot array.
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.photo_recycler, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPicFixPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns five slots: 0 is the root, 1 and 2 are the
        // tagged preview and upload views, 3 is the included title bar and 4 is the recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPicFixPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included toolbar binding, observed as field 0.
        super(bindingComponent, root, 1
            , (com.pelnemex.photoenhancer.ui.widget.PhotoEnhancePreviewView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.pelnemex.photoenhancer.databinding.IncludeTitleBinding) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            );
        // The root has no field in the base class, so it is kept here to clear its tag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags were only needed by mapBindings to find these views, so they are cleared once
        // mapping is done.
        this.mboundView0.setTag(null);
        this.photoEnhancer.setTag(null);
        // Registers the included binding as a child, so its rebinds are tied to this binding.
        setContainedBinding(this.toolbar);
        this.uploadImageBtn.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every value, even ones never
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of both masks tested in executeBindings (0xa and 0xc), so after
                // invalidateAll both the text and the listeners are rewritten.
                mDirtyFlags = 0x8L;
        }
        // The title bar is invalidated too, because it binds its own views.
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
        // A pending change in the title bar counts as pending here, because executeBindings ends
        // by executing it.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than fixType and clickListener return false and change nothing.
        if (com.pelnemex.photoenhancer.BR.fixType == variableId) {
            setFixType((java.lang.Integer) variable);
        }
        else if (com.pelnemex.photoenhancer.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFixType(@Nullable java.lang.Integer FixType) {
        // Stored outside the lock; only the dirty bit is guarded, and executeBindings reads the
        // field after taking its snapshot.
        this.mFixType = FixType;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0xa, so the preview text is recomputed and the listeners
            // are left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.pelnemex.photoenhancer.BR.fixType);
        // The rebind is scheduled rather than run at once, so several setter calls in a row lead
        // to one binding pass.
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0xc, the listener block.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.pelnemex.photoenhancer.BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both bindings follow one lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the title bar registered by setContainedBinding; no other local
                // field exists.
                return onChangeToolbar((com.pelnemex.photoenhancer.databinding.IncludeTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.pelnemex.photoenhancer.databinding.IncludeTitleBinding Toolbar, int fieldId) {
        // Only a whole-binding change of the title bar marks bit 0x1; any other field id returns
        // false and requests no rebind.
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
            // Reading and clearing the mask under the lock means a setter called during binding
            // sets a fresh bit for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer fixType = mFixType;
        int androidxDatabindingViewDataBindingSafeUnboxFixType = 0;
        boolean fixTypeInt4 = false;
        java.lang.String fixTypeInt4PhotoEnhancerAndroidStringAfterTransformPhotoEnhancerAndroidStringAfterRepair = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        // Runs when fixType changed or everything was invalidated. safeUnbox turns a null fixType
        // into 0, so null shows after_repair; fixType 4 gives after_transform, and 3 gives
        // after_repair.
        if ((dirtyFlags & 0xaL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(fixType)
                androidxDatabindingViewDataBindingSafeUnboxFixType = androidx.databinding.ViewDataBinding.safeUnbox(fixType);


                // read androidx.databinding.ViewDataBinding.safeUnbox(fixType) == 4
                fixTypeInt4 = (androidxDatabindingViewDataBindingSafeUnboxFixType) == (4);
            if((dirtyFlags & 0xaL) != 0) {
                if(fixTypeInt4) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(fixType) == 4 ? @string/after_transform : @string/after_repair
                fixTypeInt4PhotoEnhancerAndroidStringAfterTransformPhotoEnhancerAndroidStringAfterRepair = ((fixTypeInt4) ? (photoEnhancer.getResources().getString(com.pelnemex.photoenhancer.R.string.after_transform)) : (photoEnhancer.getResources().getString(com.pelnemex.photoenhancer.R.string.after_repair)));
        }
        // With neither 0x2 nor 0x8 set, the preview keeps its previous right-hand text.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.photoEnhancer.setEnhanceRightText(fixTypeInt4PhotoEnhancerAndroidStringAfterTransformPhotoEnhancerAndroidStringAfterRepair);
        }
        // A null listener is passed on as is; on the upload button it removes the click handler.
        if ((dirtyFlags & 0xcL) != 0) {

            this.toolbar.setClickListener(clickListener);
            this.uploadImageBtn.setOnClickListener(clickListener);
        }
        // Runs the title bar's own pending bindings after this binding's, including the listener
        // just given to it, so the title bar is current when this method returns.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): fixType
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(fixType) == 4 ? @string/after_transform : @string/after_repair
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(fixType) == 4 ? @string/after_transform : @string/after_repair
    flag mapping end*/
}

/*
 * Wires the home screen layout to a HomeViewModel and one shared click listener. The constructor
 * maps 29 views into an array, passes them to the superclass, clears their layout tags and
 * schedules a full rebind. setVm, setClickListener and each change of vm.loading set a bit in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the instance
 * lock and updates only what they cover. vm.loading is observed as local field 0, so replacing vm
 * re-registers the observer on the new field.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the home screen: the click listener goes to the six feature cards, and the view
 * model's loading flag shows or hides the badges on the two wide cards.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 8 are the tagged views; the views below have ids only.
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.header_iv, 9);
        // Slot numbers here must match the bindings indices the constructor reads; for example,
        // item_free_portrait_recovery is slot 10 and is passed as a FrameLayout argument.
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_free_portrait_recovery, 10);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.free_portrait_recovery_iv, 11);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.free_portrait_recovery_tv, 12);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.free_portrait_recovery_desc_tv, 13);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_panorama_recovery, 14);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.panorama_recovery_iv, 15);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.panorama_recovery_tv, 16);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_group_photo_recovery, 17);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.group_photo_recovery_iv, 18);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.group_photo_recovery_tv, 19);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_eraser_pen, 20);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.erase_pen_iv, 21);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.erase_pen_tv, 22);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_cartoon_transform, 23);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_cartoon_transform_iv, 24);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_cartoon_transform_tv, 25);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_time_machine, 26);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_time_machine_iv, 27);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.item_time_machine_tv, 28);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 = slot 0 for the root NestedScrollView, slots 1 to 8 for the tagged views and slots 9
        // to 28 for the views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: vm.loading, observed as field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[16]
            );
        // The eight tagged views and the root lose their layout tags once they are stored in
        // fields.
        this.freePortraitRightIv.setTag(null);
        this.itemCartoonTransformCl.setTag(null);
        this.itemEraserPenCl.setTag(null);
        this.itemFreePortraitRecoveryCl.setTag(null);
        this.itemGroupPhotoRecoveryCl.setTag(null);
        this.itemPanoramaRecoveryCl.setTag(null);
        this.itemTimeMachineCl.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.panoramaRecoveryRightIv.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        // Runs last, so the first rebind sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind flag (flag 3); it passes both masks tested in
                // executeBindings, since 0x8 & 0xb = 0x8 and 0x8 & 0xc = 0x8, so every block runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero after any setter, a vm.loading change or invalidateAll, until
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the ids for vm and clickListener are handled; any other id leaves variableSet false
        // so the caller can tell the value was not taken.
        if (com.pelnemex.photoenhancer.BR.vm == variableId) {
            // A value that is not a HomeViewModel makes this cast throw ClassCastException.
            setVm((com.pelnemex.photoenhancer.ui.home.viewmodel.HomeViewModel) variable);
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
    public void setVm(@Nullable com.pelnemex.photoenhancer.ui.home.viewmodel.HomeViewModel Vm) {
        // The field is assigned before the flag, so the rebind reads the new vm; its loading field
        // is registered only during executeBindings.
        this.mVm = Vm;
        synchronized(this) {
            // 0x2 & 0xb = 0x2 while 0x2 & 0xc = 0, so a new vm recomputes only the loading
            // visibility, not the listeners.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the vm property changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(com.pelnemex.photoenhancer.BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // 0x4 & 0xb = 0 and 0x4 & 0xc = 0x4, so a new listener re-runs only the six
            // setOnClickListener calls.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.pelnemex.photoenhancer.BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the registration made by updateRegistration(0, vmLoading) in
                // executeBindings.
                return onChangeVmLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.databinding.ObservableField<java.lang.Boolean> VmLoading, int fieldId) {
        // Only BR._all, which ObservableField reports when its value changes, marks the binding
        // dirty; other ids return false, meaning no rebind is needed.
        if (fieldId == com.pelnemex.photoenhancer.BR._all) {
            synchronized(this) {
                    // 0x1 & 0xb = 0x1 and 0x1 & 0xc = 0, so a new loading value re-runs only the
                    // visibility updates.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied into locals so the whole pass uses one vm and one listener even
        // if a setter runs meanwhile.
        com.pelnemex.photoenhancer.ui.home.viewmodel.HomeViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.Boolean> vmLoading = null;
        java.lang.Boolean vmLoadingGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmLoadingGet = false;
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0xb = 0x1 | 0x2 | 0x8, so this block runs on a loading change, a vm change or a full
        // rebind.
        if ((dirtyFlags & 0xbL) != 0) {

                if (vm != null) {
                    // read vm.loading
                    vmLoading = vm.getLoading();
                }
                // Passing null, when vm or its loading field is missing, drops any earlier
                // registration, so the old field stops triggering rebinds.
                updateRegistration(0, vmLoading);


                if (vmLoading != null) {
                    // read vm.loading.get()
                    vmLoadingGet = vmLoading.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.loading.get())
                androidxDatabindingViewDataBindingSafeUnboxVmLoadingGet = androidx.databinding.ViewDataBinding.safeUnbox(vmLoadingGet);
        }
        // Both image views receive the same flag; CustomBindAdapter.setVisibility decides what
        // true and false do to them.
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setVisibility(this.freePortraitRightIv, androidxDatabindingViewDataBindingSafeUnboxVmLoadingGet);
            com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setVisibility(this.panoramaRecoveryRightIv, androidxDatabindingViewDataBindingSafeUnboxVmLoadingGet);
        }
        // 0xc = 0x4 | 0x8, so this block runs on a new listener or a full rebind; a null listener
        // is passed straight through to all six cards.
        if ((dirtyFlags & 0xcL) != 0) {

            this.itemCartoonTransformCl.setOnClickListener(clickListener);
            this.itemEraserPenCl.setOnClickListener(clickListener);
            this.itemFreePortraitRecoveryCl.setOnClickListener(clickListener);
            this.itemGroupPhotoRecoveryCl.setOnClickListener(clickListener);
            this.itemPanoramaRecoveryCl.setOnClickListener(clickListener);
            this.itemTimeMachineCl.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.loading
        flag 1 (0x2L): vm
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
    flag mapping end*/
}

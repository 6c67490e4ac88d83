/*
 * Drives the eraser result screen: a shared click listener and the visibility of the save button
 * and of the handleForFreeMd button. Three setters and one watched LiveData, the view model's
 * getFinished result, set bits in a dirty mask guarded by the instance lock. executeBindings takes
 * a snapshot of that mask, reads only the inputs whose bits are set, works out the two
 * visibilities and applies them along with the listener. The save button depends only on the
 * LiveData value, while handleForFreeMd depends on that value and on isFunctionAvailable. Null
 * values count as false.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAiEraserResultBindingImpl extends FragmentAiEraserResultBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included; slots 4 and 5 are found by id, and slots 1 to 3 by tag.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.header_rl, 4);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.zipper_view, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAiEraserResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAiEraserResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0 holds the view model's LiveData, which is registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (com.pelnemex.photoenhancer.ui.widget.ZipperView) bindings[5]
            );
        this.backIv.setTag(null);
        this.handleForFreeMd.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveMd.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit; it is part of the 0x15, 0x1d and 0x12 masks, so
                // every output is recomputed.
                mDirtyFlags = 0x10L;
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
        // Routes ids 1, 12 and 6 to their setters; any other id returns false, and a value of the
        // wrong type fails its cast.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (12 == variableId) {
            setViewModel((com.pelnemex.photoenhancer.ui.eraser.vm.AiEraserViewModel) variable);
        }
        else if (6 == variableId) {
            setIsFunctionAvailable((java.lang.Boolean) variable);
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
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setIsFunctionAvailable(@Nullable java.lang.Boolean IsFunctionAvailable) {
        this.mIsFunctionAvailable = IsFunctionAvailable;
        synchronized(this) {
            // Each setter sets its own bit (listener 0x2, flag 0x8, view model 0x4), and
            // executeBindings uses these bits to pick which outputs to recompute.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.pelnemex.photoenhancer.ui.eraser.vm.AiEraserViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls in both the 0x15 and 0x1d masks, so a new view model redoes both
            // visibilities and swaps the LiveData registration.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the LiveData, is watched, and a change to it is handled by
        // onChangeViewModelEraserSuccess.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEraserSuccess((com.pelnemex.core.callback.livedata.UnPeekLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEraserSuccess(com.pelnemex.core.callback.livedata.UnPeekLiveData<java.lang.Boolean> ViewModelEraserSuccess, int fieldId) {
        // Field id 0 means the whole value changed; bit 0x1 then makes both visibilities be
        // recomputed.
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
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change that arrives during the pass sets new
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at neutral values (null LiveData, false, visibility 0) and are overwritten
        // only in the blocks whose bits are set.
        com.pelnemex.core.callback.livedata.UnPeekLiveData<java.lang.Boolean> viewModelEraserSuccess = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        int handleForFreeMdVisibility = 0;
        java.lang.Boolean viewModelEraserSuccessGetValue = null;
        java.lang.Boolean isFunctionAvailable = mIsFunctionAvailable;
        boolean viewModelEraserSuccessSafeUnbox = false;
        boolean isFunctionAvailableSafeUnbox = false;
        com.pelnemex.photoenhancer.ui.eraser.vm.AiEraserViewModel viewModel = mViewModel;
        int saveMdVisibility = 0;

        // 0x15 means a LiveData change, a new view model or a full refresh: the inputs of the save
        // button.
        if ((dirtyFlags & 0x15L) != 0) {

                // With a null view model the LiveData stays null, the value unboxes to false and
                // the save button is hidden.
                if (viewModel != null) {
                    // read viewModel.eraserSuccess
                    viewModelEraserSuccess = viewModel.getFinished();
                }
                // Replaces any earlier registration in slot 0, so a view model that was swapped
                // out stops being watched.
                updateLiveDataRegistration(0, viewModelEraserSuccess);

                if (viewModelEraserSuccess != null) {
                    viewModelEraserSuccessGetValue = viewModelEraserSuccess.getValue();
                }
                viewModelEraserSuccessSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEraserSuccessGetValue);
            if((dirtyFlags & 0x15L) != 0) {
                if(viewModelEraserSuccessSafeUnbox) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // save button is shown only after a successful erase
                saveMdVisibility = viewModelEraserSuccessSafeUnbox ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // 0x1d adds the flag bit 0x8 to the 0x15 inputs, because handleForFreeMd depends on both.
        if ((dirtyFlags & 0x1dL) != 0) {

                // A null flag counts as false.
                isFunctionAvailableSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isFunctionAvailable);
            if((dirtyFlags & 0x1dL) != 0) {
                // The 0x80 bit set here for a false flag triggers the block below.
                if(isFunctionAvailableSafeUnbox) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // Example: with dirty 0x8 and the flag false, the first block was skipped but 0x80 is set,
        // so the LiveData is read here; without this read the value would stay false and
        // handleForFreeMd would show even after success.
        if ((dirtyFlags & 0x80L) != 0) {

                // the erase result is only needed when the function is not available
                if (viewModel != null) {
                    viewModelEraserSuccess = viewModel.getFinished();
                }
                updateLiveDataRegistration(0, viewModelEraserSuccess);

                if (viewModelEraserSuccess != null) {
                    viewModelEraserSuccessGetValue = viewModelEraserSuccess.getValue();
                }
                viewModelEraserSuccessSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEraserSuccessGetValue);
            if((dirtyFlags & 0x15L) != 0) {
                if(viewModelEraserSuccessSafeUnbox) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x1dL) != 0) {

                // hidden while the function is available or once the erase succeeded
                boolean handleForFreeMdHidden = isFunctionAvailableSafeUnbox ? true : viewModelEraserSuccessSafeUnbox;
            if((dirtyFlags & 0x1dL) != 0) {
                if(handleForFreeMdHidden) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // Examples: flag false with value false gives VISIBLE; flag false with value true,
                // or flag true, gives INVISIBLE, which keeps the button's layout space.
                handleForFreeMdVisibility = handleForFreeMdHidden ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x1dL) != 0) {

            this.handleForFreeMd.setVisibility(handleForFreeMdVisibility);
        }
        // The save button uses GONE rather than INVISIBLE, so its space collapses when it is
        // hidden.
        if ((dirtyFlags & 0x15L) != 0) {

            this.saveMd.setVisibility(saveMdVisibility);
        }
        // 0x12 means a listener change or a full refresh, so changes to the flag or the view model
        // leave the listeners alone; handleForFreeMd goes through CustomBindAdapter.setOnClick and
        // the other two views get the listener directly.
        if ((dirtyFlags & 0x12L) != 0) {

            this.backIv.setOnClickListener(clickListener);
            com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setOnClick(this.handleForFreeMd, clickListener);
            this.saveMd.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.eraserSuccess
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): isFunctionAvailable
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.eraserSuccess.getValue() is false
        flag 6 (0x40L): viewModel.eraserSuccess.getValue() is true
        flag 7 (0x80L): isFunctionAvailable is false
        flag 8 (0x100L): isFunctionAvailable is true
        flag 9 (0x200L): handleForFreeMd visible
        flag 10 (0x400L): handleForFreeMd invisible
    flag mapping end*/
}

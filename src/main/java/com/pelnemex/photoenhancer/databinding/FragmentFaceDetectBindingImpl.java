/*
 * Binds the face-detect screen to a FaceDetectViewModel and a click listener. When the model is
 * bound, executeBindings fetches its faceDetected ObservableField and registers it in local slot
 * 0. After that, a set() on the field arrives through onFieldChange, sets bit 0x1 and leads to a
 * rebind. The confirm button's visibility follows the field's value. The listener goes to both the
 * back button and the confirm button.
 */
package com.pelnemex.photoenhancer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter;
import com.pelnemex.photoenhancer.ui.timemachine.viewmodel.FaceDetectViewModel;
import com.pelnemex.photoenhancer.ui.widget.FacePreView;

public class FragmentFaceDetectBindingImpl extends FragmentFaceDetectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 and 4 hold the header and the face preview, which take no bound values.
        sViewsWithIds.put(R.id.header_rl, 3);
        sViewsWithIds.put(R.id.facePreView, 4);
    }
    /**
     * Bit 0x1 marks the observed faceDetected field as changed, 0x4 the view model, 0x8 the click
     * listener, and 0x10 a full rebind.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentFaceDetectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the length of the bindings array, which holds slots 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentFaceDetectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the faceDetected field registered in
        // executeBindings.
        super(bindingComponent, root, 1
                , (AppCompatImageView) bindings[1]
                , (AppCompatButton) bindings[2]
                , (FacePreView) bindings[4]
                , (RelativeLayout) bindings[3]
        );
        this.backIv.setTag(null);
        this.confirmBt.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setFixType((Integer) variable);
        } else if (13 == variableId) {
            setVm((com.pelnemex.photoenhancer.ui.timemachine.viewmodel.FaceDetectViewModel) variable);
        } else if (1 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFixType(@Nullable Integer FixType) {
        // Stores the value without setting a dirty bit or requesting a rebind, so this call by
        // itself does not refresh any view.
        this.mFixType = FixType;
    }

    @Override
    public void setVm(@Nullable com.pelnemex.photoenhancer.ui.timemachine.viewmodel.FaceDetectViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, and it holds the view model's faceDetected
        // field.
        switch (localFieldId) {
            case 0:
                return onChangeVmFaceDetectResult((androidx.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmFaceDetectResult(androidx.databinding.ObservableField<Boolean> VmFaceDetectResult, int fieldId) {
        // ObservableField reports its own value changes with field id 0. Returning true tells the
        // framework that a rebind is needed.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnemex.photoenhancer.ui.timemachine.viewmodel.FaceDetectViewModel vm = mVm;
        boolean javaLangBooleanvmFaceDetectResultGet = false;
        View.OnClickListener clickListener = mClickListener;
        androidx.databinding.ObservableField<Boolean> vmFaceDetectResult = null;

        // 0x15 combines the full-rebind, view model and field-changed bits. Any one of them means
        // faceDetected must be read again.
        if ((dirtyFlags & 0x15L) != 0) {
                if (vm != null) {
                    // read vm.faceDetected
                    vmFaceDetectResult = vm.getFaceDetected();
                }
                // Registering a null field clears slot 0. Registering a new model's field replaces
                // the previous subscription, so changes on the old field no longer arrive.
                updateRegistration(0, vmFaceDetectResult);

                // read vm.faceDetected.get()
                javaLangBooleanvmFaceDetectResultGet = ViewDataBinding.safeUnbox(vmFaceDetectResult != null ? vmFaceDetectResult.get() : null);
        }
        // 0x18 is the full-rebind bit or the listener bit.
        if ((dirtyFlags & 0x18L) != 0) {
            this.backIv.setOnClickListener(clickListener);
            this.confirmBt.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {
                // Visibility is true only when the field currently holds true.
                CustomBindAdapter.setVisibility(this.confirmBt, javaLangBooleanvmFaceDetectResultGet);
        }
    }
}

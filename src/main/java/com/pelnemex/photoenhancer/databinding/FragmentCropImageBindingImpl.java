/*
 * Carries out the crop-image binding declared by its parent class. The two setters record dirty
 * bits and request a rebind. executeBindings then attaches the single click listener to five views
 * and passes the viewEnabled flag to the two rotate views through CustomBindAdapter.setViewEnable.
 * The views are found once in the constructor and kept in final fields.
 */
package com.pelnemex.photoenhancer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter;
import com.pelnemex.photoenhancer.ui.widget.crop.CropImageView;

public class FragmentCropImageBindingImpl extends FragmentCropImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 6 to 8 of the bindings array. Those views take no bound values and
        // are only passed to the parent's fields.
        sViewsWithIds.put(R.id.fakeStatusBar, 6);
        sViewsWithIds.put(R.id.header_rl, 7);
        sViewsWithIds.put(R.id.cropImageView, 8);
    }
    /**
     * Bit 0x1 marks viewEnabled as changed, 0x2 the click listener, and 0x4 a full rebind.
     * Starting at -1 leaves every bit set until the first pass.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentCropImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the length of the bindings array, which holds slots 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentCropImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[3]
                , (AppCompatButton) bindings[5]
                , (AppCompatImageView) bindings[2]
                , (CropImageView) bindings[8]
                , (View) bindings[6]
                , (LinearLayout) bindings[7]
                , (AppCompatImageView) bindings[4]
        );
        // Clears the lookup tags on the bound views once they have been located.
        this.backIv.setTag(null);
        this.clockwiseIv.setTag(null);
        this.confirmBt.setTag(null);
        this.counterClockwiseIv.setTag(null);
        this.invokeIv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both the 0x5 and the 0x6 mask, so every block runs on the next pass.
            mDirtyFlags = 0x4L;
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
        // Only ids 11 and 1 are recognised. Any other id returns false and changes nothing.
        if (11 == variableId) {
            setViewEnabled((Boolean) variable);
        } else if (1 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewEnabled(@Nullable Boolean ViewEnabled) {
        this.mViewEnabled = ViewEnabled;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the flags and zeroing them under the lock lets a setter that races with this
            // pass set a new bit, so it gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean viewEnabled = mViewEnabled;
        boolean viewEnabledBoolean0 = false;
        View.OnClickListener clickListener = mClickListener;

        // 0x5 is the viewEnabled bit or the full-rebind bit. For example, flags of 0x2 skip this
        // block and the rotate views keep their last state.
        if ((dirtyFlags & 0x5L) != 0) {
                // read viewEnabled
                viewEnabledBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewEnabled);
        }
        // One listener serves five views, so the handler must tell them apart by the view it is
        // passed. A null listener is passed through to every view.
        if ((dirtyFlags & 0x6L) != 0) {
            this.backIv.setOnClickListener(clickListener);
            this.clockwiseIv.setOnClickListener(clickListener);
            this.confirmBt.setOnClickListener(clickListener);
            this.counterClockwiseIv.setOnClickListener(clickListener);
            this.invokeIv.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                // Only the two rotate views follow viewEnabled. Back, confirm and invoke are not
                // touched here.
                CustomBindAdapter.setViewEnable(this.clockwiseIv, viewEnabledBoolean0);
                CustomBindAdapter.setViewEnable(this.counterClockwiseIv, viewEnabledBoolean0);
        }
    }
}

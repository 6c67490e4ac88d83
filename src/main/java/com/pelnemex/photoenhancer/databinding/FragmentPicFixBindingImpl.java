/*
 * Maps the fragment_pic_fix view tree into typed fields and keeps two inputs, a fix-type Integer
 * and a click listener, in step with those views. Each setter records a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later reads and clears those bits and updates only the views
 * that depend on what changed. Bit 0x1 marks the fix type, 0x2 the listener and 0x4 a full
 * refresh, which invalidateAll sets before the first pass so every view gets filled.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.photoenhancer.R;

public class FragmentPicFixBindingImpl extends FragmentPicFixBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with no binding expression are found by id alone, and the number stored with each
        // id is its slot in the array that mapBindings fills. Those slots follow the root at 0 and
        // the tagged views at 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_rl, 5);
        sViewsWithIds.put(R.id.ad_splash_container, 6);
    }

    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentPicFixBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and returns a 7-slot array indexed as above, which the
        // private constructor hands out to the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentPicFixBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[4]
                , (android.widget.RelativeLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatButton) bindings[2]
                , (com.pelnemex.photoenhancer.ui.widget.ZipperView) bindings[3]
        );
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.goHomeIv.setTag(null);
        this.handleForFreeMd.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saveMd.setTag(null);
        this.zipperView.setTag(null);
        // setRootTag links this binding to its root view so the binding can be looked up from that
        // view later.
        setRootTag(root);
        // Marks everything dirty, so the first pass sets the text and listeners even though no
        // setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here because 0x4 lies inside both masks that
            // executeBindings tests, 0x5 and 0x6.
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
        // Variable ids 4 and 1 lead to the two setters. An unknown id returns false so the caller
        // knows nothing was set, and a value of the wrong type throws ClassCastException.
        if (4 == variableId) {
            setFixType((java.lang.Integer) variable);
        } else if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFixType(@Nullable java.lang.Integer FixType) {
        this.mFixType = FixType;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 4 matches the id that setVariable accepts for the fix type, so observers of
        // this binding hear about the change.
        notifyPropertyChanged(4);
        super.requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int safeUnboxFixType = 0;
        boolean isFreeType = false;
        boolean isTransformType = false;
        String handleForFreeText = null;
        String zipperRightText = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Integer fixType = mFixType;

        // Mask 0x5 means the fix type changed or a full refresh is due. For example, setFixType(4)
        // sets 0x1, so this block runs and picks the after_transform label, while a listener-only
        // change (0x2) skips it.
        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns a null fix type into 0, so when no fix type has been set the button
            // shows the view-ads text.
            safeUnboxFixType = androidx.databinding.ViewDataBinding.safeUnbox(fixType);
            // fix type 0 offers the ad-supported free handling
            isFreeType = safeUnboxFixType == 0;
            // fix type 4 is a transformation rather than a repair
            isTransformType = safeUnboxFixType == 4;
            if((dirtyFlags & 0x5L) != 0) {
                if(isFreeType) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isTransformType) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            handleForFreeText = isFreeType
                    ? handleForFreeMd.getResources().getString(R.string.view_ads_for_handle_free)
                    : handleForFreeMd.getResources().getString(R.string.key_free_for_member);
            zipperRightText = isTransformType
                    ? zipperView.getResources().getString(R.string.after_transform)
                    : zipperView.getResources().getString(R.string.after_repair);
        }

        // Mask 0x6 means the listener changed or a full refresh is due. One listener goes to the
        // home icon, the save button and, through CustomBindAdapter.setOnClick, the free-handling
        // button, so a single handler receives clicks from all three.
        if ((dirtyFlags & 0x6L) != 0) {
                this.goHomeIv.setOnClickListener(clickListener);
                com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setOnClick(this.handleForFreeMd, clickListener);
                this.saveMd.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // When 0x5 is clear the two strings above stay null, and this block is skipped, so
            // null never reaches the views.
            TextViewBindingAdapter.setText(this.handleForFreeMd, handleForFreeText);
            this.zipperView.setZipperRightText(zipperRightText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

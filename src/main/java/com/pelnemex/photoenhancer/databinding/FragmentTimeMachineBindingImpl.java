/*
 * Fills the time machine layout's eleven view slots and keeps a dirty bit mask for its two
 * variables, fixType and the click listener. Each setter stores a value, sets a bit and requests a
 * rebind. executeBindings reads and clears the mask, then writes only what the set bits cover: the
 * three button listeners, and the unlock button's text chosen from fixType. There are no nested
 * bindings and no observed fields, so onFieldChange never reports a change.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the time machine screen: fixType picks the text of the unlock button
 * (view_ads_for_handle_free for type 0, key_free_for_member otherwise) and the click listener
 * goes to the home, save and unlock buttons.
 */
public class FragmentTimeMachineBindingImpl extends FragmentTimeMachineBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This screen has no included layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 are the tagged buttons; the views below have ids only.
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.header_rl, 4);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.zipper_view, 5);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.control_bottom, 6);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.yong_tv, 7);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.seek_bar, 8);
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.old_tv, 9);
        // Slot 10 is the highest index, which sets the array size of 11 passed to mapBindings.
        sViewsWithIds.put(com.pelnemex.photoenhancer.R.id.ad_splash_container, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentTimeMachineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds slot 0 for the root plus slots 1 to 10; views with neither a tag nor an
        // id are not kept.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentTimeMachineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing here is observed, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (com.xw.repo.BubbleSeekBar) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (com.pelnemex.photoenhancer.ui.widget.ZipperViewForTimeMachine) bindings[5]
            );
        // Only the tagged buttons and the root carry tags, and they are cleared after mapping; the
        // id-only views are left untouched.
        this.goHomeIv.setTag(null);
        this.handleForFreeMd.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveMd.setTag(null);
        setRootTag(root);
        // Sets the catch-all bit so the first pass writes both the listeners and the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls in both masks used by executeBindings, 0x5 and 0x6, so every block
                // runs.
                mDirtyFlags = 0x4L;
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
        // Unknown ids return false and leave the state unchanged.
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
        this.mFixType = FixType;
        synchronized(this) {
            // Bit 0x1 falls only in mask 0x5, so only the unlock text is recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.pelnemex.photoenhancer.BR.fixType);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0x6, so only the three listeners are reset.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.pelnemex.photoenhancer.BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so every call falls through to false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setter called during binding marks the
            // next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer fixType = mFixType;
        int androidxDatabindingViewDataBindingSafeUnboxFixType = 0;
        boolean fixTypeInt0 = false;
        java.lang.String fixTypeInt0HandleForFreeMdAndroidStringViewAdsForHandleFreeHandleForFreeMdAndroidStringKeyFreeForMember = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        // safeUnbox maps a null fixType to 0, so null behaves like type 0 and shows
        // view_ads_for_handle_free; fixType 2, for example, gives key_free_for_member.
        if ((dirtyFlags & 0x5L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(fixType)
                androidxDatabindingViewDataBindingSafeUnboxFixType = androidx.databinding.ViewDataBinding.safeUnbox(fixType);


                // read androidx.databinding.ViewDataBinding.safeUnbox(fixType) == 0
                fixTypeInt0 = (androidxDatabindingViewDataBindingSafeUnboxFixType) == (0);
            if((dirtyFlags & 0x5L) != 0) {
                if(fixTypeInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(fixType) == 0 ? @string/view_ads_for_handle_free : @string/key_free_for_member
                fixTypeInt0HandleForFreeMdAndroidStringViewAdsForHandleFreeHandleForFreeMdAndroidStringKeyFreeForMember = ((fixTypeInt0) ? (handleForFreeMd.getResources().getString(com.pelnemex.photoenhancer.R.string.view_ads_for_handle_free)) : (handleForFreeMd.getResources().getString(com.pelnemex.photoenhancer.R.string.key_free_for_member)));
        }
        // handleForFreeMd gets the listener through CustomBindAdapter.setOnClick, while the other
        // two buttons use setOnClickListener directly.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.goHomeIv.setOnClickListener(clickListener);
            com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter.setOnClick(this.handleForFreeMd, clickListener);
            this.saveMd.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // When both blocks run, the text is set after the listeners;
            // TextViewBindingAdapter.setText skips the write if the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.handleForFreeMd, fixTypeInt0HandleForFreeMdAndroidStringViewAdsForHandleFreeHandleForFreeMdAndroidStringKeyFreeForMember);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fixType
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(fixType) == 0 ? @string/view_ads_for_handle_free : @string/key_free_for_member
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(fixType) == 0 ? @string/view_ads_for_handle_free : @string/key_free_for_member
    flag mapping end*/
}

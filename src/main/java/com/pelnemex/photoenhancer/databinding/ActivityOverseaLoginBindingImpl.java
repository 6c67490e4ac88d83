/*
 * Binds three variables onto the views of the oversea login layout: a click listener, a processing
 * flag and a login type. Each setter stores its value, ORs one bit into mDirtyFlags under the
 * object lock, notifies property observers and requests a rebind. executeBindings later takes and
 * clears the bits in one locked step, then updates only the view groups whose inputs changed. The
 * processing flag enables or disables the three clickable rows, and the login type picks which of
 * two progress bars is shown. mDirtyFlags is the only state shared between the setters and
 * executeBindings, and synchronized(this) guards every access to it.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.photoenhancer.R;

/**
 * Dirty bits: 0x1 clickListener, 0x2 isProcessing, 0x4 loginType, 0x8 full rebind.
 */
public class ActivityOverseaLoginBindingImpl extends ActivityOverseaLoginBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id map sends policyTv to slot 7, so mapBindings stores it at bindings[7] and it
        // reaches the base class as a public field; no expression here binds to it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.policyTv, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    public ActivityOverseaLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into an array of 8 slots: 0 to 6 for the views the
        // layout tags for binding, 7 for policyTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityOverseaLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings found these views by their layout tags, and each tag is cleared once the
        // view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // A full rebind is marked here, so the first executeBindings applies all three variables
        // even if no setter is ever called, using their null defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing any pending bits; 0x8 lies inside each
                // mask used by executeBindings (0x9, 0xa and 0xc), so every branch runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from a setter or invalidateAll until the next executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1, 9 and 10 route to the typed setters, whose casts throw ClassCastException on a
        // value of the wrong type; any other id returns false and changes nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (9 == variableId) {
            setIsProcessing((java.lang.Boolean) variable);
        }
        else if (10 == variableId) {
            setLoginType((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written outside the lock, which only guards mDirtyFlags.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings; it does not run it at once, so several setter
        // calls in a row fold into one pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setIsProcessing(@Nullable java.lang.Boolean IsProcessing) {
        this.mIsProcessing = IsProcessing;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setLoginType(@Nullable java.lang.Integer LoginType) {
        this.mLoginType = LoginType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags together means a setter that runs during the rest of
            // this pass sets a fresh bit and schedules another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Boolean isProcessing = mIsProcessing;
        java.lang.Integer loginType = mLoginType;
        boolean isProcessingSafeUnbox = false;
        boolean loginEnabled = false;
        int loginTypeSafeUnbox = 0;
        int facebookProgressVisibility = 0;
        int googleProgressVisibility = 0;

        // Mask 0xa is the isProcessing bit (0x2) or the full rebind bit (0x8); safeUnbox turns
        // null into false, so a null isProcessing leaves the rows enabled.
        if ((dirtyFlags & 0xaL) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isProcessing)
                isProcessingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isProcessing);

                // read !(androidx.databinding.ViewDataBinding.safeUnbox(isProcessing))
                loginEnabled = !isProcessingSafeUnbox;
        }
        // Mask 0xc is the loginType bit (0x4) or the full rebind bit; for example, loginType 2
        // yields GONE for mboundView3 and VISIBLE for mboundView5.
        if ((dirtyFlags & 0xcL) != 0) {

                // A null loginType counts as 0, which hides both spinners.
                loginTypeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(loginType);

                // read loginType == 1 ? View.VISIBLE : View.GONE
                facebookProgressVisibility = ((loginTypeSafeUnbox) == (1)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read loginType == 2 ? View.VISIBLE : View.GONE
                googleProgressVisibility = ((loginTypeSafeUnbox) == (2)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(clickListener);
            // One listener serves the image at slot 1 and the rows at slots 2, 4 and 6, so it must
            // tell clicks apart by view id; mask 0x9 is the clickListener bit or the full rebind
            // bit.
            this.mboundView2.setOnClickListener(clickListener);
            this.mboundView4.setOnClickListener(clickListener);
            this.mboundView6.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.mboundView2.setEnabled(loginEnabled);
            // The three rows share one enabled state, so all of them turn off together while
            // isProcessing is true; mboundView1 is not touched here.
            this.mboundView4.setEnabled(loginEnabled);
            this.mboundView6.setEnabled(loginEnabled);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.mboundView3.setVisibility(facebookProgressVisibility);
            // Each progress bar matches exactly one loginType value, and any other value, such as
            // 0 or 3, hides both.
            this.mboundView5.setVisibility(googleProgressVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): isProcessing
        flag 2 (0x4L): loginType
        flag 3 (0x8L): null
    flag mapping end*/
}

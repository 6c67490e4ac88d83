/*
 * Connects the email login layout's views to three variables: a click listener, an email string
 * and an isLogin flag. Each setter stores its value, sets its own dirty bit under the lock and
 * requests a rebind. executeBindings later takes and clears all bits at once and updates only the
 * views whose bits are set. isLogin picks between login and register texts for the title and the
 * progress button and shows or hides mboundView4, email fills mboundView3, and the listener goes
 * on mboundView1 and mboundView4. The constructor calls invalidateAll, so the first pass fills
 * every view.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.photoenhancer.R;

/**
 * Dirty bits: 0x1 clickListener, 0x2 email, 0x4 isLogin, 0x8 full rebind; 0x10 and 0x20 record
 * which texts isLogin chose.
 */
public class ActivityEmailLoginBindingImpl extends ActivityEmailLoginBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // loginEdit is found by its id and placed in slot 6; the other views are found through
        // their binding tags, so they need no entry here.
        sViewsWithIds.put(R.id.loginEdit, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ActivityEmailLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, slots 0 through 6, which matches the highest index
        // the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityEmailLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable object is watched, so onFieldChange never
        // has a field to handle.
        super(bindingComponent, root, 0
            , (com.pelnemex.photoenhancer.ui.widget.LoginEditTextView) bindings[6]
            , (com.pelnemex.photoenhancer.ui.widget.MaterialProgressButton) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the view's tag is free after
        // construction.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.progressBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 alone satisfies each mask tested in
                // executeBindings (0x9, 0xc and 0xa).
                mDirtyFlags = 0x8L;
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
        // Any id other than 1, 2 or 7 returns false and changes nothing; a value of the wrong type
        // for a known id throws ClassCastException at the cast.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setEmail((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setIsLogin((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the bit is set, so a pass that sees the bit also reads the
        // new value.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners of this binding that clickListener changed; the views
        // themselves change only in the later executeBindings pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setEmail(@Nullable java.lang.String Email) {
        this.mEmail = Email;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setIsLogin(@Nullable java.lang.Boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String email = mEmail;
        java.lang.Boolean isLogin = mIsLogin;
        boolean isLoginSafeUnbox = false;
        java.lang.String titleText = null;
        java.lang.String buttonText = null;
        int forgetPwdTvVisibility = 0;

        // 0xc means isLogin changed or a full rebind is pending. For example, setIsLogin(null)
        // sets 0x4, safeUnbox turns null into false, and the register title and button text are
        // chosen while mboundView4 becomes GONE.
        if ((dirtyFlags & 0xcL) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isLogin)
                isLoginSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isLogin);
            if((dirtyFlags & 0xcL) != 0) {
                if(isLoginSafeUnbox) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read isLogin ? @string/email_login_title_login : @string/email_login_title_register
                titleText = ((isLoginSafeUnbox) ? (mboundView2.getResources().getString(R.string.email_login_title_login)) : (mboundView2.getResources().getString(R.string.email_login_title_register)));
                // read isLogin ? @string/email_login_button_login : @string/email_login_button_register
                buttonText = ((isLoginSafeUnbox) ? (progressBtn.getResources().getString(R.string.email_login_button_login)) : (progressBtn.getResources().getString(R.string.email_login_button_register)));
                // read isLogin ? View.VISIBLE : View.GONE
                forgetPwdTvVisibility = ((isLoginSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(clickListener);
            // Both views share the same listener, so a null listener clears the click handler on
            // both.
            this.mboundView4.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, titleText);
            // VISIBLE only when isLogin unboxes to true; null and false both give GONE.
            this.mboundView4.setVisibility(forgetPwdTvVisibility);
            this.progressBtn.setButtonText(buttonText);
        }
        // 0xa means email changed or a full rebind is pending; a change to isLogin alone leaves
        // mboundView3's text as it is.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, email);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): email
        flag 2 (0x4L): isLogin
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(isLogin) is false
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(isLogin) is true
    flag mapping end*/
}

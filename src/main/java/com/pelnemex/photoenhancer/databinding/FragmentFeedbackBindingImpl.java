/*
 * Implements the feedback screen's two-way binding. The view model's email and message
 * ObservableFields are pushed into the two edit texts, text typed there is written back through
 * two InverseBindingListeners, and one click listener is shared by the back image and the send
 * button. Every setter and observed field change ORs a bit into mDirtyFlags under the object's
 * lock and asks for a rebind. executeBindings later takes and clears those bits and updates only
 * the views whose mask they hit.
 */
package com.pelnemex.photoenhancer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.R;

public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression are looked up by id and placed at array
     * slots 5 to 8; slots 0 to 4 hold the views with expressions, which is why the constructor
     * clears only those five tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 5);
        sViewsWithIds.put(R.id.titleLayout, 6);
        sViewsWithIds.put(R.id.titleTv, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }

    public FragmentFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 9-slot array, one slot per view this binding
        // keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable slots: slot 0 for email and slot 1 for message,
        // as registered in executeBindings and decoded in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (com.pelnemex.photoenhancer.ui.widget.StatusView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // The tags on slots 0 to 4 served only to locate these views during mapping, so they are
        // cleared once the references are held.
        this.backIv.setTag(null);
        this.contentEditTv.setTag(null);
        this.emailEditTv.setTag(null);
        this.rootView.setTag(null);
        this.sendFeedbackBt.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which is also the only kind of pass that installs the
        // text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 is part of every mask in executeBindings,
                // so each branch runs and any other bit would add nothing.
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
        // Ids 1 and 3 are the property ids the setters pass to notifyPropertyChanged; any other id
        // changes nothing and returns false, and a value of the wrong type fails the cast.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (3 == variableId) {
            setFeedbackViewModel((com.pelnemex.photoenhancer.ui.feedback.viewmodel.FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the bit is set, so a pass that sees bit 0x4 reads the new
        // listener.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setFeedbackViewModel(@Nullable com.pelnemex.photoenhancer.ui.feedback.viewmodel.FeedbackViewModel FeedbackViewModel) {
        this.mFeedbackViewModel = FeedbackViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFeedbackViewModelEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFeedbackViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeedbackViewModelEmail(androidx.databinding.ObservableField<java.lang.String> FeedbackViewModelEmail, int fieldId) {
        // Only fieldId 0, a change to the whole field, marks the email bit; other property ids
        // return false, so the base class schedules no rebind for them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedbackViewModelMessage(androidx.databinding.ObservableField<java.lang.String> FeedbackViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String feedbackViewModelMessageGet = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String feedbackViewModelEmailGet = null;
        com.pelnemex.photoenhancer.ui.feedback.viewmodel.FeedbackViewModel feedbackViewModel = mFeedbackViewModel;
        androidx.databinding.ObservableField<java.lang.String> feedbackViewModelEmail = null;
        androidx.databinding.ObservableField<java.lang.String> feedbackViewModelMessage = null;

        // 0x1b combines email, message, view model and invalidate-all. For example, a change to
        // only the email field sets 0x1, which passes this test and 0x19 but fails 0x1a, so only
        // the email is re-read and only emailEditTv gets new text.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (feedbackViewModel != null) {
                        // read feedbackViewModel.email
                        feedbackViewModelEmail = feedbackViewModel.getEmail();
                    }
                    // Runs even when the view model or its field is null, moving the slot 0
                    // observer onto the current field so that a replaced view model stops driving
                    // this view.
                    updateRegistration(0, feedbackViewModelEmail);

                if (feedbackViewModelEmail != null) {
                    // read feedbackViewModel.email.get()
                    feedbackViewModelEmailGet = feedbackViewModelEmail.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (feedbackViewModel != null) {
                        // read feedbackViewModel.message
                        feedbackViewModelMessage = feedbackViewModel.getMessage();
                    }
                    updateRegistration(1, feedbackViewModelMessage);

                if (feedbackViewModelMessage != null) {
                    // read feedbackViewModel.message.get()
                    feedbackViewModelMessageGet = feedbackViewModelMessage.get();
                }
            }
        }
        // 0x14 is the click-listener bit plus invalidate-all; the same listener, possibly null,
        // goes to both the back image and the send button.
        if ((dirtyFlags & 0x14L) != 0) {

            this.backIv.setOnClickListener(clickListener);
            this.sendFeedbackBt.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentEditTv, feedbackViewModelMessageGet);
        }
        // Watchers are attached only on a full invalidation, so a later view model swap keeps the
        // existing watchers, which read mFeedbackViewModel afresh on every edit.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contentEditTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, contentEditTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEditTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailEditTvandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailEditTv, feedbackViewModelEmailGet);
        }
    }
    // Listener Stub Implementations
    private InverseBindingListener contentEditTvandroidTextAttrChanged = new InverseBindingListener() {
        // Reads the current text of contentEditTv and stores it in the view model's message field;
        // if the view model or that field is null, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of feedbackViewModel.message.get()
            //         is feedbackViewModel.message.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(contentEditTv);
            // localize variables for thread safety
            // feedbackViewModel.message
            androidx.databinding.ObservableField<java.lang.String> feedbackViewModelMessage = null;
            // feedbackViewModel != null
            boolean feedbackViewModelJavaLangObjectNull = false;
            // feedbackViewModel
            com.pelnemex.photoenhancer.ui.feedback.viewmodel.FeedbackViewModel feedbackViewModel = mFeedbackViewModel;



            feedbackViewModelJavaLangObjectNull = (feedbackViewModel) != (null);
            if (feedbackViewModelJavaLangObjectNull) {




                feedbackViewModelMessage = feedbackViewModel.getMessage();

                boolean feedbackViewModelMessageJavaLangObjectNull = false;



                feedbackViewModelMessageJavaLangObjectNull = (feedbackViewModelMessage) != (null);
                if (feedbackViewModelMessageJavaLangObjectNull) {




                    // When the value differs, setting the field notifies its observers, which sets
                    // bit 0x2 through onFieldChange and schedules a pass that writes this text
                    // back to contentEditTv.
                    feedbackViewModelMessage.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener emailEditTvandroidTextAttrChanged = new InverseBindingListener() {
        // Same path for emailEditTv and the email field, which maps to dirty bit 0x1.
        @Override
        public void onChange() {
            // Inverse of feedbackViewModel.email.get()
            //         is feedbackViewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailEditTv);
            // localize variables for thread safety
            // feedbackViewModel != null
            boolean feedbackViewModelJavaLangObjectNull = false;
            // feedbackViewModel.email
            androidx.databinding.ObservableField<java.lang.String> feedbackViewModelEmail = null;
            // feedbackViewModel
            com.pelnemex.photoenhancer.ui.feedback.viewmodel.FeedbackViewModel feedbackViewModel = mFeedbackViewModel;



            feedbackViewModelJavaLangObjectNull = (feedbackViewModel) != (null);
            if (feedbackViewModelJavaLangObjectNull) {




                feedbackViewModelEmail = feedbackViewModel.getEmail();

                boolean feedbackViewModelEmailJavaLangObjectNull = false;



                feedbackViewModelEmailJavaLangObjectNull = (feedbackViewModelEmail) != (null);
                if (feedbackViewModelEmailJavaLangObjectNull) {




                    feedbackViewModelEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feedbackViewModel.email
        flag 1 (0x2L): feedbackViewModel.message
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): feedbackViewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}

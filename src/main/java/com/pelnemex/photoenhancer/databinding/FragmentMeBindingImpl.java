/*
 * Binds the profile screen layout to a MeViewModel and a click listener. Setters and observed
 * field changes set bits in mDirtyFlags and request a rebind. executeBindings later reads those
 * bits and updates only the affected views. The view model's userInfo drives the avatar, nickname,
 * uid and login button, its isOversea drives three contact views, and the listener goes to four
 * views. The bits are 0x1 userInfo value changed, 0x2 isOversea changed, 0x4 view model replaced,
 * 0x8 listener replaced and 0x10 full invalidation.
 */
package com.pelnemex.photoenhancer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.photoenhancer.R;
import com.pelnemex.photoenhancer.data.binding.adapter.CustomBindAdapter;
import com.pelnemex.photoenhancer.ui.me.viewmodel.MeViewModel;

import unnamed.UserInfo2;
import unnamed.UserProfile;

public class FragmentMeBindingImpl extends FragmentMeBinding {

    /**
     * No included layouts, so mapBindings gets null for the includes table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no bound expression go into slots 9 to 14 of the bindings array;
        // the tagged bound views use slots 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_cl, 9);
        sViewsWithIds.put(R.id.gl, 10);
        sViewsWithIds.put(R.id.vipLogoIv, 11);
        sViewsWithIds.put(R.id.vip_rl, 12);
        sViewsWithIds.put(R.id.vip_hint_tv, 13);
        sViewsWithIds.put(R.id.recyclerView, 14);
    }

    /**
     * The root (slot 0) and the image in slot 7 have no field in the base class, so this class
     * keeps them; slot 7's visibility follows isOversea.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView7;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public FragmentMeBindingImpl(@Nullable DataBindingComponent aBindingComponent, @NonNull View root) {
        // Walks the inflated tree once and fills a 15-element array (slots 0 to 14) from view tags
        // and sViewsWithIds.
        this(aBindingComponent, root, ViewDataBinding.mapBindings(aBindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentMeBindingImpl(DataBindingComponent aBindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: id 0 for vm.userInfo and id 1 for
        // vm.isOversea, matching onFieldChange.
        super(aBindingComponent, root, 2
                , (io.github.treech.roundImage.CircleImageView) bindings[1]
                , (io.github.treech.alpha.AlphaTextView) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (io.github.treech.alpha.AlphaTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatButton) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (io.github.treech.alpha.AlphaTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
                , (android.widget.RelativeLayout) bindings[12]
        );
        // Clears the tags mapBindings used to locate bound views; setRootTag then links the root
        // to this binding.
        this.avatarIv.setTag(null);
        this.consumerHotlineTv.setTag(null);
        this.joinQQGroup.setTag(null);
        this.loginMd.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.nickNameTv.setTag(null);
        this.uidTv.setTag(null);
        this.vipHintBt.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings refresh every view even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so a full invalidation runs all
            // blocks.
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
        // Id 13 is the one setVm announces and id 1 the one setClickListener announces; any other
        // id returns false.
        if (13 == variableId) {
            setVm((com.pelnemex.photoenhancer.ui.me.viewmodel.MeViewModel) variable);
        } else if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.pelnemex.photoenhancer.ui.me.viewmodel.MeViewModel Vm) {
        // Bit 0x4 makes the next pass read both observable fields from the new view model and
        // register them again.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Only 0x8 is set, and 0x8 & 0x17 is 0, so the next pass rebinds the four listeners
        // without reading the view model.
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids come from the updateRegistration calls in executeBindings; unknown ids return
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeVmUserInfo((androidx.databinding.ObservableField<unnamed.UserInfo2>) object, fieldId);
            case 1:
                return onChangeVmIsOversea((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmUserInfo(androidx.databinding.ObservableField<unnamed.UserInfo2> VmUserInfo, int fieldId) {
        // An ObservableField reports a change of its value with field id 0, and only that id sets
        // the userInfo bit; true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsOversea(androidx.databinding.ObservableField<java.lang.Boolean> VmIsOversea, int fieldId) {
        // Same rule as onChangeVmUserInfo, but it sets the isOversea bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while views are
        // updated sets a fresh bit for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MeViewModel vm = mVm;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String vmUserInfoNickname = null;
        java.lang.String vmUserInfoHeadImageUrl = null;
        boolean vmIsLoggedIn = false;
        boolean vmIsNotLoggedIn = false;
        boolean vmIsNotOversea = false;

        // 0x17 joins the bits that need view-model reads (0x1, 0x2, 0x4, 0x10); a listener change
        // alone skips them.
        if ((dirtyFlags & 0x17L) != 0) {
            // 0x15 is userInfo, view model or full invalidation. Example: an isOversea change sets
            // only 0x2, and 0x2 & 0x15 is 0, so user info is not read again.
            if ((dirtyFlags & 0x15L) != 0) {
                ObservableField<UserInfo2> vmUserInfoField = null;
                if (vm != null) {
                    // read vm.userInfo
                    vmUserInfoField = vm.getUserInfo();
                }
                // Registers the current userInfo field, which may be null, under local id 0 so its
                // later changes reach onChangeVmUserInfo.
                updateRegistration(0, vmUserInfoField);

                UserInfo2 vmUserInfo = null;
                if (vmUserInfoField != null) {
                    // read vm.userInfo.get()
                    vmUserInfo = vmUserInfoField.get();
                }

                // Logged-in only means a user info value is present. A null profile still shows
                // the nickname and uid views, with null text and avatar URL.
                vmIsLoggedIn = vmUserInfo != null;
                vmIsNotLoggedIn = vmUserInfo == null;

                UserProfile vmUserInfoProfile = null;
                if (vmUserInfo != null) {
                    // read vm.userInfo.get().profile
                    vmUserInfoProfile = vmUserInfo.getProfile();
                }
                if (vmUserInfoProfile != null) {
                    // read vm.userInfo.get().profile.nickname
                    vmUserInfoNickname = vmUserInfoProfile.getNickname();
                    // read vm.userInfo.get().profile.headImageUrl
                    vmUserInfoHeadImageUrl = vmUserInfoProfile.getHeadImageUrl();
                }
            }

            // 0x16 is isOversea, view model or full invalidation.
            if ((dirtyFlags & 0x16L) != 0) {
                ObservableField<Boolean> vmIsOverseaField = null;
                if (vm != null) {
                    // read vm.isOversea
                    vmIsOverseaField = vm.isOversea();
                }
                // Registers isOversea under local id 1. safeUnbox turns a missing view model,
                // field or value into false, so those cases count as not oversea and the contact
                // views are shown.
                updateRegistration(1, vmIsOverseaField);

                // read !vm.isOversea.get()
                vmIsNotOversea = !ViewDataBinding.safeUnbox(vmIsOverseaField != null ? vmIsOverseaField.get() : null);
            }
        }
        // Same mask as the user-info read, so these views change only when their values were
        // recomputed; a null URL falls back to the default avatar drawable.
        if ((dirtyFlags & 0x15L) != 0) {
            CustomBindAdapter.imageUrl(this.avatarIv, vmUserInfoHeadImageUrl, R.drawable.ic_avatar_default);
            CustomBindAdapter.setVisibility(this.loginMd, vmIsNotLoggedIn);
            TextViewBindingAdapter.setText(this.nickNameTv, vmUserInfoNickname);
            CustomBindAdapter.setVisibility(this.nickNameTv, vmIsLoggedIn);
            CustomBindAdapter.setVisibility(this.uidTv, vmIsLoggedIn);
        }
        // 0x18 is listener replaced or full invalidation; a null listener is passed on as it is.
        if ((dirtyFlags & 0x18L) != 0) {
            this.consumerHotlineTv.setOnClickListener(clickListener);
            this.joinQQGroup.setOnClickListener(clickListener);
            CustomBindAdapter.setOnClick(this.loginMd, clickListener);
            this.vipHintBt.setOnClickListener(clickListener);
        }
        // All three contact views share one visibility value derived from isOversea.
        if ((dirtyFlags & 0x16L) != 0) {
            CustomBindAdapter.setVisibility(this.consumerHotlineTv, vmIsNotOversea);
            CustomBindAdapter.setVisibility(this.joinQQGroup, vmIsNotOversea);
            CustomBindAdapter.setVisibility(this.mboundView7, vmIsNotOversea);
        }
    }
}

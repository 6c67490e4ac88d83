/*
 * Hands out the NavDirections for leaving the settings screen: an argument-free action to the
 * unregister screen, keyed only by its action id, and the graph-wide start action, which is
 * delegated to NavGraphDirections so this screen yields the same action as the others.
 */
package com.pelnemex.photoenhancer.ui.setting.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the settings screen.
 */
public class SettingFragmentDirections {
    private SettingFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionSettingFragmentToUnRegisterFragment() {
        return new ActionOnlyNavDirections(R.id.action_settingFragment_to_unRegisterFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

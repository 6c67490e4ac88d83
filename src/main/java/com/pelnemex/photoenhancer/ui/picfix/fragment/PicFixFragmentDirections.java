/*
 * Builds the two navigation actions that leave the fix result screen. Buying VIP is an
 * ActionOnlyNavDirections that carries only its action id, and the global start action is taken
 * from NavGraphDirections.
 */
package com.pelnemex.photoenhancer.ui.picfix.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the fix result screen.
 */
public class PicFixFragmentDirections {
    private PicFixFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionPicFixFragmentToBuyVipFragment() {
        return new ActionOnlyNavDirections(R.id.action_picFixFragment_to_buyVipFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

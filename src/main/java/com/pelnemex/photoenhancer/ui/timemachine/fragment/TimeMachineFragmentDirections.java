/*
 * Hands out the NavDirections for leaving the time machine screen: an argument-free action to the
 * buy VIP screen, identified only by its action id, and the graph-wide start action delegated to
 * NavGraphDirections.
 */
package com.pelnemex.photoenhancer.ui.timemachine.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the time machine screen.
 */
public class TimeMachineFragmentDirections {
    private TimeMachineFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionTimeMachineFragmentToBuyVipFragment() {
        return new ActionOnlyNavDirections(R.id.action_timeMachineFragment_to_buyVipFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

package com.pelnemex.photoenhancer.ui.main.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the main screen.
 */
public class MainFragmentDirections {
    private MainFragmentDirections() {
    }

    @NonNull
    public static MainFragmentDirections$ActionMainFragmentToPhotoWallFragment actionMainFragmentToPhotoWallFragment() {
        return new MainFragmentDirections$ActionMainFragmentToPhotoWallFragment();
    }

    @NonNull
    public static MainFragmentDirections$ActionMainFragmentToPicFixPreviewFragment actionMainFragmentToPicFixPreviewFragment() {
        return new MainFragmentDirections$ActionMainFragmentToPicFixPreviewFragment();
    }

    @NonNull
    public static MainFragmentDirections$ActionMainFragmentToFeedbackFragment actionMainFragmentToFeedbackFragment() {
        return new MainFragmentDirections$ActionMainFragmentToFeedbackFragment();
    }

    @NonNull
    public static NavDirections actionMainFragmentToSettingFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_settingFragment);
    }

    @NonNull
    public static NavDirections actionMainFragmentToAboutFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_aboutFragment);
    }

    @NonNull
    public static NavDirections actionMainFragmentToBuyVipFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_buyVipFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

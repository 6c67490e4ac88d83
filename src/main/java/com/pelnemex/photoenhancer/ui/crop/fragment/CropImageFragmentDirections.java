/*
 * Static factories for the NavDirections this screen may navigate with; a private constructor
 * keeps the class from being instantiated.
 */
package com.pelnemex.photoenhancer.ui.crop.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the crop screen.
 */
public class CropImageFragmentDirections {
    private CropImageFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCropImageFragmentToPicFixFragment() {
        // ActionOnlyNavDirections carries the action id with an empty argument bundle.
        return new ActionOnlyNavDirections(R.id.action_cropImageFragment_to_picFixFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        // Delegates to the graph-level action of the same name.
        return NavGraphDirections.actionGlobalStart();
    }
}

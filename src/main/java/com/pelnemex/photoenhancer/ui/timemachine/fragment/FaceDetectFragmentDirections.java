/*
 * Hands out the NavDirections for leaving the face detect screen: an argument-free action to the
 * time machine screen, identified only by its action id, and the graph-wide start action delegated
 * to NavGraphDirections.
 */
package com.pelnemex.photoenhancer.ui.timemachine.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the face detect screen.
 */
public class FaceDetectFragmentDirections {
    private FaceDetectFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionFaceDetectFragmentToTimeMachineFragment() {
        return new ActionOnlyNavDirections(R.id.action_faceDetectFragment_to_timeMachineFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

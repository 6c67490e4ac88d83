/*
 * Static factories for the NavDirections this screen may navigate with; the private constructor
 * prevents instances.
 */
package com.pelnemex.photoenhancer.ui.eraser.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the eraser screen.
 */
public class AiEraserFragmentDirections {
    private AiEraserFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionAiEraserFragmentToAiEraserResultFragment() {
        // Carries only the action id; the target screen gets no arguments from it.
        return new ActionOnlyNavDirections(R.id.action_aiEraserFragment_to_aiEraserResultFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        // Returns whatever NavGraphDirections.actionGlobalStart() returns, so this and the
        // graph-level action match.
        return NavGraphDirections.actionGlobalStart();
    }
}

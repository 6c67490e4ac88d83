/*
 * Static factories for the two navigation actions that leave the eraser result screen. Buying VIP
 * is an ActionOnlyNavDirections that carries only its action id. The global start action is taken
 * unchanged from NavGraphDirections.
 */
package com.pelnemex.photoenhancer.ui.eraser.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the eraser result screen.
 */
public class AiEraserResultFragmentDirections {
    private AiEraserResultFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionAiEraserResultFragmentToBuyVipFragment() {
        return new ActionOnlyNavDirections(R.id.action_aiEraserResultFragment_to_buyVipFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

/*
 * Static factories for the graph's global actions; the private constructor prevents instances. The
 * action returned here carries no arguments.
 */
package com.pelnemex.photoenhancer;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * The global actions of the navigation graph.
 */
public class NavGraphDirections {
    private NavGraphDirections() {
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return new ActionOnlyNavDirections(R.id.action_global_start);
    }
}

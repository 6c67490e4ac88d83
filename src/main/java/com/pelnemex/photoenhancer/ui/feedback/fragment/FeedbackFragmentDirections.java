package com.pelnemex.photoenhancer.ui.feedback.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;

/**
 * The navigation actions that leave the feedback screen.
 */
public class FeedbackFragmentDirections {
    private FeedbackFragmentDirections() {
    }

    @NonNull
    public static FeedbackFragmentDirections$ActionFeedbackFragmentToPhotoWallFragment actionFeedbackFragmentToPhotoWallFragment() {
        return new FeedbackFragmentDirections$ActionFeedbackFragmentToPhotoWallFragment();
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

package com.pelnemex.photoenhancer.ui.picfix.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;

/**
 * The navigation actions that leave the sample preview screen.
 */
public class PicFixPreviewFragmentDirections {
    private PicFixPreviewFragmentDirections() {
    }

    @NonNull
    public static PicFixPreviewFragmentDirections$ActionPicFixPreviewFragmentToPhotoWallFragment actionPicFixPreviewFragmentToPhotoWallFragment() {
        return new PicFixPreviewFragmentDirections$ActionPicFixPreviewFragmentToPhotoWallFragment();
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

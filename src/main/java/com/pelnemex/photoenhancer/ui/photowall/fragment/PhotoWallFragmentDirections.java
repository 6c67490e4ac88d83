package com.pelnemex.photoenhancer.ui.photowall.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

/**
 * The navigation actions that leave the photo wall.
 */
public class PhotoWallFragmentDirections {
    private PhotoWallFragmentDirections() {
    }

    @NonNull
    public static PhotoWallFragmentDirections$ActionPhotoFragmentToCropImageFragment actionPhotoFragmentToCropImageFragment() {
        return new PhotoWallFragmentDirections$ActionPhotoFragmentToCropImageFragment();
    }

    @NonNull
    public static NavDirections actionPhotoFragmentToAiEraserFragment() {
        return new ActionOnlyNavDirections(R.id.action_photoFragment_to_aiEraserFragment);
    }

    @NonNull
    public static PhotoWallFragmentDirections$ActionPhotoFragmentToFaceDetectFragment actionPhotoFragmentToFaceDetectFragment() {
        return new PhotoWallFragmentDirections$ActionPhotoFragmentToFaceDetectFragment();
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }
}

/*
 * Builds the navigation actions that leave the photo wall. The AI eraser action is a plain
 * ActionOnlyNavDirections with no arguments. The crop and face-detect actions are small
 * NavDirections classes that keep an int fixType in a map and write it into the Bundle a
 * NavController reads through getArguments. The two classes differ only in their action id and in
 * the fixType used when none was put in: 0 for crop, 5 for face detect. The global start action is
 * taken from NavGraphDirections.
 */
package com.pelnemex.photoenhancer.ui.photowall.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

import java.util.HashMap;

/**
 * The navigation actions that leave the photo wall.
 */
public class PhotoWallFragmentDirections {
    private PhotoWallFragmentDirections() {
    }

    @NonNull
    public static ActionPhotoFragmentToCropImageFragment actionPhotoFragmentToCropImageFragment() {
        return new ActionPhotoFragmentToCropImageFragment();
    }

    @NonNull
    public static NavDirections actionPhotoFragmentToAiEraserFragment() {
        // No arguments travel with this action, so the eraser destination gets no fixType from it.
        return new ActionOnlyNavDirections(R.id.action_photoFragment_to_aiEraserFragment);
    }

    @NonNull
    public static ActionPhotoFragmentToFaceDetectFragment actionPhotoFragmentToFaceDetectFragment() {
        return new ActionPhotoFragmentToFaceDetectFragment();
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }

    public static class ActionPhotoFragmentToCropImageFragment implements NavDirections {
        /**
         * Per-action argument map. Any value stored under "fixType" must be a non-null Integer,
         * since it is unboxed by a cast.
         */
        public final HashMap arguments = new HashMap();

        ActionPhotoFragmentToCropImageFragment() {
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("fixType")) {
                int fixType = (int) arguments.get("fixType");
                __result.putInt("fixType", fixType);
            } else {
                // A missing key becomes 0 in the bundle, the same value that getFixType reports.
                __result.putInt("fixType", 0);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_photoFragment_to_cropImageFragment;
        }

        @SuppressWarnings("unchecked")
        public int getFixType() {
            if (!arguments.containsKey("fixType")) {
                return 0;
            }
            return (int) arguments.get("fixType");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ActionPhotoFragmentToCropImageFragment that = (ActionPhotoFragmentToCropImageFragment) o;

            // Key presence is compared as well as value, so a default action and one with fixType
            // put to 0 are unequal even though both read 0.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The default fixType of 0 gives 31 * 31 + actionId, which is 961 + actionId.
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionPhotoFragmentToCropImageFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }

    public static class ActionPhotoFragmentToFaceDetectFragment implements NavDirections {
        /**
         * Same map-based argument store as the crop action, used here for face detection.
         */
        public final HashMap arguments = new HashMap();

        ActionPhotoFragmentToFaceDetectFragment() {
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("fixType")) {
                int fixType = (int) arguments.get("fixType");
                __result.putInt("fixType", fixType);
            } else {
                // Face detect falls back to 5 instead of 0, so it reaches its destination with 5
                // unless the caller put in another value.
                __result.putInt("fixType", 5);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_photoFragment_to_faceDetectFragment;
        }

        @SuppressWarnings("unchecked")
        public int getFixType() {
            // Mirrors the fallback in getArguments, so the getter and the bundle both report 5.
            if (!arguments.containsKey("fixType")) {
                return 5;
            }
            return (int) arguments.get("fixType");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ActionPhotoFragmentToFaceDetectFragment that = (ActionPhotoFragmentToFaceDetectFragment) o;

            // An action left at the default and one with fixType put to 5 read alike, but they
            // differ here by key presence.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The default fixType of 5 gives 31 * (31 + 5) + actionId, which is 1116 + actionId.
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionPhotoFragmentToFaceDetectFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }
}

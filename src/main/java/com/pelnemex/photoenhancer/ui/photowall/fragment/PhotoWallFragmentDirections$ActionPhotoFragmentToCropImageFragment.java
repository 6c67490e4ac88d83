package com.pelnemex.photoenhancer.ui.photowall.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.R;

import java.util.HashMap;

/**
 * Navigation action from the photo wall to crop, carrying an optional "fixType" int.
 */
public class PhotoWallFragmentDirections$ActionPhotoFragmentToCropImageFragment implements NavDirections {
        public final HashMap arguments = new HashMap();

        PhotoWallFragmentDirections$ActionPhotoFragmentToCropImageFragment() {
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Falls back to 0 when unset, matching the default CropImageFragmentArgs applies on
            // read.
            if (arguments.containsKey("fixType")) {
                int fixType = (int) arguments.get("fixType");
                __result.putInt("fixType", fixType);
            } else {
                __result.putInt("fixType", 0);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Must match the photo wall to crop action declared in the navigation graph.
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

            PhotoWallFragmentDirections$ActionPhotoFragmentToCropImageFragment that = (PhotoWallFragmentDirections$ActionPhotoFragmentToCropImageFragment) o;

            // Checks key presence, then fixType, then action id, and all three must agree.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // fixType first, then action id, each multiplied into the running result by 31.
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Shows the action id and fixType for debugging.
            return "ActionPhotoFragmentToCropImageFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }

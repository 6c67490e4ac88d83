/*
 * Builds the NavDirections for leaving the sample preview screen: one static factory per action,
 * plus a pass-through to the graph-wide start action. The photo wall action keeps its arguments in
 * a raw map that starts empty, so getArguments and getFixType both fall back to 0 for fixType
 * until a value is put there. The Bundle handed to navigation carries a fixType on both of its
 * paths.
 */
package com.pelnemex.photoenhancer.ui.picfix.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

import java.util.HashMap;

/**
 * The navigation actions that leave the sample preview screen.
 */
public class PicFixPreviewFragmentDirections {
    private PicFixPreviewFragmentDirections() {
    }

    @NonNull
    public static ActionPicFixPreviewFragmentToPhotoWallFragment actionPicFixPreviewFragmentToPhotoWallFragment() {
        return new ActionPicFixPreviewFragmentToPhotoWallFragment();
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }

    /**
     * Navigation action from the sample preview to the photo wall, carrying an optional "fixType" int.
     */
    public static class ActionPicFixPreviewFragmentToPhotoWallFragment implements NavDirections {
        /**
         * Keyed by argument name. A fixType stored here must be an Integer, because getArguments
         * and getFixType unbox it with an int cast, which throws on any other type or on a null
         * value.
         */
        public final HashMap arguments = new HashMap();

        ActionPicFixPreviewFragmentToPhotoWallFragment() {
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
                // When no fixType was set, the destination still receives 0, the same default that
                // getFixType reports.
                __result.putInt("fixType", 0);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_picFixPreviewFragment_to_photoWallFragment;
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

            ActionPicFixPreviewFragmentToPhotoWallFragment that = (ActionPicFixPreviewFragmentToPhotoWallFragment) o;
            // Presence is compared as well as value. An action with fixType explicitly set to 0 is
            // therefore not equal to one left unset, even though both report 0 and have the same
            // hashCode.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionPicFixPreviewFragmentToPhotoWallFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }
}

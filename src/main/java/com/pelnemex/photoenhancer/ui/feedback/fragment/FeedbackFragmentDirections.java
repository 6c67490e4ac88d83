/*
 * Builds the navigation actions that leave the feedback screen: a photo-wall action that carries
 * an int fixType, and the shared global start action taken from NavGraphDirections. The photo-wall
 * action keeps its argument in a mutable map. It turns that map into a Bundle only when a
 * NavController calls getArguments, and it fills in 0 when no fixType was put in.
 */
package com.pelnemex.photoenhancer.ui.feedback.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

import java.util.HashMap;

/**
 * The navigation actions that leave the feedback screen.
 */
public class FeedbackFragmentDirections {
    private FeedbackFragmentDirections() {
    }

    @NonNull
    public static ActionFeedbackFragmentToPhotoWallFragment actionFeedbackFragmentToPhotoWallFragment() {
        return new ActionFeedbackFragmentToPhotoWallFragment();
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }

    public static class ActionFeedbackFragmentToPhotoWallFragment implements NavDirections {
        /**
         * Holds the action's arguments by name. Only the "fixType" key is read, and any value put
         * there must be a non-null Integer, because the getters unbox it with a cast.
         */
        public final HashMap arguments = new HashMap();

        ActionFeedbackFragmentToPhotoWallFragment() {
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Always returns a bundle that holds fixType, so the destination sees 0 when the map
            // lacks the key.
            Bundle __result = new Bundle();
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
            return R.id.action_feedbackFragment_to_photoWallFragment;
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

            ActionFeedbackFragmentToPhotoWallFragment that = (ActionFeedbackFragmentToPhotoWallFragment) o;

            // Key presence counts as well as value. An action with no fixType and one with fixType
            // put to 0 both report 0, yet they are not equal.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Mixes fixType and the action id. With fixType 0 the hash is 31 * 31 + actionId, that
            // is 961 + actionId.
            int result = 1;
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionFeedbackFragmentToPhotoWallFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }
}

/*
 * Builds the navigation actions that leave the main screen. Settings, about and buy VIP are plain
 * ActionOnlyNavDirections with an action id and no arguments. Photo wall, sample preview and
 * feedback each get a small NavDirections class that keeps an int fixType in a map, reads it back
 * through getFixType and turns it into a Bundle in getArguments. These three classes differ only
 * in their action id and in the fixType they fall back to: 0 for photo wall and preview, 10 for
 * feedback. The global start action is taken from NavGraphDirections.
 */
package com.pelnemex.photoenhancer.ui.main.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.NavGraphDirections;
import com.pelnemex.photoenhancer.R;

import java.util.HashMap;

/**
 * The navigation actions that leave the main screen.
 */
public class MainFragmentDirections {
    private MainFragmentDirections() {
    }

    @NonNull
    public static ActionMainFragmentToPhotoWallFragment actionMainFragmentToPhotoWallFragment() {
        return new ActionMainFragmentToPhotoWallFragment();
    }

    @NonNull
    public static ActionMainFragmentToPicFixPreviewFragment actionMainFragmentToPicFixPreviewFragment() {
        return new ActionMainFragmentToPicFixPreviewFragment();
    }

    @NonNull
    public static ActionMainFragmentToFeedbackFragment actionMainFragmentToFeedbackFragment() {
        return new ActionMainFragmentToFeedbackFragment();
    }

    @NonNull
    public static NavDirections actionMainFragmentToSettingFragment() {
        // Carries only the action id, so a NavController given this passes no arguments to the
        // settings destination.
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_settingFragment);
    }

    @NonNull
    public static NavDirections actionMainFragmentToAboutFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_aboutFragment);
    }

    @NonNull
    public static NavDirections actionMainFragmentToBuyVipFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_buyVipFragment);
    }

    @NonNull
    public static NavDirections actionGlobalStart() {
        return NavGraphDirections.actionGlobalStart();
    }

    public static class ActionMainFragmentToFeedbackFragment implements NavDirections {
        /**
         * Argument store keyed by name. Only "fixType" is read, and its value must be a non-null
         * Integer, because the getters unbox it with a cast.
         */
        public final HashMap arguments = new HashMap();

        ActionMainFragmentToFeedbackFragment() {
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
                // Falls back to 10, not the 0 that the other actions here use, so feedback opened
                // without an explicit fixType still receives 10.
                __result.putInt("fixType", 10);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_mainFragment_to_feedbackFragment;
        }

        @SuppressWarnings("unchecked")
        public int getFixType() {
            // Uses the same fallback as getArguments, so the getter and the bundle agree: an empty
            // map reads as 10 in both.
            if (!arguments.containsKey("fixType")) {
                return 10;
            }
            return (int) arguments.get("fixType");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ActionMainFragmentToFeedbackFragment that = (ActionMainFragmentToFeedbackFragment) o;

            // Presence is compared before value. An action with no key and one with fixType put to
            // 10 both read 10 yet are unequal; their hashes still match, which is allowed because
            // equal objects only need equal hashes, not the reverse.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With the default fixType of 10 the hash is 31 * (31 + 10) + actionId, which is 1271
            // + actionId.
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMainFragmentToFeedbackFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }

    public static class ActionMainFragmentToPhotoWallFragment implements NavDirections {
        /**
         * Same kind of argument store as the feedback action, but an absent fixType reads as 0
         * here.
         */
        public final HashMap arguments = new HashMap();

        ActionMainFragmentToPhotoWallFragment() {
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
                // Unlike the feedback action, the photo-wall action defaults fixType to 0.
                __result.putInt("fixType", 0);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_mainFragment_to_photoWallFragment;
        }

        @SuppressWarnings("unchecked")
        public int getFixType() {
            if (!arguments.containsKey("fixType")) {
                return 0;
            }
            return (int) arguments.get("fixType");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ActionMainFragmentToPhotoWallFragment that = (ActionMainFragmentToPhotoWallFragment) o;

            // The class check above already pins the action id, so key presence and the fixType
            // value are what decide equality in practice.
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
            return "ActionMainFragmentToPhotoWallFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }

    public static class ActionMainFragmentToPicFixPreviewFragment implements NavDirections {
        /**
         * Argument store for the sample preview action. Its bundle key matches the "fixType" key
         * that PicFixPreviewFragmentArgs.fromBundle reads.
         */
        public final HashMap arguments = new HashMap();

        ActionMainFragmentToPicFixPreviewFragment() {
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
                // Defaulting to 0 here matches the 0 that PicFixPreviewFragmentArgs.fromBundle
                // assumes when the key is missing, so both sides agree on an absent value.
                __result.putInt("fixType", 0);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_mainFragment_to_picFixPreviewFragment;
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

            ActionMainFragmentToPicFixPreviewFragment that = (ActionMainFragmentToPicFixPreviewFragment) o;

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
            // Prints the effective fixType, so a missing key prints as 0 and looks the same as one
            // set to 0.
            return "ActionMainFragmentToPicFixPreviewFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }
}

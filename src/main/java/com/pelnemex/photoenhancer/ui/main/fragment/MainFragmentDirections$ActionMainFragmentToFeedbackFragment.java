package com.pelnemex.photoenhancer.ui.main.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.R;

import java.util.HashMap;

/**
 * Navigation action from the main screen to feedback, carrying an optional "fixType" int.
 */
public class MainFragmentDirections$ActionMainFragmentToFeedbackFragment implements NavDirections {
        public final HashMap arguments = new HashMap();

        MainFragmentDirections$ActionMainFragmentToFeedbackFragment() {
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // An unset "fixType" is sent as 10, the same default FeedbackFragmentArgs applies when
            // reading.
            if (arguments.containsKey("fixType")) {
                int fixType = (int) arguments.get("fixType");
                __result.putInt("fixType", fixType);
            } else {
                __result.putInt("fixType", 10);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Must name the action declared in the navigation graph for main to feedback.
            return R.id.action_mainFragment_to_feedbackFragment;
        }

        @SuppressWarnings("unchecked")
        public int getFixType() {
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

            MainFragmentDirections$ActionMainFragmentToFeedbackFragment that = (MainFragmentDirections$ActionMainFragmentToFeedbackFragment) o;

            // Instances match only with equal key presence, fixType and action id.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Combines fixType then action id with multiplier 31, following the fields checked in
            // equals.
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Output includes the action id alongside fixType for debugging.
            return "ActionMainFragmentToFeedbackFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }

package com.pelnemex.photoenhancer.ui.main.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.R;

import java.util.HashMap;

/**
 * Navigation action from the main screen to the fix preview, carrying an optional "fixType" int.
 */
public class MainFragmentDirections$ActionMainFragmentToPicFixPreviewFragment implements NavDirections {
        public final HashMap arguments = new HashMap();

        MainFragmentDirections$ActionMainFragmentToPicFixPreviewFragment() {
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // "fixType" is always written; 0 is used when the map has no entry.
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
            // Has to match the main to preview action declared in the navigation graph.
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

            MainFragmentDirections$ActionMainFragmentToPicFixPreviewFragment that = (MainFragmentDirections$ActionMainFragmentToPicFixPreviewFragment) o;

            // Equal only when key presence, fixType and action id all agree.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The order is fixType, then action id, each step multiplying the result so far by 31.
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The action id is included so different actions remain distinguishable in logs.
            return "ActionMainFragmentToPicFixPreviewFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }

package com.pelnemex.photoenhancer.ui.main.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnemex.photoenhancer.R;

import java.util.HashMap;

/**
 * Navigation action from the main screen to the photo wall, carrying an optional "fixType" int.
 */
public class MainFragmentDirections$ActionMainFragmentToPhotoWallFragment implements NavDirections {
        public final HashMap arguments = new HashMap();

        MainFragmentDirections$ActionMainFragmentToPhotoWallFragment() {
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // An unset "fixType" is sent as 0, which agrees with the default in
            // PhotoWallFragmentArgs.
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
            // Needs to match the main to photo wall action declared in the navigation graph.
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

            MainFragmentDirections$ActionMainFragmentToPhotoWallFragment that = (MainFragmentDirections$ActionMainFragmentToPhotoWallFragment) o;

            // Key presence must agree before the values are compared, then the action id as well.
            if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
            if (getFixType() != that.getFixType()) return false;
            if (getActionId() != that.getActionId()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Hash folds in fixType and action id in the order equals checks them.
            result = 31 * result + getFixType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Shows the action id and fixType together for log output.
            return "ActionMainFragmentToPhotoWallFragment(actionId=" + getActionId() + "){" +
                    "fixType=" + getFixType() +
                    "}";
        }
    }

/*
 * Reads the face detect screen's arguments out of a navigation Bundle into a map, filling in
 * fixType as 5 when the Bundle lacks it, and exposes the value through getFixType. Once fromBundle
 * has run, the map holds fixType, and equals, hashCode and toString all derive from that one
 * value.
 */
package com.pelnemex.photoenhancer.ui.timemachine.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed view of the face detect screen's arguments; the only key held is "fixType".
 */
public class FaceDetectFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    private FaceDetectFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static FaceDetectFragmentArgs fromBundle(@NonNull Bundle bundle) {
        FaceDetectFragmentArgs __result = new FaceDetectFragmentArgs();
        // The class loader is set on the Bundle before any read, so unparcelling uses this app's
        // loader.
        bundle.setClassLoader(FaceDetectFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("fixType")) {
            int fixType;
            fixType = bundle.getInt("fixType");
            __result.arguments.put("fixType", fixType);
        } else {
            // A missing key gives 5 here, unlike the 0 default of the photo wall action. A screen
            // that navigates here without a fixType therefore gets 5.
            __result.arguments.put("fixType", 5);
        }
        return __result;
    }

    public int getFixType() {
        // Unboxes with an int cast, so it throws if fixType is absent or null. An instance from
        // fromBundle always has the key, unless the public map is changed afterwards.
        return (int) arguments.get("fixType");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FaceDetectFragmentArgs that = (FaceDetectFragmentArgs) o;
        if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
        if (getFixType() != that.getFixType()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + getFixType();
        return result;
    }

    @Override
    public String toString() {
        return "FaceDetectFragmentArgs{" +
                "fixType=" + getFixType() +
                "}";
    }
}

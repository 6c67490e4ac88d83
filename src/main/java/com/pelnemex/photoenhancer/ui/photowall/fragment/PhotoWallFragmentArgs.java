/*
 * Builds the photo wall screen's argument holder from a navigation Bundle through the static
 * fromBundle factory, because the constructor is private. The factory records "fixType" in the
 * arguments map, taking 0 if the bundle lacks it. Every other method reads that map entry, so it
 * must be filled before any of them is called.
 */
package com.pelnemex.photoenhancer.ui.photowall.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PhotoWallFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    private PhotoWallFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static PhotoWallFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PhotoWallFragmentArgs __result = new PhotoWallFragmentArgs();
        bundle.setClassLoader(PhotoWallFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("fixType")) {
            int fixType;
            fixType = bundle.getInt("fixType");
            __result.arguments.put("fixType", fixType);
        } else {
            // Falling back to 0 means getFixType gives the same result for a missing key as for an
            // explicit 0.
            __result.arguments.put("fixType", 0);
        }
        return __result;
    }

    public int getFixType() {
        return (int) arguments.get("fixType");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhotoWallFragmentArgs that = (PhotoWallFragmentArgs) o;
        // Key presence is compared before the values. Because fromBundle always stores the key,
        // this check can differ only if a caller has changed the public map directly.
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
        return "PhotoWallFragmentArgs{" +
                "fixType=" + getFixType() +
                "}";
    }
}

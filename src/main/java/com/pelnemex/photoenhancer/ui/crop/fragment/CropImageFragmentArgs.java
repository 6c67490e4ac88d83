/*
 * Reads the crop screen's navigation arguments out of a Bundle into a typed holder. The
 * constructor is private, so fromBundle is the way to build one. It copies the integer under
 * "fixType" into the arguments map, or stores 0 when the key is absent. getFixType, equals,
 * hashCode and toString then all read that one entry.
 */
package com.pelnemex.photoenhancer.ui.crop.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CropImageFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    private CropImageFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static CropImageFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CropImageFragmentArgs __result = new CropImageFragmentArgs();
        // The class loader is set before any value is read, so the bundle unparcels its contents
        // with this app's classes.
        bundle.setClassLoader(CropImageFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("fixType")) {
            int fixType;
            fixType = bundle.getInt("fixType");
            __result.arguments.put("fixType", fixType);
        } else {
            // The fallback keeps the key present in the map, so the int cast in getFixType never
            // unboxes a missing value.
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
        CropImageFragmentArgs that = (CropImageFragmentArgs) o;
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
        return "CropImageFragmentArgs{" +
                "fixType=" + getFixType() +
                "}";
    }
}

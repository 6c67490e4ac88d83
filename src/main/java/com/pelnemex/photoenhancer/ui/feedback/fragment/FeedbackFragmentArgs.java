/*
 * Turns the Bundle handed to the feedback screen into a holder with a single integer argument,
 * "fixType". fromBundle fills the public arguments map, and the getter and the equality, hash and
 * text methods all read back from it. Unlike the other two screens' holders, a missing key
 * defaults here to 10 rather than 0.
 */
package com.pelnemex.photoenhancer.ui.feedback.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FeedbackFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    private FeedbackFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static FeedbackFragmentArgs fromBundle(@NonNull Bundle bundle) {
        FeedbackFragmentArgs __result = new FeedbackFragmentArgs();
        bundle.setClassLoader(FeedbackFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("fixType")) {
            int fixType;
            fixType = bundle.getInt("fixType");
            __result.arguments.put("fixType", fixType);
        } else {
            // The default applies only when the key is absent; an explicit 0 in the bundle is kept
            // as 0.
            __result.arguments.put("fixType", 10);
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
        FeedbackFragmentArgs that = (FeedbackFragmentArgs) o;
        if (arguments.containsKey("fixType") != that.arguments.containsKey("fixType")) return false;
        if (getFixType() != that.getFixType()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The running value starts at 1, so the hash is 31 plus fixType: for example, 10 gives 41.
        // Since equals compares only this value, equal objects hash alike.
        result = 31 * result + getFixType();
        return result;
    }

    @Override
    public String toString() {
        return "FeedbackFragmentArgs{" +
                "fixType=" + getFixType() +
                "}";
    }
}

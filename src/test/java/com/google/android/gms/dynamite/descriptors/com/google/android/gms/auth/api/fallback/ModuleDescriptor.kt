package com.google.android.gms.dynamite.descriptors.com.google.android.gms.auth.api.fallback

/**
 * The device's local Google Sign-In fallback module, which Robolectric's device (no Play services)
 * lacks: with it, GoogleSignInClient signs out locally and its sign-in intent is answered by the
 * test, as Google's sign-in screen would answer it.
 */
object ModuleDescriptor {
    /**
     * This matches the tail of this object's package name, so keep the two the same.
     */
    const val MODULE_ID = "com.google.android.gms.auth.api.fallback"
    const val MODULE_VERSION = 1
}

package unnamed

import android.text.method.LinkMovementMethod

/**
 * Lets the clickable spans of the privacy and agreement texts receive taps.
 */
class PrivacyLinkMovementMethod : LinkMovementMethod()

/*
 * Builds a single 300 ms linear animation of the view's alpha from the given start value to fully
 * opaque, by default from 0 to 1.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeInAnimator(val alpha: Float = 0f) : AnimatorProvider {
    companion object {}

    override fun createAnimators(view: View): Array<Animator> {
        val animators = ObjectAnimator.ofFloat(view, "alpha", alpha ,1F)
        animators.apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        return arrayOf(animators)
    }
}

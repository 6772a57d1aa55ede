/*
 * Forwards an Animator's end to AnimationEndListener.animate.
 */
package listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import anim.AnimationEndListener

/** Tells [listener] when the animation ends. */
class AnimatorEndAdapter(private val listener: AnimationEndListener, private val kind: Int) : AnimatorListenerAdapter() {
    /**
     * Also runs when a cancelled animation ends, since Animator ends cancelled animations too.
     */
    override fun onAnimationEnd(animation: Animator) {
        listener.animate()
    }
}

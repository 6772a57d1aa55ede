package anim

/** Called when an animation ends. */
interface AnimationEndListener {
    fun animate()
}

package overlay

import android.view.View
import android.view.animation.Interpolator
import io.sentry.b1_2

/** An overlay: the [container] view it moves, with the [animator] and [interpolator] that move it. */
class OverlayView(val animator: b1_2, val container: View?, val interpolator: Interpolator?)

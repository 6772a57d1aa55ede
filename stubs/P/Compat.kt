// Stand-ins for androidx core: OnApplyWindowInsetsListener (p_2), ViewCompat (Q_2),
// WindowInsetsCompat (v0_2) and a holder of the application context (A0_2).
package P

import android.view.View
import android.view.WindowInsets

interface p_2 {
    fun m(view: View, insets: v0_2): v0_2
}

/** Window insets; [a] answers whether they are consumed, a()–d() are bottom, left, right, top. */
class v0_2(@JvmField val g: WindowInsets) {
    @JvmField
    val a = Impl()

    inner class Impl {
        fun m(): Boolean = g.isConsumed
    }

    fun a(): Int = g.systemWindowInsetBottom
    fun b(): Int = g.systemWindowInsetLeft
    fun c(): Int = g.systemWindowInsetRight
    fun d(): Int = g.systemWindowInsetTop
    fun f(left: Int, top: Int, right: Int, bottom: Int) = v0_2(g.replaceSystemWindowInsets(left, top, right, bottom))
}

object Q_2 {
    @JvmStatic
    fun i(view: View, insets: v0_2) = v0_2(view.onApplyWindowInsets(insets.g))

    @JvmStatic
    fun b(view: View, insets: v0_2) = v0_2(view.dispatchApplyWindowInsets(insets.g))
}

class A0_2(@JvmField val c: Any?)

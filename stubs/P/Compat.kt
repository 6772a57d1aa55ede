// Stand-ins for androidx core: OnApplyWindowInsetsListener, ViewCompat, WindowInsetsCompat and a
// holder of the application context (ContextHolder).
package P

import android.view.View
import android.view.WindowInsets

interface OnApplyWindowInsetsListener {
    fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat
}

/** Window insets over the platform's [insets]; [impl] answers whether they are consumed. */
class WindowInsetsCompat(@JvmField val insets: WindowInsets) {
    @JvmField
    val impl = Impl()

    inner class Impl {
        fun isConsumed(): Boolean = insets.isConsumed
    }

    fun getSystemWindowInsetBottom(): Int = insets.systemWindowInsetBottom
    fun getSystemWindowInsetLeft(): Int = insets.systemWindowInsetLeft
    fun getSystemWindowInsetRight(): Int = insets.systemWindowInsetRight
    fun getSystemWindowInsetTop(): Int = insets.systemWindowInsetTop
    fun replaceSystemWindowInsets(left: Int, top: Int, right: Int, bottom: Int) =
        WindowInsetsCompat(insets.replaceSystemWindowInsets(left, top, right, bottom))
}

object ViewCompat {
    @JvmStatic
    fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat) = WindowInsetsCompat(view.onApplyWindowInsets(insets.insets))

    @JvmStatic
    fun dispatchApplyWindowInsets(view: View, insets: WindowInsetsCompat) =
        WindowInsetsCompat(view.dispatchApplyWindowInsets(insets.insets))
}

class ContextHolder(@JvmField val context: Any?)

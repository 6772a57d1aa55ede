// Stand-in for androidx ViewPager: only a view group here (no paging).
package androidx.viewpager.widget

import android.content.Context
import android.view.ViewGroup

open class ViewPager(context: Context) : ViewGroup(context) {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}

// Stand-in for Guava's ImmutableList.copyOf.
package lists

import java.util.Collections

object SnapshotList {
    @JvmStatic
    fun copyOf(items: Collection<*>): List<Any?> = Collections.unmodifiableList(ArrayList<Any?>(items))
}

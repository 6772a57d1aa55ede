/*
 * A callback with a single no-argument method, onReady, that returns nothing.
 */
package lifecycle

interface ReadyListener {
    fun onReady()
}

/*
 * Supplies wall-clock milliseconds behind the Clock interface.
 */
package Q4

import clock.Clock

/** The SDK's clock. */
open class SdkClock : Clock {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Overriding currentTimeMillis in a subclass changes now() as well.
     */
    override fun now(): Long = currentTimeMillis()
}

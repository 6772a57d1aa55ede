package Q4

import clock.Clock

/** The SDK's clock. */
open class f : Clock {
    open fun m(): Long = System.currentTimeMillis()

    override fun now(): Long = m()
}

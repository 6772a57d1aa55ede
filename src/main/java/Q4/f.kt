package Q4

/** The SDK's clock. */
open class f {
    open fun m(): Long = System.currentTimeMillis()
}

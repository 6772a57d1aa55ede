// Stand-in for Crashlytics' stack-trace trimming strategy interface.
package stacktrace

/** Returns a stack that is possibly shorter. */
interface StackTraceTrimmer {
    fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement>
}

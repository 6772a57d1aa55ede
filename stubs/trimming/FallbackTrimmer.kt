// Stand-in for Crashlytics' middle-out trimming strategy.
package trimming

import stacktrace.StackTraceTrimmer

/** Keeps at most [size] frames: the first half and the last half, dropping the middle. */
class FallbackTrimmer(private val size: Int) : StackTraceTrimmer {
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= size) return elements
        val head = size / 2
        return elements.copyOfRange(0, head) + elements.copyOfRange(elements.size - (size - head), elements.size)
    }
}

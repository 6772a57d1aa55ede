/*
 * An exception carrying a message, and a handler that turns it into a result.
 */
package failure

class FailureException(message: String?) : Exception(message)

interface FailureHandler {
    fun handleFailure(error: FailureException): Any?
}

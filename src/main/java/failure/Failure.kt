package failure

class FailureException(message: String?, cause: Throwable? = null) : Exception(message, cause)

interface FailureHandler {
    fun handleFailure(error: FailureException): Any?
}

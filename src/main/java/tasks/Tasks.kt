package tasks

/** The result of an asynchronous step. */
class TaskResult(val value: Any?)

object TaskResults {
    fun completed(value: Any?) = TaskResult(value)
}

interface TaskContinuation {
    fun toTask(result: Any?): TaskResult
}

// Stand-ins for Google Play services Tasks: OnCompleteListener, Task and TaskCompletionSource.
package w2

interface OnCompleteListener {
    fun onComplete(value: Task)
}

class Task

class TaskCompletionSource

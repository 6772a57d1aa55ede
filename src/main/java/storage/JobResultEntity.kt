package storage

/** A stored job result row; [result] is the result's JSON text. */
data class JobResultEntity(
    val id: Long,
    val taskId: Long,
    val time: Long,
    val jobType: String,
    val taskName: String,
    val result: String
)

package jobresult

/** A typed job result, stored as a [storage.JobResultEntity] row. */
interface ParsedResult {
    val id: Long
    val taskId: Long
    val jobType: String
    val taskName: String
}

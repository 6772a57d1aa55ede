/*
 * A parsed video job result holding only the shared identifying fields.
 */
package video

import jobresult.ParsedResult

data class VideoResult(override val id: Long, override val taskId: Long, override val jobType: String, override val taskName: String) : ParsedResult

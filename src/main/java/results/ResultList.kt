package results

import jobresult.ParsedResult

/** A list of network reports; the stored-result mapper names it [ResultListResult]. */
data class ResultList(
    override val id: Long,
    override val taskId: Long,
    override val jobType: String,
    override val taskName: String,
    val reports: List<Report>
) : ParsedResult

typealias ResultListResult = ResultList

data class Report(
    val selection: Selection?,
    val summary: String?,
    val network: Network?,
    val connection: Connection?,
    val location: ReportLocation?
)

data class Selection(val selected: Boolean?)

data class Network(val type: Int?, val name: String?)

/** [ipAddress] is an IPv4 address packed in an int. */
data class Connection(val ipAddress: Int?, val name: String?)

data class ReportLocation(val latitude: Double?, val longitude: Double?)

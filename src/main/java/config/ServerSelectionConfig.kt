package config

import servers.ServerItem

/** Latency thresholds per network generation and the servers to choose from. */
data class ServerSelectionConfig(
    val latencyThreshold: Int,
    val latencyThreshold2g: Int,
    val latencyThreshold2gp: Int,
    val latencyThreshold3g: Int,
    val latencyThreshold3gp: Int,
    val latencyThreshold4g: Int,
    val selectionMethod: String,
    val downloadServers: List<ServerItem>,
    val uploadServers: List<ServerItem>,
    val latencyServers: List<ServerItem>
)

package config

import servers.TestServer

/** UDP packet-test settings. */
data class PacketTestConfig(
    val testServers: List<TestServer>,
    val packetSizeBytes: Int,
    val packetCount: Int,
    val timeoutMs: Long,
    val packetDelayMs: Int,
    val port: Int,
    val testServerDefault: String?
)

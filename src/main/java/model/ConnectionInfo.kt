package model

/** The active network: its type, subtype and whether it is connected. */
data class ConnectionInfo(val type: Int?, val subtype: Int?, val connected: Boolean?)

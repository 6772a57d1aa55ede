package monitoring

/** Watches the device's connection for the network-type view. */
class ConnectionMonitor

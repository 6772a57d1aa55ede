package config

import permissions.PermissionChecker

/** The config of a speed test; [speedTestService] is the service running it. */
class ConfigRepository(val permissionChecker: PermissionChecker) {
    var speedTestService: SpeedTestService? = null
}

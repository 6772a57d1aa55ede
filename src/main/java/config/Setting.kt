package config

import speedtest.di.Timeout

/** A setting holding its default value. */
class Setting(val defaultValue: Timeout)

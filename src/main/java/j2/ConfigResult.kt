package j2

/** The result of reading a config: D5.ConfigSuccess (read) or D5.ConfigFailure (failed). */
open class ConfigResult

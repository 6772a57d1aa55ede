package config

/**
 * The SDK's remote config as the roles holding a config repository read it: its [settings] are the
 * measurement settings parsed from the config JSON.
 */
interface Config {
    val settings: Settings
}

/** Measurement settings; [general] holds the ones every measurement shares. */
interface Settings {
    val general: GeneralSettings
}

/**
 * [threadHandlerMode] 2 installs the SDK's exception handler on new handler threads;
 * [serviceStateKey] names the field that the NR state is read from in a ServiceState.
 */
data class GeneralSettings(val threadHandlerMode: Int, val serviceStateKey: String)

package app.defaults;

import config.Setting;
import app.util.JsonUtils;
import speedtest.di.Timeout;

/**
 * Abstract, so it cannot be instantiated directly; it only holds shared defaults.
 */
public abstract class Defaults {
    
    // Shared default, created once when the class is loaded.
    public static final Setting defaultValue = JsonUtils.of(new Timeout(5));
}

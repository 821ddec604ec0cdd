/*
 * A String-to-String HashMap type that ConfigManager can fill with a whole group as a Map bean.
 */
package com.evmeto.framework.configuration;

import java.util.HashMap;

public class ConfigurationMap extends HashMap<String, String> {
    public ConfigurationMap() {
        super();
    }

    @Override
    public String toString() {
        return super.toString();

    }
}

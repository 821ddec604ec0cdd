/*
 * Plain value holder: the three strings start as null, have no checks, and are only set and read
 * through the accessors, so whoever fills it decides the id, group and prefix.
 */
package com.evmeto.framework.configuration;

/**
 * 一个需要同步配置的bean：configID为bean的类名，group为配置组，prefix为配置项前缀
 */
public class Configuration {

    private String configID;

    private String group;

    private String prefix;

    public String getConfigID() {
        return configID;
    }

    public void setConfigID(String configID) {
        this.configID = configID;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}

/*
 * Process-wide access point for configuration. A static holder class creates the single
 * ConfigManager on the first getInstance call, and its holder binds the API server config to the
 * api_config raw resource.
 */
package io.minovo.mobile.config;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.config.api.ApiServerConfig;

public class ConfigManager {

    public static class SingletonHolder {
        public static ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    public final ConfigHolder<ApiServerConfig> apiServerConfigHolder =
            new ConfigHolder<>(ApiServerConfig.class, R.raw.api_config);

    public ConfigManager() {

    }

    /**
     * Synchronized so that concurrent first calls load and parse the resource only once.
     */
    public synchronized ApiServerConfig getApiServerConfig() {
        return apiServerConfigHolder.getConfig();
    }
}

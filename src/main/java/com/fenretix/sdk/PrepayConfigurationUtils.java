/*
 * Keeps the prepaid-card settings in a lazily loaded Configuration. Its only public method,
 * setProperty, changes a value in memory, and the first call to it triggers loading of
 * prepay-config.properties.
 */
package com.fenretix.sdk;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 预付卡配置（classpath：prepay-config.properties）
 */
public abstract class PrepayConfigurationUtils {

    static final Logger LOGGER = LoggerFactory.getLogger(PrepayConfigurationUtils.class);

    public static final String CONFIG_FILE = "prepay-config.properties";

    /**
     * 用来单独修改某个配置项（主要用来在系统运行期间自动设置某些配置项）
     */
    public static void setProperty(String key, Object value) {
        // Changes only the in-memory copy and leaves the file on disk as it was.
        Holder.config.setProperty(key, value);
    }

    private static class Holder {

        public static Configuration config;

        static {
            try {
                config = new PropertiesConfiguration(CONFIG_FILE);
            } catch (ConfigurationException e) {
                // The error is only logged, so config stays null for later setProperty calls.
                LOGGER.error("classpath:" + CONFIG_FILE + " not found", e);
            }
        }
    }
}

/*
 * Looks up SDK-level settings by key. The file is read only when get is first called, through the
 * nested Holder's static initialiser.
 */
package com.fenretix.sdk;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SDK 自身的设置（classpath：common-config.properties），如各配置文件的文件名
 */
public abstract class CommonConfigUtils {

    static final Logger LOGGER = LoggerFactory.getLogger(CommonConfigUtils.class);

    public static final String CONFIG_FILE = "common-config.properties";

    public static String get(String key) {
        // Returns null when the key is absent from the file.
        return Holder.config.getString(key);
    }

    private static class Holder {

        public static Configuration config;

        static {
            try {
                config = new PropertiesConfiguration(CONFIG_FILE);
            } catch (ConfigurationException e) {
                // The error is only logged, so the class still initialises and config stays null
                // for every later get.
                LOGGER.error("classpath:" + CONFIG_FILE + " not found", e);
            }
        }
    }
}

/*
 * Loads two kinds of properties files into process-wide settings: once for every entry of a
 * directory at init, then again whenever a file alteration observer reports a file created or
 * changed. A file is used only if its name equals one of two names configured in
 * CommonConfigUtils. Its keys then go either to ConfigurationUtils or to PrepayConfigurationUtils.
 * Deletions and directory events are only logged, so settings from a removed file stay in effect.
 */
package com.fenretix.sdk;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置文件监听器
 */
public class ConfigFileListener implements ConfigFileAlterationListener {

    //日志相关
    final static Logger LOGGER = LoggerFactory.getLogger(ConfigFileListener.class);

    /**
     * Returns this so the listener can be built and registered with an observer in one expression.
     */
    public ConfigFileAlterationListener init(String filePath) {
        LOGGER.info("ConfigFileListener#init ...filePath:{}",filePath);
        try {
            File fileDir = new File(filePath);
            // A path that is not a directory loads nothing and still returns the listener.
            if(fileDir.isDirectory()){
                File[] configFiles = fileDir.listFiles();

                for (File configFile : configFiles) {
                    loadConfigFile(configFile);
                }
            }
        } catch (Exception e) {
            // An exception while listing ends the initial load, and init still returns normally.
            LOGGER.error("ConfigFileListener#init fail",e);
        }
        return this;
    }

    /**
     * Observer scan start and stop hooks need no action.
     */
    public void onStart(FileAlterationObserver fileAlterationObserver) {

    }

    public void onDirectoryCreate(File file) {
        LOGGER.info("ConfigFileListener#onDirectoryCreate  ...NOT SUPPORT");
    }

    public void onDirectoryChange(File file) {
        LOGGER.info("ConfigFileListener#onDirectoryChange  ...NOT SUPPORT");
    }

    public void onDirectoryDelete(File file) {
        LOGGER.info("ConfigFileListener#onDirectoryDelete  ...NOT SUPPORT");
    }

    public void onFileCreate(File file) {
        LOGGER.info("ConfigFileListener#onFileCreate ...");
        loadConfigFile(file);
    }

    public void onFileChange(File file) {
        LOGGER.info("ConfigFileListener#onFileChange ...");
        loadConfigFile(file);
    }

    public void onFileDelete(File file) {
        LOGGER.info("ConfigFileListener#onFileDelete ...NOT SUPPORT");
    }

    public void onStop(FileAlterationObserver fileAlterationObserver) {

    }

    private void loadConfigFile(File configFile) {
        try {
            LOGGER.info("-------------load------------{}--------start-------------------",configFile.getName());
            // File names are compared with the names configured under "fenretix.config.properties"
            // and "prepay.config.properties", not with fixed file names.
            if(CommonConfigUtils.get("fenretix.config.properties").equals(configFile.getName()) ||
                    CommonConfigUtils.get("prepay.config.properties").equals(configFile.getName())){
                // Every key in the file is written one by one, and keys not present in the file
                // keep their earlier values.
                Configuration config = new PropertiesConfiguration(configFile);
                Iterator<String> iter = config.getKeys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    LOGGER.info(" key:{}",key);
                    // Keys from the fenretix file go to ConfigurationUtils, and keys from the prepay
                    // file go to PrepayConfigurationUtils.
                    if(CommonConfigUtils.get("fenretix.config.properties").equals(configFile.getName())){
                        ConfigurationUtils.setProperty(key, config.getString(key));
                    }else if(CommonConfigUtils.get("prepay.config.properties").equals(configFile.getName())){
                        PrepayConfigurationUtils.setProperty(key, config.getString(key));
                    }
                }
            }else{
                LOGGER.info("---------------NOT SUPPORT THIS FILE");
                // Returning here skips the end-of-load log, so only loaded files log an end line.
                return;
            }
            LOGGER.info("--------------load-----------{}-----------end----------------",configFile.getName());
        } catch (Exception e) {
            // Errors are logged and not rethrown, so one bad file neither stops init's loop nor
            // the observer.
            LOGGER.error("ConfigFileListener#loadConfigFile  load file "+ configFile.getName()+ " fail..." ,e);
        }
    }
}

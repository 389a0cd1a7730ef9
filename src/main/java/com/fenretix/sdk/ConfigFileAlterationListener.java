package com.fenretix.sdk;

import org.apache.commons.io.monitor.FileAlterationListener;

/**
 * 配置文件监听器: loads the folder's config files at init, then reloads them on change.
 */
public interface ConfigFileAlterationListener extends FileAlterationListener {

    ConfigFileAlterationListener init(String filePath);
}

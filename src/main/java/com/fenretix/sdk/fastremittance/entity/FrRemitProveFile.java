/*
 * Describes one proof file of a remit order by its type, file name and URL. The chained setters
 * store values unchecked and return this, and unset fields stay null.
 */
package com.fenretix.sdk.fastremittance.entity;

/**
 * 证明文件: a file proving a remit order's purpose.
 */
public class FrRemitProveFile {

    private String type;
    private String fileName;
    private String url;

    public String getType() {
        return type;
    }

    public FrRemitProveFile setType(String type) {
        this.type = type;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public FrRemitProveFile setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public FrRemitProveFile setUrl(String url) {
        this.url = url;
        return this;
    }
}

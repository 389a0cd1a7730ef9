/*
 * Plain holder for an offline proof message string and its type string; the accessors store and
 * return values unchecked, null included.
 */
package com.fenretix.sdk.offline.entity;

public class OfflineInspectDetail {

    /**
     * 物流单号
     */
    private String proofMessage;

    /**
     * 凭证类型
     */
    private String type;

    public String getProofMessage() {
        return proofMessage;
    }

    public void setProofMessage(String proofMessage) {
        this.proofMessage = proofMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

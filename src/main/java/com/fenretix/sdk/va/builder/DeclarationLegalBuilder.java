package com.fenretix.sdk.va.builder;

import lombok.Data;

import java.io.Serializable;

/**
 * 业务声明书--法人
 */
@Data
public class DeclarationLegalBuilder implements Serializable {
    /**
     * 姓名
     */
    private String name;
    /**
     * 证件类型
     */
    private String idType;
    /**
     * 证件号码
     */
    private String idNo;
    /**
     * 国籍
     */
    private String nationality;
}

package com.fenretix.sdk.va.builder;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 业务声明书--业务特征
 */
@Data
public class DeclarationBusinessBuilder implements Serializable {
    /**
     * 性质
     */
    private String businessNature;
    /**
     * 产出
     */
    private String productType;
    /**
     * 交易方式
     */
    private String tradeMode;
    /**
     * 营业模式
     */
    private String businessModeDesc;
    /**
     * 现金流方向
     */
    private List<String> cashFlowPathList;
    /**
     * 资金来源国家/地区
     */
    private String cashSourceCountry;
    /**
     * 资金来源
     */
    private String cashSource;
    /**
     * 资金来源描述
     */
    private String cashSourceDesc;
    /**
     * 入金币别
     */
    private String enterCurrency;
    /**
     * 入金用途
     */
    private String enterForUse;
    /**
     * 入金用途描述
     */
    private String enterForUseDesc;
    /**
     * 出金币别
     */
    private String outCurrency;
    /**
     * 去年销售金额
     */
    private Long lastYearSaleAmount;
    /**
     * 预期每月交易笔数
     */
    private Long expectNumberPerMonth;
    /**
     * 预期每月交易金额
     */
    private Long expectAmountPerMonth;
    /**
     * 持股公司资产总额
     */
    private Long companyAssets;
    /**
     * 分行国别
     */
    private String branchCountry;
    /**
     * 受益人国别
     */
    private String beneficialCountry;
    /**
     * 供应商国别
     */
    private String supplyCountry;
    /**
     * 买家国别
     */
    private String buyCountry;


}

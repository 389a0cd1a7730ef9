/*
 * Builds an encrypted consumer-finance order request. encryptBuild gathers this class's instance
 * fields into JSON by reflection and adds an hmac computed over those same fields. It then passes
 * the result, with merchantId, to CipherWrapper.encryptWrap.
 */
package com.fenretix.sdk.consumerFinance.v_2.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.consumerFinance.v_2.entity.PersonalInfo;
import com.fenretix.sdk.consumerFinance.v_2.entity.ProductDetail;

import java.util.LinkedList;
import java.util.List;

public final class OrderBuilder extends BuilderSupport {

    /**
     * Field names are the request keys and feed the signature, so renaming or adding an instance
     * field changes both.
     */
    private String merchantId;
    private String requestId;
    private String amount;
    private String notifyUrl;
    private String remark;
    private PersonalInfo personalInfo;
    private List<ProductDetail> productDetails = new LinkedList<ProductDetail>();

    public OrderBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public JSONObject encryptBuild() {
        JSONObject json = super.assembleBuild();
        // orderGenerateHmac assembles the fields again. Its source is every non-blank leaf value
        // in sorted key order, nested objects and lists included, each followed by #. For example,
        // amount 100, merchantId M1 and requestId R1 alone give 100#M1#R1#.
        json.put("hmac", orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId, json);
    }

    @Override
    protected String  orderGenerateHmac() {
        // Overridden so that the parent's unsigned source is signed under the key for merchantId.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
    }

    public OrderBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public OrderBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public OrderBuilder setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public OrderBuilder setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public OrderBuilder setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public OrderBuilder setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
        return this;
    }

    public OrderBuilder addProductDetail(ProductDetail productDetail) {
        this.productDetails.add(productDetail);
        return this;
    }
}

/*
 * Collects the fields of an inspection request and turns them into an encrypted, signed JSON body.
 * bothEncryptBuild takes the fields assembled by BuilderSupport and adds an "hmac" entry computed
 * by RSAUtils.encryptSHA over the inherited signing string. It then wraps the result with
 * CipherWrapper, using merchantId alone or merchantId together with partnerId.
 */
package com.fenretix.sdk.inspect.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.inspect.entity.InspectDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 检验请求
 *
 */
public final class InspectBuilder extends BuilderSupport {

    private String merchantId;

    private String partnerId;


    /**
     * 请求序列号
     */
    private String serialNumber;

    /**
     * 备注
     */
    private String remark;

    /**
     * 通知回调URL
     */
    private String notifyUrl;


    /**
     * 检验明细
     */
    private List<InspectDetail> inspectDetails = new ArrayList<InspectDetail>();

    /**
     * 退款通知回调URL
     */
    private String refundUrl;


    public InspectBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public InspectBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public InspectBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public InspectBuilder setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public InspectBuilder setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public InspectBuilder setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public InspectBuilder setRefundUrl(String refundUrl) {
        this.refundUrl = refundUrl;
        return this;
    }

    @Override
    protected String orderGenerateHmac() {
        // The HMAC key comes from partnerId when it is non-blank, otherwise from merchantId.
        // StringUtils.isBlank treats null, empty and whitespace-only strings alike, so a partnerId
        // of " " falls back to merchantId.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));
    }

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // The value stored is the byte array from bothOrderGenerateHmac, which calls
            // super.orderGenerateHmac directly and so skips the MD5 override above. Its checked
            // exceptions are rethrown as UnknownException.
            json.put("hmac", bothOrderGenerateHmac());
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // The same blankness rule picks the wrapper, so a null or whitespace partnerId gets the
        // merchant-only form.
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        } else {
            return CipherWrapper.bothEncryptWrap(merchantId, json);
        }

    }

    protected byte[] bothOrderGenerateHmac() throws Exception {
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }

    /**
     * Unlike the other setters, this one returns void. It stores the given list reference itself,
     * replacing the empty list the field starts with.
     */
    public void setInspectDetails(List<InspectDetail> inspectDetails) {
        this.inspectDetails = inspectDetails;
    }
}

/*
 * Holds the fields of a declaration request (company, business, lists of beneficial, legal and
 * authorized parties, certificate and agreement flag) and turns them into a signed request. Two
 * signing paths exist: orderGenerateHmac MD5-signs the parent's result with the merchant's HMAC
 * key, while bothEncryptBuild assembles the JSON, adds an RSA signature of the parent's string
 * under "hmac" and hands the result to CipherWrapper for encryption keyed by merchantId. equals,
 * hashCode and toString each cover the same twelve fields through their getters.
 */
package com.fenretix.sdk.va.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import java.util.List;

public class DeclarationBuilder extends BuilderSupport {

    /**
     * Drives key selection in both signing paths and in the final encryption; the constructor is
     * the usual place it is set.
     */
    private String merchantId;
    private String requestId;
    private String subMerchantId;
    private String notifyUrl;
    private String type;

    private DeclarationCompanyBuilder company;
    private DeclarationBusinessBuilder business;
    /**
     * Lists and nested builders are stored by reference through their setters, so later changes
     * the caller makes to them show up here.
     */
    private List<DeclarationBeneficialBuilder> beneficialList;
    private List<DeclarationLegalBuilder> legalList;
    private List<DeclarationAuthorizedBuilder> authorizedList;
    private DeclarationCertificateBuilder certificate;

    private String agreeCooperationAgreement;

    @Override
    protected String orderGenerateHmac() {
        // The parent's result is signed with the key looked up for the current merchantId, so
        // changing merchantId after construction changes the key used.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
    }

    public JSONObject bothEncryptBuild() {
        // Fields are assembled first so the signature can be added to the same object as one more
        // field.
        JSONObject json = assembleBuild();
        try {
            // Checked exceptions from signing, such as an unsupported encoding, are rethrown as
            // the unchecked UnknownException.
            json.put("hmac", bothOrderGenerateHmac());
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    protected byte[] bothOrderGenerateHmac() throws Exception {
        // RSA加签
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }

    public DeclarationBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    /**
     * merchantId, requestId and notifyUrl have setters that return this for chaining; the setters
     * from setSubMerchantId on return void and cannot be chained.
     */
    public DeclarationBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public DeclarationBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public DeclarationBuilder setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public String getSubMerchantId() {
        return this.subMerchantId;
    }

    public String getType() {
        return this.type;
    }

    public DeclarationCompanyBuilder getCompany() {
        return this.company;
    }

    public DeclarationBusinessBuilder getBusiness() {
        return this.business;
    }

    public List<DeclarationBeneficialBuilder> getBeneficialList() {
        return this.beneficialList;
    }

    public List<DeclarationLegalBuilder> getLegalList() {
        return this.legalList;
    }

    public List<DeclarationAuthorizedBuilder> getAuthorizedList() {
        return this.authorizedList;
    }

    public DeclarationCertificateBuilder getCertificate() {
        return this.certificate;
    }

    public String getAgreeCooperationAgreement() {
        return this.agreeCooperationAgreement;
    }

    /**
     * Like the setters below it, returns nothing, so it ends a chain of the fluent setters.
     */
    public void setSubMerchantId(String subMerchantId) {
        this.subMerchantId = subMerchantId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCompany(DeclarationCompanyBuilder company) {
        this.company = company;
    }

    public void setBusiness(DeclarationBusinessBuilder business) {
        this.business = business;
    }

    public void setBeneficialList(List<DeclarationBeneficialBuilder> beneficialList) {
        this.beneficialList = beneficialList;
    }

    public void setLegalList(List<DeclarationLegalBuilder> legalList) {
        this.legalList = legalList;
    }

    public void setAuthorizedList(List<DeclarationAuthorizedBuilder> authorizedList) {
        this.authorizedList = authorizedList;
    }

    public void setCertificate(DeclarationCertificateBuilder certificate) {
        this.certificate = certificate;
    }

    public void setAgreeCooperationAgreement(String agreeCooperationAgreement) {
        this.agreeCooperationAgreement = agreeCooperationAgreement;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference is equal at once, skipping all field checks.
        if (o == this) {
            return true;
        }
        if (!(o instanceof DeclarationBuilder)) {
            return false;
        }
        DeclarationBuilder other = (DeclarationBuilder) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to refuse plain DeclarationBuilder instances.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$merchantId = getMerchantId();
        Object other$merchantId = other.getMerchantId();
        // Each field is compared null-safely: two nulls count as equal, one null and one value as
        // unequal.
        if (this$merchantId == null ? other$merchantId != null : !this$merchantId.equals(other$merchantId)) {
            return false;
        }
        Object this$requestId = getRequestId();
        Object other$requestId = other.getRequestId();
        if (this$requestId == null ? other$requestId != null : !this$requestId.equals(other$requestId)) {
            return false;
        }
        Object this$subMerchantId = getSubMerchantId();
        Object other$subMerchantId = other.getSubMerchantId();
        if (this$subMerchantId == null ? other$subMerchantId != null : !this$subMerchantId.equals(other$subMerchantId)) {
            return false;
        }
        Object this$notifyUrl = getNotifyUrl();
        Object other$notifyUrl = other.getNotifyUrl();
        if (this$notifyUrl == null ? other$notifyUrl != null : !this$notifyUrl.equals(other$notifyUrl)) {
            return false;
        }
        Object this$type = getType();
        Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
            return false;
        }
        Object this$company = getCompany();
        Object other$company = other.getCompany();
        // Nested builders and lists are compared with their own equals; List equality is
        // order-sensitive, so the same entries in another order make the builders unequal.
        if (this$company == null ? other$company != null : !this$company.equals(other$company)) {
            return false;
        }
        Object this$business = getBusiness();
        Object other$business = other.getBusiness();
        if (this$business == null ? other$business != null : !this$business.equals(other$business)) {
            return false;
        }
        Object this$beneficialList = getBeneficialList();
        Object other$beneficialList = other.getBeneficialList();
        if (this$beneficialList == null ? other$beneficialList != null : !this$beneficialList.equals(other$beneficialList)) {
            return false;
        }
        Object this$legalList = getLegalList();
        Object other$legalList = other.getLegalList();
        if (this$legalList == null ? other$legalList != null : !this$legalList.equals(other$legalList)) {
            return false;
        }
        Object this$authorizedList = getAuthorizedList();
        Object other$authorizedList = other.getAuthorizedList();
        if (this$authorizedList == null ? other$authorizedList != null : !this$authorizedList.equals(other$authorizedList)) {
            return false;
        }
        Object this$certificate = getCertificate();
        Object other$certificate = other.getCertificate();
        if (this$certificate == null ? other$certificate != null : !this$certificate.equals(other$certificate)) {
            return false;
        }
        Object this$agreeCooperationAgreement = getAgreeCooperationAgreement();
        Object other$agreeCooperationAgreement = other.getAgreeCooperationAgreement();
        // The last field's result is returned directly instead of through another if.
        return this$agreeCooperationAgreement == null ? other$agreeCooperationAgreement == null : this$agreeCooperationAgreement.equals(other$agreeCooperationAgreement);
    }

    protected boolean canEqual(Object other) {
        // Subclasses that add fields can override this so their instances never equal a plain
        // DeclarationBuilder.
        return other instanceof DeclarationBuilder;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        // Each field folds in as result * 59 plus its hash, or 43 when null; with all fields null,
        // the first two steps give 1 * 59 + 43 = 102 and 102 * 59 + 43 = 6061, and larger values
        // wrap around in int arithmetic.
        int result = 1;
        Object $merchantId = getMerchantId();
        // Fields are hashed in the same order and set as equals compares them, so equal builders
        // always get equal hashes.
        result = result * 59 + ($merchantId == null ? 43 : $merchantId.hashCode());
        Object $requestId = getRequestId();
        result = result * 59 + ($requestId == null ? 43 : $requestId.hashCode());
        Object $subMerchantId = getSubMerchantId();
        result = result * 59 + ($subMerchantId == null ? 43 : $subMerchantId.hashCode());
        Object $notifyUrl = getNotifyUrl();
        result = result * 59 + ($notifyUrl == null ? 43 : $notifyUrl.hashCode());
        Object $type = getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());
        Object $company = getCompany();
        result = result * 59 + ($company == null ? 43 : $company.hashCode());
        Object $business = getBusiness();
        result = result * 59 + ($business == null ? 43 : $business.hashCode());
        Object $beneficialList = getBeneficialList();
        result = result * 59 + ($beneficialList == null ? 43 : $beneficialList.hashCode());
        Object $legalList = getLegalList();
        result = result * 59 + ($legalList == null ? 43 : $legalList.hashCode());
        Object $authorizedList = getAuthorizedList();
        result = result * 59 + ($authorizedList == null ? 43 : $authorizedList.hashCode());
        Object $certificate = getCertificate();
        result = result * 59 + ($certificate == null ? 43 : $certificate.hashCode());
        Object $agreeCooperationAgreement = getAgreeCooperationAgreement();
        result = result * 59 + ($agreeCooperationAgreement == null ? 43 : $agreeCooperationAgreement.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested builders and lists print through their own toString, and null fields print as
        // "null".
        return "DeclarationBuilder(merchantId=" + getMerchantId() + ", requestId=" + getRequestId() + ", subMerchantId=" + getSubMerchantId() + ", notifyUrl=" + getNotifyUrl() + ", type=" + getType() + ", company=" + getCompany() + ", business=" + getBusiness() + ", beneficialList=" + getBeneficialList() + ", legalList=" + getLegalList() + ", authorizedList=" + getAuthorizedList() + ", certificate=" + getCertificate() + ", agreeCooperationAgreement=" + getAgreeCooperationAgreement() + ")";
    }
}

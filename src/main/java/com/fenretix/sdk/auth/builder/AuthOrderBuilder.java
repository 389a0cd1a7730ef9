/*
 * Collects identity and bank-card details for one verification request and turns them into
 * outgoing payloads. build() maps the fields into a nested VerifyRequestVO holding a single
 * verification entry. bothEncryptBuild() serializes that tree with fastjson and hands it to
 * JWSUtils.encryption. encryptBuild() instead takes the parent's assembled JSON, adds an hmac and
 * wraps the result with CipherWrapper. merchantId, set in the constructor, is passed to the hmac
 * key lookup, CipherWrapper and JWSUtils, so it must be set before either build method runs.
 */
package com.fenretix.sdk.auth.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.auth.utils.JWSUtils;
import com.fenretix.sdk.auth.vo.VerifyRequestVO;
import com.fenretix.sdk.builder.BuilderSupport;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthOrderBuilder extends BuilderSupport {

    private static final Logger logger = LoggerFactory.getLogger(AuthOrderBuilder.class);

    /**
     * Used as the lookup for the hmac key and as the merchant argument to CipherWrapper and
     * JWSUtils; the executers read it back through getMerchantId() to fill the clientId header.
     */
    private String merchantId;
    /**
     * 请求流水号
     */
    private String requestId;

    /**
     * 认证类型
     */
    private String authType;

    /**
     * 企业名称/个人姓名
     */
    private String name;

    /**
     * 身份证号码
     */
    private String idCardNum;

    /**
     * 对公卡号/个人银行卡号
     */
    private String bankCardNumber;

    /**
     * 个人电话号码
     */
    private String phoneNumber;

    /**
     * 企业工商名称
     */
    private String enterpriseName;

    /**
     * 企业组织机构代码
     */
    private String enterpriseOriginCode;

    /**
     * 企业法人名称
     */
    private String legalPersonName;

    /**
     * 企业法人身份证号码
     */
    private String legalPersonIdCardNo;

    /**
     * 企业银行名称
     */
    private String enterpriseBankName;

    /**
     * 企业银行账号
     */
    private String enterpriseBankAccount;

    public AuthOrderBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Takes the parent's assembled JSON and adds an "hmac" entry. Because orderGenerateHmac is
     * overridden below, this value is the keyed MD5 signature rather than the parent's plain
     * string. The whole object is then wrapped for merchantId.
     */
    public JSONObject encryptBuild() {
        JSONObject json = super.assembleBuild();
        json.put("hmac", this.orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId, json);
    }

    /**
     * Signs the parent's hmac source string with SignUtils.signMd5, using the hmac key configured
     * for merchantId, so a different merchantId signs with a different key.
     */
    @Override
    protected String orderGenerateHmac() {
        return SignUtils.signMd5(super.orderGenerateHmac(),
                ConfigurationUtils.getHmacKey(merchantId));
    }

    /**
     * Serializes the tree from build() to JSON, logs its requestId, then turns it into a JWS for
     * merchantId.
     * Any exception from the JWS step propagates to the caller.
     */
    public String bothEncryptBuild() throws Exception {
        // build() runs anew on each call, so the payload reflects the current field values. With
        // fastjson's default settings, null fields are left out of the JSON, for example an unset
        // name or an absent OrgId.
        String jsonString = JSONObject.toJSONString(build());
        logger.info("bothEncryptBuild, requestId:{}", requestId);
        return JWSUtils.encryption(jsonString, merchantId);
    }

    protected byte[] bothOrderGenerateHmac() throws Exception {
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseOriginCode() {
        return enterpriseOriginCode;
    }

    public void setEnterpriseOriginCode(String enterpriseOriginCode) {
        this.enterpriseOriginCode = enterpriseOriginCode;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getLegalPersonIdCardNo() {
        return legalPersonIdCardNo;
    }

    public void setLegalPersonIdCardNo(String legalPersonIdCardNo) {
        this.legalPersonIdCardNo = legalPersonIdCardNo;
    }

    public String getEnterpriseBankName() {
        return enterpriseBankName;
    }

    public void setEnterpriseBankName(String enterpriseBankName) {
        this.enterpriseBankName = enterpriseBankName;
    }

    public String getEnterpriseBankAccount() {
        return enterpriseBankAccount;
    }

    public void setEnterpriseBankAccount(String enterpriseBankAccount) {
        this.enterpriseBankAccount = enterpriseBankAccount;
    }

    /**
     * 组装认证请求对象
     *
     * @return 认证请求
     */
    public VerifyRequestVO build() {
        VerifyRequestVO verifyRequestVO = new VerifyRequestVO();
        // Exactly one verification entry is created, and requestId becomes its id; the id is null
        // if setRequestId was never called.
        VerifyRequestVO.VrfctnVO vrfctnVO = new VerifyRequestVO.VrfctnVO();
        vrfctnVO.setId(this.getRequestId());
        verifyRequestVO.setVrfctn(Collections.singletonList(vrfctnVO));

        VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO ptyAndAcctIdVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO();
        VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO pty = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO();
        VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO ptyIdVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO();
        // name is used as the party name for both companies and persons; a null value is kept as
        // is.
        pty.setNm(name);
        // A non-blank organisation code marks the request as an enterprise one: it adds an OrgId
        // holding the code here and also enables the branch name further down. isNotBlank rejects
        // null, "" and whitespace-only values, so "  " adds nothing.
        if (StringUtils.isNotBlank(enterpriseOriginCode)) {
            VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO.OrgIdVO orgIdVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO.OrgIdVO();
            VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO.OrgIdVO.OthrVO othrVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO.OrgIdVO.OthrVO();
            othrVO.setId(enterpriseOriginCode);
            orgIdVO.setOthr(Collections.singletonList(othrVO));
            ptyIdVO.setOrgId(orgIdVO);
        }
        // This check is independent of the enterprise check, so setting both enterpriseOriginCode
        // and idCardNum gives both OrgId and PrvtId under the same Id node.
        if (StringUtils.isNotBlank(idCardNum)) {
            VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO.PrvtIdVO prvtIdVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO.PrvtIdVO();
            VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO.PrvtIdVO.OthrVO othrVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.PtyVO.IdVO.PrvtIdVO.OthrVO();
            othrVO.setId(idCardNum);
            prvtIdVO.setOthr(Collections.singletonList(othrVO));
            ptyIdVO.setPrvtId(prvtIdVO);
        }
        // ptyIdVO is attached even when both checks fail, which leaves an Id object with neither
        // child.
        pty.setId(ptyIdVO);
        ptyAndAcctIdVO.setPty(pty);


        VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO acctVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO();
        VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO.IdVO acctIdVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO.IdVO();
        VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO.IdVO.OthrVO othrVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO.IdVO.OthrVO();
        VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO.AgtVO agtVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO.AgtVO();
        VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO.AgtVO.BrnchIdVO brnchIdVO = new VerifyRequestVO.VrfctnVO.PtyAndAcctIdVO.AcctVO.AgtVO.BrnchIdVO();
        // The card or account number always goes in, and is null if unset.
        othrVO.setId(bankCardNumber);
        // enterpriseBankName is used only for enterprise requests. For a personal request the
        // branch stays empty even if a bank name was set, though the agent and branch objects are
        // still attached in both cases.
        if (StringUtils.isNotBlank(enterpriseOriginCode)) {
            brnchIdVO.setNm(enterpriseBankName);
        }
        agtVO.setBrnchId(brnchIdVO);
        ptyAndAcctIdVO.setAgt(agtVO);
        acctIdVO.setOthr(othrVO);
        acctVO.setId(acctIdVO);
        ptyAndAcctIdVO.setAcct(acctVO);
        vrfctnVO.setPtyAndAcctId(ptyAndAcctIdVO);
        verifyRequestVO.setVrfctn(Collections.singletonList(vrfctnVO));
        return verifyRequestVO;
    }

}

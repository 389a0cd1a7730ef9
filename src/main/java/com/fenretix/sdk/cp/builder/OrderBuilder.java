/*
 * Gathers order parameters through setters (amounts and currencies, URLs, payment mode, wallet
 * region, payer and student identity fields, product lines and optional hotel, ticket, study and
 * other info objects), then turns them into a request in one of two ways. orderGenerateHmac
 * MD5-signs the base string from BuilderSupport with a key from ConfigurationUtils, while
 * bothEncryptBuild takes BuilderSupport's assembled JSON, adds an RSA-derived hmac and hands it to
 * CipherWrapper. Both read merchantId and partnerId when they run, so every setter has to be
 * called before either build step. The class is final, so these overrides are the last in the
 * chain.
 */
package com.fenretix.sdk.cp.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.cp.entity.HotelInfo;
import com.fenretix.sdk.cp.entity.OtherInfo;
import com.fenretix.sdk.cp.entity.ProductDetail;
import com.fenretix.sdk.cp.entity.StudyAbroadInfo;
import com.fenretix.sdk.cp.entity.TicketInfo;
import com.fenretix.sdk.exception.UnknownException;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class OrderBuilder extends BuilderSupport {

	private String merchantId;
	private String partnerId;
	private String requestId;
	private String settlementCurrency;
	private Long orderAmount;
	private String orderCurrency;
	private String notifyUrl;
	private String callbackUrl;
	private String isDirect;
	private String subject;
	private String paymentModeCode;
	private String clientIp;
	private String authCode;
	private String openId;
	private String appId;
	private String forUse;
	private String remark;
	
	/**
	 * 商户系统下单时间
	 */
	private String merchantCreateTs;
	
	/**
	 * 证件类型(学生信息)1-身份证，2-户口簿，3-护照，4-国内驾照，5-军人证，6-港澳居民来往内地通行证，7-武警警正，8-国际驾照，9-台湾同胞来往内地通行证，10-统一社会信用代码，99-其他
	 */
	private String studentIdType;
	
	/**
	 * 证件号 identify-id-no-type2-1
	 */
	private String studentIdNo;
	
	/**
	 * 手机号 identify-id-no-type2-2
	 */
	private String studentPhoneNo;
	
	/**
	 * 邮箱 identify-id-no-type2-3
	 */
	private String studentEmail;
	
	/**
	 * 证件类型(支付人信息)1-身份证，2-户口簿，3-护照，4-国内驾照，5-军人证，6-港澳居民来往内地通行证，7-武警警正，8-国际驾照，9-台湾同胞来往内地通行证，10-统一社会信用代码，99-其他
	 */
	private String payerIdType;
	
	/**
	 * 证件号 identify-id-no-type2-1
	 */
	private String payerIdNo;
	
	/**
	 * 支付人名字identify-payer-full-name
	 */
	private String payerName;
	
	/**
	 * 支付人中文名字identify-payer-full-name-zh
	 */
	private String payerNameZh;
	
	/**
	 * 手机号 identify-id-no-type2-2
	 */
	private String payerPhoneNo;
	
	/**
	 * 英文名firstName identify-payer-full-name-en
	 */
	private String payerFirstName;
	
	/**
	 * 英文姓lastName identify-payer-full-name-en
	 */
	private String payerLastName;
	
	/**
	 * 邮箱identify-id-no-type3-3
	 */
	private String payerEmail;
	
	/**
	 * 付款人与学生之间的关系1-父子/母子,2-其他亲属,3.非亲属,4.自己
	 */
	private String payerStudentRelation;

	/**
	 * 酒店信息
	 */
	private HotelInfo hotelInfo;
	
	/**
	 * 票务信息
	 */
	private TicketInfo ticketInfo;
	
	/**
	 * 海外留学
	 */
	private StudyAbroadInfo studyAbroadInfo;
	
	/**
	 * 其它信息
	 */
	private OtherInfo otherInfo;
	
	/**
	 * 由此处添加的产品参与订单金额的计算，代替orderAmount字段
	 */
	private  List<ProductDetail> goodstrades = new LinkedList<>();
	
	private String timeout;
	
	/**
	 * 约定服务类型
	 * LEDANP10PAY  app支付
	 */
	private String gatewayType;
	
	/**
	 * 指定钱包所在的地区
	 */
	private String walletRegion;
	
	/**
	 * Most setters return this so calls can be chained; the four info setters further down return
	 * void and must be called as separate statements.
	 */
	public OrderBuilder setGatewayType(String gatewayType) {
		this.gatewayType = gatewayType;
		return this;
	}

	public OrderBuilder setSubject(String subject) {
		this.subject = subject;
		return this;
	}
	
	public OrderBuilder setForUse(String forUse) {
		this.forUse = forUse;
		return this;
	}
	
	/**
	 * merchantId is required here but can be replaced later with setMerchantId; whatever value is
	 * current at build time picks the key and the cipher wrapper call.
	 */
	public OrderBuilder(String merchantId) {
		this.merchantId = merchantId;
	}
	
	/**
	 * Boxed Long, so an unset amount stays null rather than 0; no sign or range check is made
	 * here, and it is not recomputed from the product list.
	 */
	public OrderBuilder setOrderAmount(Long orderAmount) {
		this.orderAmount = orderAmount;
		return this;
	}
	
	public OrderBuilder setOrderCurrency(String orderCurrency) {
		this.orderCurrency = orderCurrency;
		return this;
	}
	
	public OrderBuilder setRequestId(String requestId) {
		this.requestId = requestId;
		return this;
	}
	
	public OrderBuilder setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
		return this;
	}
	
	public OrderBuilder setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
		return this;
	}
	
	public OrderBuilder setRemark(String remark) {
		this.remark = remark;
		return this;
	}
	
	public OrderBuilder setMerchantCreateTs(String merchantCreateTs) {
		this.merchantCreateTs = merchantCreateTs;
		return this;
	}

	public OrderBuilder setPaymentModeCode(String paymentModeCode) {
		this.paymentModeCode = paymentModeCode;
		return this;
	}
	
	public OrderBuilder setAuthCode(String authCode) {
		this.authCode = authCode;
		return this;
	}
	
	public OrderBuilder setOpenId(String openId) {
		this.openId = openId;
		return this;
	}
	
	/**
	 * Appends to goodstrades, which starts as an empty LinkedList; null entries and duplicates are
	 * kept as given, and if setGoodstrades was passed null this call throws NullPointerException.
	 */
	public OrderBuilder addProductDetail(ProductDetail productDetail){
		this.goodstrades.add(productDetail);
		return this;
	}
	
	public OrderBuilder setClientIp(String clientIp) {
	  this.clientIp = clientIp;
	  return this;
	}
	
	public OrderBuilder setTimeout(String timeout) {
	  this.timeout = timeout;
	  return this;
	}

	public OrderBuilder setSettlementCurrency(String settlementCurrency) {
		this.settlementCurrency = settlementCurrency;
		return this;
	}
	
	public OrderBuilder setIsDirect(String isDirect) {
		this.isDirect = isDirect;
		return this;
	}
	
	public OrderBuilder setAppId(String appId) {
		this.appId = appId;
		return this;
	}
	
	public OrderBuilder setMerchantId(String merchantId) {
		this.merchantId = merchantId;
		return this;
	}
	
	/**
	 * A non-blank partnerId switches both the HMAC key lookup and the CipherWrapper call to the
	 * partner; null or blank leaves the merchant id in use.
	 */
	public OrderBuilder setPartnerId(String partnerId) {
		this.partnerId = partnerId;
		return this;
	}
	
	public OrderBuilder setStudentIdType(String studentIdType){
		this.studentIdType = studentIdType;
		return this;
	}
	
	public OrderBuilder setStudentIdNo(String studentIdNo){
		this.studentIdNo = studentIdNo;
		return this;
	}
	
	public OrderBuilder setStudentPhoneNo(String studentPhoneNo){
		this.studentPhoneNo = studentPhoneNo;
		return this;
	}
	
	public OrderBuilder setStudentEmail(String studentEmail){
		this.studentEmail = studentEmail;
		return this;
	}
	
	public OrderBuilder setPayerIdType(String payerIdType) {
		this.payerIdType = payerIdType;
		return this;
	}
	
	public OrderBuilder setPayerIdNo(String payerIdNo) {
		this.payerIdNo = payerIdNo;
		return this;
	}
	
	public OrderBuilder setPayerName(String payerName) {
		this.payerName = payerName;
		return this;
	}
	
	public OrderBuilder setPayerNameZh(String payerNameZh) {
		this.payerNameZh = payerNameZh;
		return this;
	}
	
	/**
	 * 付款人手机号码
	 */
	public OrderBuilder setPayerPhoneNo(String payerPhoneNo) {
		this.payerPhoneNo = payerPhoneNo;
		return this;
	}
	
	public OrderBuilder setPayerFirstName(String payerFirstName) {
		this.payerFirstName = payerFirstName;
		return this;
	}
	
	public OrderBuilder setPayerLastName(String payerLastName) {
		this.payerLastName = payerLastName;
		return this;
	}
	
	public OrderBuilder setPayerStudentRelation(String payerStudentRelation) {
		this.payerStudentRelation = payerStudentRelation;
		return this;
	}
	
	public OrderBuilder setWalletRegion(String walletRegion) {
		this.walletRegion = walletRegion;
		return this;
	}
	
	/**
	 * 生成HMAC验证码
	 * @return hmac
	 */
	@Override
	protected String orderGenerateHmac() {
		// For merchantId "M1" and partnerId null the key comes from getHmacKey("M1"); with
		// partnerId "P9" it comes from getHmacKey("P9").
		return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));
	}

	/**
	 * 加密参数组合
	 * @return json
	 */
	public JSONObject bothEncryptBuild() {
		JSONObject json = super.assembleBuild();
		try {
			// Puts raw bytes under "hmac", whereas the MD5 path yields a String; how the byte
			// array is rendered in JSON is left to fastjson.
			json.put("hmac", bothOrderGenerateHmac());
		} catch (Exception e) {
			throw new UnknownException(e);
		}
		// Partner id present: the three-argument wrap receives both ids; otherwise only the
		// merchant id is passed.
		if(StringUtils.isNotBlank(partnerId)) return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
		return CipherWrapper.bothEncryptWrap(merchantId, json);
	}

	/**
	 * 生成非对称加密的hmac
	 * @return hmac
	 * @throws Exception 未知
	 */
	protected byte[] bothOrderGenerateHmac() throws Exception {
		// Uses BuilderSupport's base string rather than the MD5 override, encoded as UTF-8 before
		// RSAUtils.encryptSHA; that checked encoding call is why the method declares throws
		// Exception.
		return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
	}

	/**
	 * Unlike most setters here these return void, so they cannot sit inside a fluent chain.
	 */
	public void setHotelInfo(HotelInfo hotelInfo) {
		this.hotelInfo = hotelInfo;
	}

	public void setTicketInfo(TicketInfo ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

	public void setStudyAbroadInfo(StudyAbroadInfo studyAbroadInfo) {
		this.studyAbroadInfo = studyAbroadInfo;
	}

	public void setOtherInfo(OtherInfo otherInfo) {
		this.otherInfo = otherInfo;
	}

	/**
	 * The getters below return stored values unchanged; unset fields give null, never a default.
	 */
	public String getMerchantId() {
		return merchantId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getSettlementCurrency() {
		return settlementCurrency;
	}

	public Long getOrderAmount() {
		return orderAmount;
	}

	public String getOrderCurrency() {
		return orderCurrency;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getIsDirect() {
		return isDirect;
	}

	public String getSubject() {
		return subject;
	}

	public String getPaymentModeCode() {
		return paymentModeCode;
	}

	public String getClientIp() {
		return clientIp;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAppId() {
		return appId;
	}

	public String getForUse() {
		return forUse;
	}

	public String getRemark() {
		return remark;
	}

	public String getMerchantCreateTs() {
		return merchantCreateTs;
	}

	public String getStudentIdType() {
		return studentIdType;
	}

	public String getStudentIdNo() {
		return studentIdNo;
	}

	public String getStudentPhoneNo() {
		return studentPhoneNo;
	}

	public String getStudentEmail() {
		return studentEmail;
	}

	public String getPayerIdType() {
		return payerIdType;
	}

	public String getPayerIdNo() {
		return payerIdNo;
	}

	public String getPayerName() {
		return payerName;
	}

	public String getPayerNameZh() {
		return payerNameZh;
	}

	public String getPayerPhoneNo() {
		return payerPhoneNo;
	}

	public String getPayerFirstName() {
		return payerFirstName;
	}

	public String getPayerLastName() {
		return payerLastName;
	}

	public String getPayerStudentRelation() {
		return payerStudentRelation;
	}

	public HotelInfo getHotelInfo() {
		return hotelInfo;
	}

	public TicketInfo getTicketInfo() {
		return ticketInfo;
	}

	public StudyAbroadInfo getStudyAbroadInfo() {
		return studyAbroadInfo;
	}

	public OtherInfo getOtherInfo() {
		return otherInfo;
	}

	/**
	 * Returns the live list, so elements added through it count the same as addProductDetail
	 * calls.
	 */
	public List<ProductDetail> getGoodstrades() {
		return goodstrades;
	}

	/**
	 * Replaces the list wholesale, dropping earlier addProductDetail entries; the passed list is
	 * stored, not copied, so later changes the caller makes to it are seen here.
	 */
	public void setGoodstrades(List<ProductDetail> goodstrades) {
		this.goodstrades = goodstrades;
	}

	public String getTimeout() {
		return timeout;
	}

	public String getGatewayType() {
		return gatewayType;
	}

	public String getWalletRegion() {
		return walletRegion;
	}

	/**
	 * Chainable like the other payer setters even though it sits among the getters.
	 */
	public OrderBuilder setPayerEmail(String payerEmail) {
		this.payerEmail = payerEmail;
		return this;
	}

	public String getPayerEmail() {
		return payerEmail;
	}
}

/*
 * Collects a merchant's fee settings as Long amounts and turns them into a signed, encrypted
 * request body. bothEncryptBuild takes the JSON from the inherited assembleBuild and adds an
 * "hmac" entry from RSAUtils.encryptSHA over the base class's hmac string. It then hands that
 * JSON, with merchantId and partnerId, to CipherWrapper.bothEncryptWrap. The overridden
 * orderGenerateHmac instead MD5-signs the same base string with the key configured for merchantId.
 * merchantId comes from the constructor and partnerId from its setter, which must be called before
 * bothEncryptBuild reads it.
 */
package com.fenretix.sdk.va.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

public class UploadFeeBuilder extends BuilderSupport {
	private String merchantId;
	private String partnerId;
	private String requestId;
	private Long openFee;
	private Long fee;
	private Long hkMinimumFee;
	private Long usaMinimumFee;
	private Long usaMinimumFeeLocal;
	private Long usaTtFee;
	private Long usaAchFee;

	@Override
	protected String orderGenerateHmac() {
		// Signs the base class's hmac string with MD5, keyed by the value ConfigurationUtils
		// returns for merchantId at call time. Changing merchantId after construction therefore
		// changes the key used.
		return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
	}
	
	public JSONObject bothEncryptBuild() {
		JSONObject json = assembleBuild();
		try {
			// The "hmac" entry is the byte array from bothOrderGenerateHmac, not the MD5 string
			// from orderGenerateHmac. Any exception, including an unsupported encoding, is
			// rethrown as the unchecked UnknownException.
			json.put("hmac", bothOrderGenerateHmac());
		} catch (Exception e) {
			throw new UnknownException(e);
		}
		// partnerId is passed as it stands, so it is null unless setPartnerId was called first.
		return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
	}
	
	protected byte[] bothOrderGenerateHmac() throws Exception {
		// super.orderGenerateHmac is called directly, which skips this class's MD5 override.
		// getBytes with a charset name declares a checked exception, hence the throws clause.
		return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
	}

	public UploadFeeBuilder(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantId() {
		return this.merchantId;
	}

	/**
	 * Unlike every other setter here, this one returns this, so only it can be chained.
	 */
	public UploadFeeBuilder setMerchantId(String merchantId) {
		this.merchantId = merchantId;
		return this;
	}

	public String getPartnerId() {
		return this.partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getRequestId() {
		return this.requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public Long getOpenFee() {
		return this.openFee;
	}

	public void setOpenFee(Long openFee) {
		this.openFee = openFee;
	}

	public Long getFee() {
		return this.fee;
	}

	public void setFee(Long fee) {
		this.fee = fee;
	}

	public Long getHkMinimumFee() {
		return this.hkMinimumFee;
	}

	public void setHkMinimumFee(Long hkMinimumFee) {
		this.hkMinimumFee = hkMinimumFee;
	}

	public Long getUsaMinimumFee() {
		return this.usaMinimumFee;
	}

	public void setUsaMinimumFee(Long usaMinimumFee) {
		this.usaMinimumFee = usaMinimumFee;
	}

	public Long getUsaMinimumFeeLocal() {
		return this.usaMinimumFeeLocal;
	}

	public void setUsaMinimumFeeLocal(Long usaMinimumFeeLocal) {
		this.usaMinimumFeeLocal = usaMinimumFeeLocal;
	}

	public Long getUsaTtFee() {
		return this.usaTtFee;
	}

	public void setUsaTtFee(Long usaTtFee) {
		this.usaTtFee = usaTtFee;
	}

	public Long getUsaAchFee() {
		return this.usaAchFee;
	}

	public void setUsaAchFee(Long usaAchFee) {
		this.usaAchFee = usaAchFee;
	}

	/**
	 * Compares only the ten fields declared in this class, null-safely and in declaration order;
	 * any state held by BuilderSupport is left out. Long values compare by numeric value, not
	 * identity.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof UploadFeeBuilder))
			return false;
		final UploadFeeBuilder other = (UploadFeeBuilder) o;
		// The other object's canEqual is asked, so a subclass that narrows canEqual is rejected
		// from both sides.
		if (!other.canEqual(this))
			return false;
		final Object this$merchantId = this.getMerchantId();
		final Object other$merchantId = other.getMerchantId();
		if (this$merchantId == null ? other$merchantId != null : !this$merchantId.equals(other$merchantId))
			return false;
		final Object this$partnerId = this.getPartnerId();
		final Object other$partnerId = other.getPartnerId();
		if (this$partnerId == null ? other$partnerId != null : !this$partnerId.equals(other$partnerId))
			return false;
		final Object this$requestId = this.getRequestId();
		final Object other$requestId = other.getRequestId();
		if (this$requestId == null ? other$requestId != null : !this$requestId.equals(other$requestId))
			return false;
		final Object this$openFee = this.getOpenFee();
		final Object other$openFee = other.getOpenFee();
		if (this$openFee == null ? other$openFee != null : !this$openFee.equals(other$openFee))
			return false;
		final Object this$fee = this.getFee();
		final Object other$fee = other.getFee();
		if (this$fee == null ? other$fee != null : !this$fee.equals(other$fee))
			return false;
		final Object this$hkMinimumFee = this.getHkMinimumFee();
		final Object other$hkMinimumFee = other.getHkMinimumFee();
		if (this$hkMinimumFee == null ? other$hkMinimumFee != null : !this$hkMinimumFee.equals(other$hkMinimumFee))
			return false;
		final Object this$usaMinimumFee = this.getUsaMinimumFee();
		final Object other$usaMinimumFee = other.getUsaMinimumFee();
		if (this$usaMinimumFee == null ? other$usaMinimumFee != null : !this$usaMinimumFee.equals(other$usaMinimumFee))
			return false;
		final Object this$usaMinimumFeeLocal = this.getUsaMinimumFeeLocal();
		final Object other$usaMinimumFeeLocal = other.getUsaMinimumFeeLocal();
		if (this$usaMinimumFeeLocal == null ? other$usaMinimumFeeLocal != null
				: !this$usaMinimumFeeLocal.equals(other$usaMinimumFeeLocal))
			return false;
		final Object this$usaTtFee = this.getUsaTtFee();
		final Object other$usaTtFee = other.getUsaTtFee();
		if (this$usaTtFee == null ? other$usaTtFee != null : !this$usaTtFee.equals(other$usaTtFee))
			return false;
		final Object this$usaAchFee = this.getUsaAchFee();
		final Object other$usaAchFee = other.getUsaAchFee();
		if (this$usaAchFee == null ? other$usaAchFee != null : !this$usaAchFee.equals(other$usaAchFee))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof UploadFeeBuilder;
	}

	@Override
	public int hashCode() {
		// Same scheme as equals covers: result = result * 59 + h over the ten fields, with 43 for
		// null. With all fields null this gives 102, then 6061, then 357642, wrapping on int
		// overflow.
		final int PRIME = 59;
		int result = 1;
		final Object $merchantId = this.getMerchantId();
		result = result * PRIME + ($merchantId == null ? 43 : $merchantId.hashCode());
		final Object $partnerId = this.getPartnerId();
		result = result * PRIME + ($partnerId == null ? 43 : $partnerId.hashCode());
		final Object $requestId = this.getRequestId();
		result = result * PRIME + ($requestId == null ? 43 : $requestId.hashCode());
		final Object $openFee = this.getOpenFee();
		result = result * PRIME + ($openFee == null ? 43 : $openFee.hashCode());
		final Object $fee = this.getFee();
		result = result * PRIME + ($fee == null ? 43 : $fee.hashCode());
		final Object $hkMinimumFee = this.getHkMinimumFee();
		result = result * PRIME + ($hkMinimumFee == null ? 43 : $hkMinimumFee.hashCode());
		final Object $usaMinimumFee = this.getUsaMinimumFee();
		result = result * PRIME + ($usaMinimumFee == null ? 43 : $usaMinimumFee.hashCode());
		final Object $usaMinimumFeeLocal = this.getUsaMinimumFeeLocal();
		result = result * PRIME + ($usaMinimumFeeLocal == null ? 43 : $usaMinimumFeeLocal.hashCode());
		final Object $usaTtFee = this.getUsaTtFee();
		result = result * PRIME + ($usaTtFee == null ? 43 : $usaTtFee.hashCode());
		final Object $usaAchFee = this.getUsaAchFee();
		result = result * PRIME + ($usaAchFee == null ? 43 : $usaAchFee.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Prints all ten fields by name; unset fields appear as the text null.
		return "UploadFeeBuilder(merchantId=" + this.getMerchantId() + ", partnerId=" + this.getPartnerId()
				+ ", requestId=" + this.getRequestId() + ", openFee=" + this.getOpenFee() + ", fee=" + this.getFee()
				+ ", hkMinimumFee=" + this.getHkMinimumFee() + ", usaMinimumFee=" + this.getUsaMinimumFee()
				+ ", usaMinimumFeeLocal=" + this.getUsaMinimumFeeLocal() + ", usaTtFee=" + this.getUsaTtFee()
				+ ", usaAchFee=" + this.getUsaAchFee() + ")";
	}
}

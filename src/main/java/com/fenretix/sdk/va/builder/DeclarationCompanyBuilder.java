/*
 * Holds a company's declaration details as 23 plain String properties with getters and setters:
 * names, addresses, contact data, licence and registration numbers with their validity dates, the
 * legal person and the company type. Value equality, hashing and text output are all built on
 * those getters. equals and hashCode each cover every one of the 23 properties, so two instances
 * are equal exactly when all their values match, with two nulls counting as a match. No property
 * is validated, required or derived from another. Being Serializable lets instances go through
 * Java serialization, and every field is a String.
 */
package com.fenretix.sdk.va.builder;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every property null until a
 * setter fills it.
 */
public class DeclarationCompanyBuilder implements Serializable{
	/**
	 * 国家地区代码
	 */
	private String country;
	/**
	 * 企业签署名称
	 */
	private String signedName;
	/**
	 * 实际使用名称
	 */
	private String usedName;
	/**
	 *  企业简称
	 */
	private String shortName;
	/**
	 * 品牌名
	 */
	private String brandName;

	/**
	 * 注册地址
	 */
	private String registerAddress;
	/**
	 * 运营地址（经营场所地址）
	 */
	private String businessAddress;
	/**
	 * 地址类型（区分是注册地址还是运营地址）
	 */
	private String addressType;
	/**
	 * 电话号码
	 */
	private String phone;
	/**
	 * 电子邮件
	 */
	private String email;
	/**
	 * 营业执照号码
	 */
	private String br;
	/**
	 * 营业执照有效期起始
	 */
	private String brStartDate;
	/**
	 *营业执照有效期结束
	 */
	private String brEndDate;
	/**
	 * 组织机构号码
	 */
	private String ci;
	/**
	 * 经营许可证号码
	 */
	private String licenseNumber;
	/**
	 * 经营许可证有效期起始
	 */
	private String licenseNumberStartDate;
	/**
	 * 经营许可证有效期结束
	 */
	private String licenseNumberEndDate;
	/**
	 * 注册号码
	 */
	private String registerNumber;
	/**
	 * 成立/注册日期
	 */
	private String establishDate;
	/**
	 * 法人的姓名或者名称
	 */
	private String legalPersonName;
	/**
	 * 企业类型
	 */
	private String companyType;
	/**
	 * 企业类型描述
	 */
	private String companyTypeDesc;
	/**
	 * 网址
	 */
	private String webSite;
	
	/**
	 * Lets a subclass opt out of equality with this class. equals calls canEqual on the other
	 * object, so a subclass that overrides this to accept only its own type makes both a.equals(b)
	 * and b.equals(a) false, which keeps equals symmetric.
	 */
	protected boolean canEqual(Object other) {
    return other instanceof DeclarationCompanyBuilder;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut: an instance always equals itself, and none of the 23 properties are read.
    if (o == this) {
      return true;
    } else if (!(o instanceof DeclarationCompanyBuilder)) {
      return false;
    } else {
    
      DeclarationCompanyBuilder other = (DeclarationCompanyBuilder) o;
    
      // The check runs on the other object rather than on this one, so a subclass that narrowed
      // canEqual is caught whichever side of the call it is on.
      if (!other.canEqual(this)) {
        return false;
      } else {
        // Each property is compared null-safely: two nulls match, a null against a value does not,
        // and otherwise String.equals decides. The first mismatch returns false without reading
        // the remaining properties.
        Object this$country = this.getCountry();
        Object other$country = other.getCountry();
        if (this$country == null ? other$country != null : !this$country.equals(other$country)) {
          return false;
        }
        Object this$signedName = this.getSignedName();
        Object other$signedName = other.getSignedName();
        if (this$signedName == null ? other$signedName != null : !this$signedName.equals(other$signedName)) {
          return false;
        }
        Object this$usedName = this.getUsedName();
        Object other$usedName = other.getUsedName();
        if (this$usedName == null ? other$usedName != null : !this$usedName.equals(other$usedName)) {
          return false;
        }
        // brandName is checked before shortName, the reverse of declaration order. Order only
        // changes which mismatch stops the comparison, never the result.
        Object this$brandName = this.getBrandName();
        Object other$brandName = other.getBrandName();
        if (this$brandName == null ? other$brandName != null : !this$brandName.equals(other$brandName)) {
          return false;
        } else {
          Object this$shortName = this.getShortName();
          Object other$shortName = other.getShortName();
          if (this$shortName == null ? other$shortName != null : !this$shortName.equals(other$shortName)) {
            return false;
          } else {
            Object this$registerAddress = this.getRegisterAddress();
            Object other$registerAddress = other.getRegisterAddress();
            if (this$registerAddress == null ? other$registerAddress != null : !this$registerAddress.equals(other$registerAddress)) {
              return false;
            } else {
              Object this$businessAddress = this.getBusinessAddress();
              Object other$businessAddress = other.getBusinessAddress();
              if (this$businessAddress == null ? other$businessAddress != null : !this$businessAddress.equals(other$businessAddress)) {
                return false;
              } else {
                // addressType is compared as text only; nothing ties it to which of the two
                // address properties is filled.
                Object this$addressType = this.getAddressType();
                Object other$addressType = other.getAddressType();
                if (this$addressType == null ? other$addressType != null : !this$addressType.equals(other$addressType)) {
                  return false;
                } else {
                  Object this$phone = this.getPhone();
                  Object other$phone = other.getPhone();
                  if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) {
                    return false;
                  } else {
                    Object this$email = this.getEmail();
                    Object other$email = other.getEmail();
                    if (this$email == null ? other$email != null : !this$email.equals(other$email)) {
                      return false;
                    } else {
                      Object this$br = this.getBr();
                      Object other$br = other.getBr();
                      if (this$br == null ? other$br != null : !this$br.equals(other$br)) {
                        return false;
                      } else {
                        // Validity dates are compared as raw strings with no parsing, so two
                        // values that mean the same date but are written differently (for example
                        // "01" and "1" in a day part) count as unequal.
                        Object this$brStartDate = this.getBrStartDate();
                        Object other$brStartDate = other.getBrStartDate();
                        if (this$brStartDate == null ? other$brStartDate != null : !this$brStartDate.equals(other$brStartDate)) {
                          return false;
                        } else {
                          Object this$brEndDate = this.getBrEndDate();
                          Object other$brEndDate = other.getBrEndDate();
                          if (this$brEndDate == null ? other$brEndDate != null : !this$brEndDate.equals(other$brEndDate)) {
                            return false;
                          } else {
                            Object this$ci = this.getCi();
                            Object other$ci = other.getCi();
                            if (this$ci == null ? other$ci != null : !this$ci.equals(other$ci)) {
                              return false;
                            } else {
                              Object this$licenseNumber = this.getLicenseNumber();
                              Object other$licenseNumber = other.getLicenseNumber();
                              if (this$licenseNumber == null ? other$licenseNumber != null : !this$licenseNumber.equals(other$licenseNumber)) {
                                return false;
                              } else {
                                Object this$licenseNumberStartDate = this.getLicenseNumberStartDate();
                                Object other$licenseNumberStartDate = other.getLicenseNumberStartDate();
                                if (this$licenseNumberStartDate == null ? other$licenseNumberStartDate != null : !this$licenseNumberStartDate.equals(other$licenseNumberStartDate)) {
                                  return false;
                                } else {
                                  Object this$licenseNumberEndDate = this.getLicenseNumberEndDate();
                                  Object other$licenseNumberEndDate = other.getLicenseNumberEndDate();
                                  if (this$licenseNumberEndDate == null ? other$licenseNumberEndDate != null : !this$licenseNumberEndDate.equals(other$licenseNumberEndDate)) {
                                    return false;
                                  } else {
                                    Object this$registerNumber = this.getRegisterNumber();
                                    Object other$registerNumber = other.getRegisterNumber();
                                    if (this$registerNumber == null ? other$registerNumber != null : !this$registerNumber.equals(other$registerNumber)) {
                                      return false;
                                    } else {
                                      Object this$establishDate = this.getEstablishDate();
                                      Object other$establishDate = other.getEstablishDate();
                                      if (this$establishDate == null ? other$establishDate != null : !this$establishDate.equals(other$establishDate)) {
                                        return false;
                                      } else {
                                        Object this$legalPersonName = this.getLegalPersonName();
                                        Object other$legalPersonName = other.getLegalPersonName();
                                        if (this$legalPersonName == null ? other$legalPersonName != null : !this$legalPersonName.equals(other$legalPersonName)) {
                                          return false;
                                        } else {
                                          Object this$companyType = this.getCompanyType();
                                          Object other$companyType = other.getCompanyType();
                                          if (this$companyType == null ? other$companyType != null : !this$companyType.equals(other$companyType)) {
                                            return false;
                                          } else {
                                            Object this$companyTypeDesc = this.getCompanyTypeDesc();
                                            Object other$companyTypeDesc = other.getCompanyTypeDesc();
                                            if (this$companyTypeDesc == null ? other$companyTypeDesc != null : !this$companyTypeDesc.equals(other$companyTypeDesc)) {
                                              return false;
                                            } else {
                                              // The last property decides the result directly:
                                              // true when both values are null or equal, false
                                              // otherwise. Reaching this point means all 22
                                              // earlier properties already matched.
                                              Object this$webSite = this.getWebSite();
                                              Object other$webSite = other.getWebSite();
                                              if (this$webSite == null) {
                                                if (other$webSite == null) {
                                                  return true;
                                                }
                                              } else if (this$webSite.equals(other$webSite)) {
                                                return true;
                                              }
                                              return false;
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public int hashCode() {


    // The hash is accumulated over all 23 properties in declaration order as result = result * 59
    // + h. Here h is the property's String hash, or 43 when it is null. This matches equals, so
    // equal objects get equal hashes.
    final int PRIME = 59;
    // Worked example with every property null: 1*59+43 = 102, then 102*59+43 = 6061, then
    // 6061*59+43 = 357642, and so on. The int arithmetic wraps silently once it overflows.
    int result = 1;
    Object $country = this.getCountry();
    // Because each value is multiplied by a different power of 59 depending on its position, the
    // same string set as country or as signedName gives different hashes.
    result = result * PRIME + ($country == null ? 43 : $country.hashCode());
    Object $signedName = this.getSignedName();
    result = result * PRIME + ($signedName == null ? 43 : $signedName.hashCode());
    Object $usedName = this.getUsedName();
    result = result * PRIME + ($usedName == null ? 43 : $usedName.hashCode());
    Object $shortName = this.getShortName();
    result = result * PRIME + ($shortName == null ? 43 : $shortName.hashCode());
    Object $brandName = this.getBrandName();
    result = result * PRIME + ($brandName == null ? 43 : $brandName.hashCode());
    Object $registerAddress = this.getRegisterAddress();
    result = result * PRIME + ($registerAddress == null ? 43 : $registerAddress.hashCode());
    Object $businessAddress = this.getBusinessAddress();
    result = result * PRIME + ($businessAddress == null ? 43 : $businessAddress.hashCode());
    Object $addressType = this.getAddressType();
    result = result * PRIME + ($addressType == null ? 43 : $addressType.hashCode());
    Object $phone = this.getPhone();
    result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
    Object $email = this.getEmail();
    result = result * PRIME + ($email == null ? 43 : $email.hashCode());
    Object $br = this.getBr();
    result = result * PRIME + ($br == null ? 43 : $br.hashCode());
    Object $brStartDate = this.getBrStartDate();
    result = result * PRIME + ($brStartDate == null ? 43 : $brStartDate.hashCode());
    Object $brEndDate = this.getBrEndDate();
    result = result * PRIME + ($brEndDate == null ? 43 : $brEndDate.hashCode());
    Object $ci = this.getCi();
    result = result * PRIME + ($ci == null ? 43 : $ci.hashCode());
    Object $licenseNumber = this.getLicenseNumber();
    result = result * PRIME + ($licenseNumber == null ? 43 : $licenseNumber.hashCode());
    Object $licenseNumberStartDate = this.getLicenseNumberStartDate();
    result = result * PRIME + ($licenseNumberStartDate == null ? 43 : $licenseNumberStartDate.hashCode());
    Object $licenseNumberEndDate = this.getLicenseNumberEndDate();
    result = result * PRIME + ($licenseNumberEndDate == null ? 43 : $licenseNumberEndDate.hashCode());
    Object $registerNumber = this.getRegisterNumber();
    result = result * PRIME + ($registerNumber == null ? 43 : $registerNumber.hashCode());
    Object $establishDate = this.getEstablishDate();
    result = result * PRIME + ($establishDate == null ? 43 : $establishDate.hashCode());
    Object $legalPersonName = this.getLegalPersonName();
    result = result * PRIME + ($legalPersonName == null ? 43 : $legalPersonName.hashCode());
    Object $companyType = this.getCompanyType();
    result = result * PRIME + ($companyType == null ? 43 : $companyType.hashCode());
    Object $companyTypeDesc = this.getCompanyTypeDesc();
    result = result * PRIME + ($companyTypeDesc == null ? 43 : $companyTypeDesc.hashCode());
    Object $webSite = this.getWebSite();
    result = result * PRIME + ($webSite == null ? 43 : $webSite.hashCode());
    return result;
  }

  @Override
  public String toString() {
	 
    // Lists every property by name in declaration order, and a null property prints as the text
    // null. It goes through the getters, so a subclass overriding a getter changes this output as
    // well as equals and hashCode.
    return "DeclarationCompanyBuilder(country=" + this.getCountry() + ", signedName=" + this.getSignedName() + ", usedName=" + this.getUsedName() + ", shortName=" + this.getShortName() + ", brandName=" + this.getBrandName() + ", registerAddress=" + this.getRegisterAddress() + ", businessAddress=" + this.getBusinessAddress() + ", addressType=" + this.getAddressType() + ", phone=" + this.getPhone() + ", email=" + this.getEmail() + ", br=" + this.getBr() + ", brStartDate=" + this.getBrStartDate() + ", brEndDate=" + this.getBrEndDate() + ", ci=" + this.getCi() + ", licenseNumber=" + this.getLicenseNumber() + ", licenseNumberStartDate=" + this.getLicenseNumberStartDate() + ", licenseNumberEndDate=" + this.getLicenseNumberEndDate() + ", registerNumber=" + this.getRegisterNumber() + ", establishDate=" + this.getEstablishDate() + ", legalPersonName=" + this.getLegalPersonName() + ", companyType=" + this.getCompanyType() + ", companyTypeDesc=" + this.getCompanyTypeDesc() + ", webSite=" + this.getWebSite() + ")";
  }

  /**
   * Getters return the stored reference as set, or null if it was never set. equals, hashCode and
   * toString read properties only through these getters.
   */
  public String getCountry() {
	return country;
  }

 public String getSignedName() {
    return signedName;
 }

 public String getUsedName() {
    return usedName;
 }

 public String getShortName() {
    return shortName;
 }

 public String getBrandName() {
	return brandName;
 }

 public String getRegisterAddress() {
	return registerAddress;
 }

 public String getBusinessAddress() {
	return businessAddress;
 }

 /**
  * The value is stored and returned as given; this class does not check it against registerAddress
  * or businessAddress.
  */
 public String getAddressType() {
	return addressType;
 }

 public String getPhone() {
	return phone;
 }

 public String getEmail() {
	return email;
 }

 public String getBr() {
	return br;
 }

 /**
  * Start and end dates are independent strings; no check is made that the start precedes the end
  * or that either is a date at all.
  */
 public String getBrStartDate() {
	return brStartDate;
 }

public String getBrEndDate() {
	return brEndDate;
}

public String getCi() {
	return ci;
}

/**
 * Licence number and its two validity dates are separate properties; setting one leaves the others
 * unchanged.
 */
public String getLicenseNumber() {
	return licenseNumber;
}

public String getLicenseNumberStartDate() {
	return licenseNumberStartDate;
}

public String getLicenseNumberEndDate() {
	return licenseNumberEndDate;
}

public String getRegisterNumber() {
	return registerNumber;
}

public String getEstablishDate() {
	return establishDate;
}

public String getLegalPersonName() {
	return legalPersonName;
}

public String getCompanyType() {
	return companyType;
}

public String getCompanyTypeDesc() {
	return companyTypeDesc;
}

public String getWebSite() {
	return webSite;
}

/**
 * Setters assign without checks and return void, so they cannot be chained; passing null clears
 * the property. Since hashCode reads every property, changing one while the instance is a HashMap
 * key or HashSet element leaves it filed under a stale hash.
 */
public void setCountry(String country) {
	this.country = country;
}

public void setSignedName(String signedName) {
	this.signedName = signedName;
}


public void setUsedName(String usedName) {
    this.usedName = usedName;
 }

 public void setShortName(String shortName) {
    this.shortName = shortName;
 }

 public void setBrandName(String brandName) {
	this.brandName = brandName;
}

public void setRegisterAddress(String registerAddress) {
	this.registerAddress = registerAddress;
}

public void setBusinessAddress(String businessAddress) {
	this.businessAddress = businessAddress;
}

/**
 * Any string is accepted; nothing here restricts it to a known set of types.
 */
public void setAddressType(String addressType) {
	this.addressType = addressType;
}

public void setPhone(String phone) {
	this.phone = phone;
}

public void setEmail(String email) {
	this.email = email;
}

public void setBr(String br) {
	this.br = br;
}

public void setBrStartDate(String brStartDate) {
	this.brStartDate = brStartDate;
}

public void setBrEndDate(String brEndDate) {
	this.brEndDate = brEndDate;
}

/**
 * The value is stored as given, with no format check; equality treats it like every other
 * property.
 */
public void setCi(String ci) {
	this.ci = ci;
}

public void setLicenseNumber(String licenseNumber) {
	this.licenseNumber = licenseNumber;
}

public void setLicenseNumberStartDate(String licenseNumberStartDate) {
	this.licenseNumberStartDate = licenseNumberStartDate;
}

public void setLicenseNumberEndDate(String licenseNumberEndDate) {
	this.licenseNumberEndDate = licenseNumberEndDate;
}

public void setRegisterNumber(String registerNumber) {
	this.registerNumber = registerNumber;
}

public void setEstablishDate(String establishDate) {
	this.establishDate = establishDate;
}

public void setLegalPersonName(String legalPersonName) {
	this.legalPersonName = legalPersonName;
}

/**
 * companyType and companyTypeDesc are set separately; nothing keeps the description consistent
 * with the type.
 */
public void setCompanyType(String companyType) {
	this.companyType = companyType;
}

public void setCompanyTypeDesc(String companyTypeDesc) {
	this.companyTypeDesc = companyTypeDesc;
}

/**
 * webSite is the last property in the equals, hashCode and toString chains. A property added to
 * this class must be added to all three, or two instances differing only in it would compare
 * equal.
 */
public void setWebSite(String webSite) {
	this.webSite = webSite;
}
  
  
  
}

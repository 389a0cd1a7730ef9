package com.fenretix.sdk.va.builder;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 业务声明书--证明文件
 */
@Data
public class DeclarationCertificateBuilder implements Serializable {
    /**
     * 公司唯一代表人图档
     */
    private String registrationCertificatePath;
    /**
     * 商业注册证明图档
     */
    private String businessRegistrationPath;
    /**
     * (一)年度声明表、(二)公司治理、反洗钱与反恐怖融资协议和(三)声明书&承诺书
     */
    private List<String> annualDeclarationList;
    /**
     * （一）营业地址证明；（二）注册地址证明
     */
    private List<String> addressProofList;
    /**
     * (三)持股比例证明
     */
    private List<String> stockProofList;
    /**
     * (四)持有代理人资质证明（如适用）
     */
    private List<String> otherList;
}

package com.fenretix.sdk;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ConfigurationUtils {

    static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationUtils.class);

    private static boolean customSource;

    private static final String PUBLIC = ".public";

    public static final String CONFIG_FILE = "fenretix-config.properties";

    private static String getString(String key) {

        String value = StringUtils.trim(Holder.config.getString(key));

        if (StringUtils.isBlank(value)) {
            LOGGER.warn("ConfigurationUtils.getString:[" + key + "] is blank");
        }

        return value;

    }

    private static Integer getInteger(String key, Integer defaultValue) {

        Integer value = Holder.config.getInteger(key, defaultValue);

        return value;

    }

    public static String getPublicKey(String merchantId) {
        return getString(merchantId + PUBLIC);
    }

    public static String getHmacKey(String merchantId) {
        return getString(merchantId);
    }

    public static Integer getConnectTimeout() {
        return getInteger("fenretix.sdk.net.client.defaultConnectTimeout", null);
    }

    public static Integer getReadTimeout() {
        return getInteger("fenretix.sdk.net.client.defaultReadTimeout", null);
    }

    public static String getHttpContentType() {
        return getString("http.content.type");
    }

    public static String getHttpContentTypeV2() {
        return getString("http.content.type.v2");
    }


    public static String getHttpContentTypeV3() {
        return getString("http.content.type.v3");
    }

    public static String getServerPublicKey() {
        return getString("server.public.key.path");
    }

    public static String getClientPrivateKeyPath(String merchantId) {
        return getString(merchantId + ".client.private.key.path");
    }


    public static String getClientPrivateKeyPassword(String merchantId) {
        return getString(merchantId + ".client.private.key.password");
    }

    public static void setProperty(String key, Object value) {
        Holder.config.setProperty(key, value);
    }

    public static void setConfigSource(Configuration configSource) {
        if (configSource == null) {
            throw new IllegalArgumentException("configSource is null");
        }

        customSource = true;

        Holder.config = configSource;

    }

    public static String getOldClientPrivateKeyPath(String merchantId) {
        return getString(merchantId + ".client.old.private.key.path");
    }


    public static String getOldClientPrivateKeyPassword(String merchantId) {
        return getString(merchantId + ".client.old.private.key.password");
    }


    public static String getCpOnlinePayOrderUrl() {
        return getString("cp.onlinepay.order.url");
    }

    public static String getCpOnlinePayQueryUrl() {
        return getString("cp.onlinepay.query.url");
    }

    public static String getCpOnlinePayRefundUrl() {
        return getString("cp.onlinepay.refund.url");
    }

    public static String getCpOnlinePayRefundQueryUrl() {
        return getString("cp.onlinepay.refund.query.url");
    }

    public static String getCpOnlinePayCloseOrderUrl() {
        return getString("cp.onlinepay.close.order.url");
    }

    public static String getOverseasListPriceUrl() {
        return getString("overseas.bid.url");
    }

    public static String getOverseasAccountQueryUrl() {
        return getString("overseas.account.query.url");
    }

    public static String getOverseasAccountBalanceQueryUrl() {
        return getString("overseas.account.balance.query.url");
    }

    public static String getRemittanceOrderUrl() {
        return getString("remittance.order.url");
    }

    public static String getRemittanceQueryUrl() {
        return getString("remittance.query.url");
    }

    public static String getRemittanceCancelUrl() {
        return getString("remittance.cancel.url");
    }

    public static String getAuthServerSignPublicKey() {
        return getString("orz.auth.server.sign.public.key.path");
    }

    public static String getAuthServerContentPublicKey() {
        return getString("orz.auth.server.content.public.key.path");
    }

    public static String getOrzAuthOrderUrl() {
        return getString("orz.auth.order.url");
    }

    public static String getOrzAuthQueryUrl() {
        return getString("orz.auth.query.url");
    }

    public static String getRemittanceTransferServerPublicKey() {
        return getString("remittance.transfer.server.public.key.path");
    }

    public static String getRemittanceTransferServerPublicKeyKid() {
        return getString("remittance.transfer.server.public.key.kid");
    }

    public static String getRemittanceTransferPrivateKey(String merchantId) {
        return getString("remittance.transfer.client.private.key.path");
    }

    public static String getRemittanceTransferPrivateKid() {
        return getString("remittance.transfer.client.private.key.kid");
    }

    public static String getRemittanceTransferPrivateKeyPassword(String merchantId) {
        return getString("remittance.transfer.client.private.key.password");
    }

    public static String getRemittanceTransferIin() {
        return getString("remittance.transfer.iin");
    }

    public static String getRemittanceTransferAccountConfirmUrl() {
        return getString("remittance.transfer.accountconfirm.url");
    }

    public static String getRemittanceTransferOrderUrl() {
        return getString("remittance.transfer.order.url");
    }

    public static String getRemittanceTransferQueryUrl() {
        return getString("remittance.transfer.query.url");
    }

    public static String getInspectUploadUrl() {
        return getString("inspect.upload.url");
    }

    public static String getInspectUploadQueryUrl() {
        return getString("inspect.upload.query.url");
    }

    public static String getFrCreateQuotationUrl() {
        return getString("fr.create.quotation.url");
    }

    public static String getFrQueryQuotationUrl() {
        return getString("fr.query.quotation.url");
    }

    public static String getFrCreateRemitOrderUrl() {
        return getString("fr.create.remit.order.url");
    }

    public static String getFrQueryRemitOrderUrl() {
        return getString("fr.query.remit.order.url");
    }

    public static String getFrQueryListPriceUrl() {
        return getString("fr.query.list.price.url");
    }

    public static String getFrCancelRemitOrderUrl() {
        return getString("fr.cancel.remit.order.url");
    }

    public static String getFrCreatePayeeUrl() {
        return getString("fr.create.payee.url");
    }

    public static String getFrQueryPayeeUrl() {
        return getString("fr.query.payee.url");
    }

    public static String getRemittancePayer2PayeeCreateUrl() {
        return getString("remittance.payer2payee.create.url");
    }

    public static String getRemittancePayer2PayeeQueryUrl() {
        return getString("remittance.payer2payee.query.url");
    }

    public static String getRemittanceCardBinVerifyUrl() {
        return getString("remittance.cardBin.verify.url");
    }

    public static String getOfflineInspectUploadUrl() {
        return getString("inspect.overseas.offline.upload.url");
    }

    public static String getOfflineInspectUploadQueryUrl() {
        return getString("inspect.overseas.offline.upload.query.url");
    }

    public static String getRemittanceVoucherCreateUrl() {
        return getString("remittance.voucher.create.url");
    }


    private static class Holder {

        public static Configuration config;

        static {

            try {
                if (!customSource) {
                    config = new PropertiesConfiguration(CONFIG_FILE);
                }
            } catch (ConfigurationException e) {
                LOGGER.error("classpath:" + CONFIG_FILE + " not found", e);
            }

        }
    }

    public static String getVaDeclarationOrderUrl() {
        return getString("va.declaration.order.url");
    }

    public static String getVaDeclarationQueryUrl() {
        return getString("va.declaration.query.url");
    }

    public static String getVaOrderProofUrl() {
        return getString("va.order.proof.url");
    }

    public static String getVaCreateAccountUrl() {
        return getString("va.account.create.url");
    }

    public static String getVaQueryAccountUrl() {
        return getString("va.account.query.url");
    }

    public static String getVaDeleteAccountUrl() {
        return getString("va.account.delete.url");
    }

    public static String getVaUploadFeeUrl() {
        return getString("va.profile.upload.fee.url");
    }

    public static String getFxCreateQuotationUrl() {
        return getString("fx.create.quotation.url");
    }

    public static String getFxCreateOrderUrl() {
        return getString("fx.create.order.url");
    }

    public static String getFxQueryOrderUrl() {
        return getString("fx.query.order.url");
    }

}

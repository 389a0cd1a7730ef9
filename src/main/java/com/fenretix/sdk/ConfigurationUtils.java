/*
 * Serves the SDK's settings from one Commons Configuration, loaded lazily from
 * fenretix-config.properties unless setConfigSource supplies another source first. Almost every
 * public getter is a one-line lookup of a fixed key through getString, which trims the value and
 * warns when it is blank. Per-merchant values build their key from the merchant id, and the two
 * timeouts go through getInteger instead. setProperty edits the active configuration in place and
 * setConfigSource replaces it, so every later lookup, from any caller, sees the change.
 */
package com.fenretix.sdk;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置文件相关
 */
public abstract class ConfigurationUtils {

    /**
     * Used for blank-value warnings and for a failed load of the default file.
     */
    static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationUtils.class);

    /**
     * setConfigSource sets this flag before it first touches Holder. Holder's static block then
     * sees true and skips loading the default file.
     */
    private static boolean customSource = false;

    /**
     * Suffix appended to a merchant id to form the name of its public-key property.
     */
    private static final String PUBLIC = ".public";
    /**
     * Name of the default file, which Holder loads unless a custom source was set first.
     */
    public static final String CONFIG_FILE ="fenretix-config.properties";

    /**
     * Values are trimmed. A missing or blank value is only warned about and is still returned, so
     * callers may get null or an empty string.
     */
    private static String getString(String key) {
        // StringUtils.trim returns null for null, so an absent key passes through as null instead
        // of throwing.
        String value = StringUtils.trim(Holder.config.getString(key));
        // isBlank is true for null, empty and whitespace-only values, so all three log the
        // warning. The warning repeats on every call for the same key, because nothing is
        // remembered between calls.
        if(StringUtils.isBlank(value)){
            LOGGER.warn("ConfigurationUtils.getString:["+key+"] is blank");
        }

        return value;
    }

    /**
     * With a null default, this returns null when the key is absent. Commons Configuration throws
     * a ConversionException when the value is not an integer.
     */
    private static Integer getInteger(String key, Integer defaultValue) {
        return Holder.config.getInteger(key, defaultValue);
    }

    /**
     * 根据商户号获取相应商户号的公钥
     * @param merchantId
     * @return <p>String </p>
     */
    public static String getPublicKey(String merchantId) {
        // Key is the merchant id plus ".public". For example, merchant "M1" reads "M1.public".
        return getString(merchantId + PUBLIC);
    }

    /**
     * 根据商户号获取相应商户号的hmacKey
     * @param merchantId
     * @return <p>String </p>
     */
    public static String getHmacKey(String merchantId) {
        // The HMAC key is stored under the bare merchant id. For example, merchant "M1" reads
        // "M1".
        return getString(merchantId);
    }


    // 跨境购汇相关URL
    public static String getForeignExchangeOrderUrl() {
        // Every URL getter goes through getString, so a missing URL yields null or an empty string
        // plus a warning, never an exception.
        return getString("foreignexchange.order.url");
    }

    /**
     * Query, refund and refund query follow the same foreignexchange.<action>.url pattern as the
     * order URL. Property keys are case-sensitive, so the file must use these exact names.
     */
    public static String getForeignExchangeQueryUrl() {
        return getString("foreignexchange.query.url");
    }

    public static String getForeignExchangeRefundUrl() {
        return getString("foreignexchange.refund.url");
    }

    public static String getForeignExchangeRefundQueryUrl() {
        return getString("foreignexchange.refund.query.url");
    }

    /**
     * In the key, listpricelock is a single lower-case segment, unlike the camel case of the
     * method name.
     */
    public static String getForeignExchangeListpriceLockUrl() {
        return getString("foreignexchange.listpricelock.url");
    }

    /**
     * The transfer order and query URLs sit under foreignexchange.transfer and are separate from
     * the plain transfer.* keys further down.
     */
    public static String getForeignExchangeTransferOrderUrl() {
        return getString("foreignexchange.transfer.order.url");
    }

    public static String getForeignExchangeTransferQueryUrl() {
        return getString("foreignexchange.transfer.query.url");
    }

    // 在线支付相关URL
    public static String getOnlinePayOrderUrl() {
        // Online payment keys share the onlinepay prefix. The cp and joint variants further down
        // use cp.onlinepay and joint.onlinepay, so each one needs its own entry.
        return getString("onlinepay.order.url");
    }

    public static String getOnlinePayQueryUrl() {
        return getString("onlinepay.query.url");
    }

    public static String getOnlinePayRefundUrl() {
        return getString("onlinepay.refund.url");
    }

    public static String getOnlinePayRefundQueryUrl() {
        return getString("onlinepay.refund.query.url");
    }

    // 交易相关URL
    public static String getTransferOrderUrl() {
        // Plain transfer keys have no product prefix, so they are distinct from the
        // foreignexchange.transfer and hg transfer keys.
        return getString("transfer.order.url");
    }
    public static String getTransferQueryUrl() {
        return getString("transfer.query.url");
    }
    /**
     * Validation and its query use transfer.validate as their shared prefix.
     */
    public static String getTransferValidateUrl() {
        return getString("transfer.validate.url");
    }
    public static String getTransferValidateQueryUrl() {
        return getString("transfer.validate.query.url");
    }
    public static String getTransferListpriceLockUrl() {
        return getString("transfer.listpricelock.url");
    }

    //海关相关Url
    public static String getCustomsOrderUrl() {
        // Customs order and query follow the customs.<action>.url pattern.
        return getString("customs.order.url");
    }
    public static String getCustomsQueryUrl() {
        return getString("customs.query.url");
    }

    /**
     * The key keeps the camel-case segment repeatDeclare, so an all-lower-case key in the file
     * would not match.
     */
    public static String getCustomsRepeatDeclareUrl() {
        return getString("customs.repeatDeclare.url");
    }

    //HG支付Url
    public static String getHgOrderUrl() {
        // HG order and query keys use the hg prefix, which several other HG getters below also
        // use.
        return getString("hg.order.url");
    }
    public static String getHgQueryUrl() {
        return getString("hg.query.url");
    }

    /**
     * Unlike its neighbours, this key has no .url suffix: the property is named
     * hg.pay.order.query.
     */
    public static String getHgPayOrderQueryUrl() {
        return getString("hg.pay.order.query");
    }

    public static String getBankChannelQueryUrl() {
        return getString("bankchannel.query.url");
    }

    /**
     * The method names say order and query, but the keys are rz.auth.url and rz.search.url, so the
     * file must use those names.
     */
    public static String getRzOrderUrl(){
        return getString("rz.auth.url");
    }
    public static String getRzQueryUrl(){
        return getString("rz.search.url");
    }

    /**
     * The member URL and its query share the hg.member prefix.
     */
    public static String getHgMemberUrl() {
        return getString("hg.member.url");
    }

    public static String getHgMemberQueryUrl() {
        return getString("hg.member.query.url");
    }

    //Q+快捷相关
    public static String getQuickRechargeOrderUrl() {
        return getString("quickrecharge.order.url");
    }

    /**
     * This returns the value stored under quickrecharge.query.url. The order URL has its own
     * getter just above.
     */
    public static String getQuickRechargeUrl() {
        return getString("quickrecharge.query.url");
    }

    //Q+国内转账
    public static String getTransferDomesticOrderUrl() {
        // Domestic transfer keys start with the camel-case segment transferDomestic, which must
        // match exactly.
        return getString("transferDomestic.order.url");
    }

    public static String getTransferDomesticQueryUrl() {
        return getString("transferDomestic.query.url");
    }

    /**
     * The single variants add a single segment, for example transferDomestic.single.order.url, so
     * they are configured apart from the plain order and query URLs.
     */
    public static String getTransferDomesticSingleOrderUrl() {
        return getString("transferDomestic.single.order.url");
    }

    public static String getTransferDomesticSingleQueryUrl() {
        return getString("transferDomestic.single.query.url");
    }

    //SDK 连接服务器的超时时间和等待服务器响应的超时时间
    public static Integer getConnectTimeout() {
        // Returns null when the key is absent, so callers decide the fallback timeout.
        return getInteger("fenretix.sdk.net.client.defaultConnectTimeout", null);
    }

    /**
     * Like the connect timeout, this is null when the key is absent, and HttpClientUtils then
     * leaves the socket timeout at the HttpClient default.
     */
    public static Integer getReadTimeout() {
        return getInteger("fenretix.sdk.net.client.defaultReadTimeout", null);
    }

    //预付卡相关
    public static String getDestroyOrderUrl(){
        // Prepaid destroy keys use the camel-case segment destroyQuery for the query URL.
        return getString("prepay.destroy.url");
    }
    public static String getDestroyQueryUrl(){
        return getString("prepay.destroyQuery.url");
    }

    /**
     * The method names end in URl, but the keys end in the usual .url.
     */
    public static String getPrepaySellOrderURl(){
        return getString("prepay.sell.order.url");
    }
    public static String getPrepaySellQueryURl(){
        return getString("prepay.sell.query.url");
    }

    //HG转账相关
    public static String getHgTransferOrderURl(){
        // The transfer order key joins transferorder into one segment, while the matching query
        // further down uses hg.transfer.query.url.
        return getString("hg.transferorder.url");
    }
    //hg支付
    public static String getHgPayOrderUrl(){
        // The key joins payorder into one segment, unlike hg.pay.order.query read by
        // getHgPayOrderQueryUrl.
        return getString("hg.payorder.url");
    }
    //HG充值相關
    public static String getRechareUrl(){
        // Recharge URLs are stored under the hg prefix.
        return getString("hg.recharge.url");
    }
    public static String getRechareQueryUrl(){
        return getString("hg.recharge.query.url");
    }

    //HG转账查询
    public static String getHgTransferQueryUrl(){
        return getString("hg.transfer.query.url");
    }

    //绑卡相关
    public static String getBindCardQueryUrl(){
        // Card binding keys use two prefixes: bindcard for the query and for binding, and
        // unbindcard for unbinding.
        return getString("bindcard.query.url");
    }
    public static String getBindCardUrl(){
        return getString("bindcard.url");
    }
    public static String getUnBindCardUrl(){
        return getString("unbindcard.url");
    }

    //海关 SEAP系统
    public static String getCiqOrderUrl() {
        // Keys for the customs system named in the group comment start with ciq.
        return getString("ciq.order.url");
    }

    public static String getCiqQueryUrl() {
        return getString("ciq.query.url");
    }

    //余额查询
    public static String getHgAccountQueryUrl() {
        // The balance query uses hg.account.query.url, which is separate from the member balance
        // key further down.
        return getString("hg.account.query.url");
    }

    /**
     * Withholding keys share the withholding prefix.
     */
    public static String getWithholdingOrderUrl() {
        return getString("withholding.order.url");
    }

    public static String getWithholdingQueryUrl() {
        return getString("withholding.query.url");
    }

    /**
     * The batch key uses the camel-case segment orderBatch.
     */
    public static String getWithholdingOrderBatchUrl() {
        return getString("withholding.orderBatch.url");
    }

    //跨境批量结汇
    public static String getForeignpayExchangesettlementOrderBatchUrl() {
        // Both batch settlement keys start with the camel-case prefix
        // foreignpayExchangesettlement, followed by orderBatch or queryBatch.
        return getString("foreignpayExchangesettlement.orderBatch.url");
    }

    public static String getForeignpayExchangesettlementQueryBatchUrl() {
        return getString("foreignpayExchangesettlement.queryBatch.url");
    }

    /**
     * The Pcard methods read keys under the prepaycard prefix, not under pcard.
     */
    public static String getPcardOnlinePayOrderUrl(){
        return getString("prepaycard.order.url");
    }

    public static String getPcardOnlinePayQueryUrl(){
        return getString("prepaycard.query.url");
    }

    public static String getPcardBalanceCardQueryUrl() {
        return getString("prepaycard.balance.card.query.url");
    }

    public static String getPcardDestroyCardQueryUrl() {
        return getString("prepaycard.destroy.card.query.url");
    }
    
    /**
     * The key puts query before balance: member.query.balance.url.
     */
    public static String getMemberBalanceQueryUrl() {
        return getString("member.query.balance.url");
    }

    //凤凰
    public static String getPhoenixOrderUrl() {
        // Phoenix order, report and query follow phoenix.<action>.url.
        return getString("phoenix.order.url");
    }
    public static String getPhoenixReportUrl() {
        return getString("phoenix.report.url");
    }
    public static String getPhoenixQueryUrl() {
        return getString("phoenix.query.url");
    }

    /**
     * Refund and refund query use phoenix.refund as their shared prefix.
     */
    public static String getPhoenixRefundUrl() {
        return getString("phoenix.refund.url");
    }

    public static String getPhoenixRefundQueryUrl() {
        return getString("phoenix.refund.query.url");
    }

    /**
     * 合作方创建子账户-【上游】
     * @return
     */
    public static String getPhoenixUserCreateUrl(){
        // The sub-account create and query URLs live under phoenix.user.
        return getString("phoenix.user.create.url");
    }

    /**
     * 合作方查询子账户信息-【上游】
     * @return
     */
    public static String getPhoenixUserQueryUrl(){
        return getString("phoenix.user.query.url");
    }

    //凤凰Joint
    public static String getJointUploadQualificationUrl(){
        // Joint keys all start with the joint prefix and are configured one per endpoint.
        return getString("joint.upload.qualification.url");
    }

    /**
     * Joint account creation and its query read the short keys joint.create.url and
     * joint.query.url, while getJAccountQueryCreateUrl reads joint.query.jaccount.url.
     */
    public static String getJointaccountCreateUrl(){
        return getString("joint.create.url");
    }

    public static String getJointaccountQueryCreateUrl(){
        return getString("joint.query.url");
    }
    public static String getJAccountQueryCreateUrl(){
        return getString("joint.query.jaccount.url");
    }

    public static String getJointQualificationQueryUrl(){
        return getString("joint.qualification.query.url");
    }

    /**
     * The transfer order create and query URLs share joint.transfer.order.
     */
    public static String getJointTransferOrderCreateUrl(){
        return getString("joint.transfer.order.create.url");
    }

    public static String getJointTransferOrderQueryUrl(){
        return getString("joint.transfer.order.query.url");
    }

    /**
     * The settlement profile and its query share joint.settlement.profile.
     */
    public static String getJointSettlementProfileUrl(){
        return getString("joint.settlement.profile.url");
    }

    public static String getJointSettlementProfileQueryUrl(){
        return getString("joint.settlement.profile.query.url");
    }
    public static String getJointOnlinePayOrderUrl() {
        return getString("joint.onlinepay.order.url");
    }
    /**
     * This report-modify URL is stored under the phoenix prefix.
     */
    public static String getReportModifyUrl() {
        return getString("phoenix.report.modify.url");
    }

    //微联保
    public static String getWeilianbaoModifyUrl() {
        // This one reads the config directly, so a blank value is trimmed but not warned about.
        return StringUtils.trim(Holder.config.getString("phoenix.weilianbao.modify.url"));
    }

    /**
     * 代理商在线支付下单
     *
     * @return <p>String </p>
     */
    public static String getProxyOnlinePayOrderUrl() {
        // The key uses the camel-case segment onlinePay, unlike the lower-case onlinepay keys
        // elsewhere.
        return getString("proxy.onlinePay.order.url");
    }

    /**
     * http.content.type
     * @return <p>String </p>
     */
    public static String getHttpContentType(){
        // Content type for plain-text requests: HttpClientUtils.post sends it as the Content-Type
        // header, while the v2 and v3 values serve post2 and post3.
        return getString("http.content.type");
    }

    /**
     * http.content.type.v2
     * @return <p>String </p>
     */
    public static String getHttpContentTypeV2(){
        return getString("http.content.type.v2");
    }

    //小贷产品相关
    public static String getConsumerFinanceOrderUrl(){
        // Consumer finance keys share the camel-case prefix consumerFinance.
        return getString("consumerFinance.order.url");
    }

    public static String getConsumerFinanceRepaymentQueryUrl(){
        return getString("consumerFinance.repayment.query.url");
    }

    public static String getConsumerFinanceOrderQueryUrl(){
        return getString("consumerFinance.order.query.url");
    }

    public static String getHttpContentTypeV3() {
        return getString("http.content.type.v3");
    }

    /**
     * Returns whatever string is stored under server.public.key.path, a property whose name marks
     * its value as a path.
     */
    public static String getServerPublicKey() {
        return getString("server.public.key.path");
    }

    /**
     * Per-merchant key built as the merchant id plus a suffix. For merchant M1 the property is
     * M1.client.private.key.path, and the password reads M1.client.private.key.password.
     */
    public static String getClientPrivateKeyPath(String merchantId) {
        return getString(merchantId + ".client.private.key.path");
    }

    public static String getClientPrivateKeyPassword(String merchantId) {
        return getString(merchantId + ".client.private.key.password");
    }

    /**
     * The old-key pair reads separate properties, for example M1.client.old.private.key.path, so a
     * current key and a previous key can be configured side by side.
     */
    public static String getOldClientPrivateKeyPath(String merchantId) {
        return getString(merchantId + ".client.old.private.key.path");
    }

    public static String getOldClientPrivateKeyPassword(String merchantId) {
        return getString(merchantId + ".client.old.private.key.password");
    }

    /**
     * Cp online payment keys mirror the plain onlinepay ones under the cp prefix and add a
     * close-order URL.
     */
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

    /**
     * The list price URL is stored under overseas.bid.url.
     */
    public static String getOverseasListPriceUrl() {
        return getString("overseas.bid.url");
    }

    public static String getOverseasAccountQueryUrl() {
        return getString("overseas.account.query.url");
    }

    public static String getOverseasAccountBalanceQueryUrl() {
        return getString("overseas.account.balance.query.url");
    }

    /**
     * Remittance order, query and cancel follow remittance.<action>.url.
     */
    public static String getRemittanceOrderUrl() {
        return getString("remittance.order.url");
    }

    public static String getRemittanceQueryUrl() {
        return getString("remittance.query.url");
    }

    public static String getRemittanceCancelUrl() {
        return getString("remittance.cancel.url");
    }

    /**
     * The sign key and the content key are two separate path properties under orz.auth.server.
     */
    public static String getAuthServerSignPublicKey() {
        return getString("orz.auth.server.sign.public.key.path");
    }

    public static String getAuthServerContentPublicKey() {
        return getString("orz.auth.server.content.public.key.path");
    }

    /**
     * The order and query URLs for the orz auth service share the orz.auth prefix.
     */
    public static String getOrzAuthOrderUrl() {
        return getString("orz.auth.order.url");
    }

    public static String getOrzAuthQueryUrl() {
        return getString("orz.auth.query.url");
    }

    /**
     * The server key path and its kid are separate properties under remittance.transfer.server.
     */
    public static String getRemittanceTransferServerPublicKey() {
        return getString("remittance.transfer.server.public.key.path");
    }

    public static String getRemittanceTransferServerPublicKeyKid() {
        return getString("remittance.transfer.server.public.key.kid");
    }

    public static String getRemittanceTransferPrivateKey(String merchantId) {
        return getString("remittance.transfer.client.private.key.path");
    }

    /**
     * The client kid, the IIN and the transfer URLs are single global values with no merchant id
     * in their keys.
     */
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

    /**
     * Inspect upload and its query share the inspect.upload prefix.
     */
    public static String getInspectUploadUrl() {
        return getString("inspect.upload.url");
    }

    public static String getInspectUploadQueryUrl() {
        return getString("inspect.upload.query.url");
    }

    /**
     * The fr.* keys cover quotation, remit order, list price and payee, and each needs its own
     * entry.
     */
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

    /**
     * The payer-to-payee keys use the segment payer2payee.
     */
    public static String getRemittancePayer2PayeeCreateUrl() {
        return getString("remittance.payer2payee.create.url");
    }

    public static String getRemittancePayer2PayeeQueryUrl() {
        return getString("remittance.payer2payee.query.url");
    }

    /**
     * The key uses the camel-case segment cardBin.
     */
    public static String getRemittanceCardBinVerifyUrl() {
        return getString("remittance.cardBin.verify.url");
    }

    /**
     * Offline inspect keys sit under inspect.overseas.offline, apart from the plain inspect.upload
     * keys.
     */
    public static String getOfflineInspectUploadUrl() {
        return getString("inspect.overseas.offline.upload.url");
    }

    public static String getOfflineInspectUploadQueryUrl() {
        return getString("inspect.overseas.offline.upload.query.url");
    }

    public static String getRemittanceVoucherCreateUrl() {
        return getString("remittance.voucher.create.url");
    }

    /**
     * VA keys cover declaration, order proof, account and profile fee under the va prefix.
     */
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

    /**
     * The fee upload lives under va.profile, not under va.account.
     */
    public static String getVaUploadFeeUrl() {
        return getString("va.profile.upload.fee.url");
    }

    /**
     * The FX quotation, order and order query URLs use the fx prefix, separate from the fr.*
     * quotation keys above.
     */
    public static String getFxCreateQuotationUrl() {
        return getString("fx.create.quotation.url");
    }

    public static String getFxCreateOrderUrl() {
        return getString("fx.create.order.url");
    }

    public static String getFxQueryOrderUrl() {
        return getString("fx.query.order.url");
    }

    /**
     * 用来单独修改某个配置项（主要用来在系统运行期间自动设置某些配置项）
     * @param key
     * @param value
     */
    public static void setProperty(String key, Object value) {
        // Changes only the active in-memory Configuration. If Holder has not been used yet, this
        // call first triggers loading of the default file. ConfigFileListener uses it to apply
        // reloaded values.
        Holder.config.setProperty(key, value);
    }


    /**
     * 设置自定义数据源（替代默认的classpath：fenretix-config.properties），默认不用调用
     * @param configSource 如果传递null，则抛出参数异常
     * @throws java.lang.IllegalArgumentException
     */
    public static void setConfigSource(Configuration configSource) {
        // Null is rejected before the flag changes, so a failed call leaves default loading in
        // place.
        if (configSource == null) {
            throw new IllegalArgumentException("configSource is null");
        }
        customSource = true;
        // If an earlier getter already initialised Holder, the default file has been loaded and
        // this assignment simply replaces it. From here on every getter and setProperty work on
        // configSource.
        Holder.config = configSource;
    }

    /**
     * Lazy holder: the default file is loaded on the first access to Holder.config, not when
     * ConfigurationUtils itself is loaded.
     */
    private static class Holder {

        /**
         * A single Configuration shared by every getter and by setProperty, which setConfigSource
         * replaces as a whole.
         */
        public static Configuration config ;

        static {
            try {
                // customSource is read only once, when the JVM initialises Holder, so later
                // changes to the flag have no effect on this block.
                if(!customSource){
                    // If the default file cannot be loaded, the error is only logged. config then
                    // stays null until setConfigSource assigns one.
                    config = new PropertiesConfiguration(CONFIG_FILE);
                }
            } catch (ConfigurationException e) {
                LOGGER.error("classpath:"+CONFIG_FILE+" not found",e);
            }

        }

    }

}

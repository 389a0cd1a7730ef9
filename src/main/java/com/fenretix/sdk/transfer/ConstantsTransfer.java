/*
 * Collects, as static strings, the JSON key names, the UTF-8 charset name and seven transfer
 * status words, so code can refer to them by name instead of repeating the literal text.
 */
package com.fenretix.sdk.transfer;

/**
 * <p>类文件描述：转账相关变量名</p>
 *
 */
public class ConstantsTransfer {

    public static String MERCHANT_ID = "merchantId";

    public static String REQUEST_ID = "requestId";

    public static String STATUS = "status";

    public static String SERIAL_NUMBER = "serialNumber";

    /**
     * Only CHARSET is final; every other constant here is a plain static field that can be
     * reassigned at run time.
     */
    public static final String CHARSET = "UTF-8";

    public static String DETAIL_PATH = "detailPath";

    public static String CREDITED_CURRENCY = "creditedCurrency";

    public static String SINGLE_RECEIVE_ACCOUNT = "singleReceiveAccount";

    public static String VALIDATE_ID = "validateId";

    public static String SUCCESS = "SUCCESS";
    public static String FAILED = "FAILED";
    public static String REMITTED = "REMITTED";
    public static String PROCESSING = "PROCESSING";
    public static String CANCEL = "CANCEL";
    public static String INIT = "INIT";
    public static String PAID = "PAID";
}

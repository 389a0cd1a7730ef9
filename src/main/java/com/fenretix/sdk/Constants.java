/*
 * Holds the JSON field names and status strings shared across the SDK, exposed as public static
 * strings that other classes such as CipherWrapper read directly. There are no instances or
 * methods, so every use is a plain field lookup.
 */
package com.fenretix.sdk;

/**
 * 公共字段
 */
public class Constants {

    /**
     * Same text as CipherWrapper's own private MERCHANT_ID key, though CipherWrapper builds its
     * envelope with that private copy rather than this one.
     */
    public static String MERCHANT_ID       =   "merchantId"    ;
    /**
     * CipherWrapper reads this key from the business JSON and echoes it in the encrypted envelope.
     */
    public static String REQUEST_ID        =   "requestId"     ;
    /**
     * STATUS, ERROR and ERROR_MSG build the body of the RequestException thrown when RSA wrapping
     * fails in CipherWrapper.
     */
    public static String STATUS            =   "status"        ;
    /**
     * These name fields inside the business JSON, which CipherWrapper serializes and encrypts
     * whole; CipherWrapper reads none of them.
     */
    public static String PHOTO             =   "photo"         ;
    public static String ORDER_AMOUNT      =   "orderAmount"   ;
    public static String ORDER_CURRENCY    =   "orderCurrency" ;
    public static String NOTIFY_URL        =   "notifyUrl"     ;
    public static String REMARK            =   "remark"        ;
    public static String SERIAL_NUMBER     =   "serialNumber"  ;
    public static String AUTH_TYPE         =   "authType"      ;
    public static String NAME              =   "name"          ;
    public static String ID_CARD_NUM       =   "idCardNum"     ;
    public static String BANK_CARD_NUMBER  =   "bankCardNumber";
    public static String PHONE_NUMBER      =   "phoneNumber"   ;
    public static String PAY_SERIAL_NUMBER =   "paySerialNumber";
    /**
     * Unlike every other field here, CHARSET is final, so it is a compile-time constant that
     * cannot be reassigned.
     */
    public static final String CHARSET     =      "UTF-8"      ;

    public static String MERCHANT_USER_ID  =   "merchantUserId";
    public static String BIND_CARD_DATA    =   "bindCardData";
    public static String ERROR_MSG         =    "errorMsg";
    public static String BIND_CARD_ID      =    "bindCardId";
    public static String PRE_BANK_CARD_NUMBER =   "preBankCardNumber";
    public static String LAST_BANK_CARD_NUMBER=   "lastBankCardNumber";
    public static String CARD_TYPE         =    "cardType";
    public static String BANK_CODE         =   "bankCode";

    //状态
    public static String SUCCESS  = "SUCCESS";
    /**
     * Status values are plain upper-case strings and are compared as text.
     */
    public static String FAILED   = "FAILED";
    public static String CANCEL   = "CANCEL";
    public static String INIT     = "INIT";
    public static String PROCESSING     = "PROCESSING";
    public static String ERROR    = "ERROR";
    public static String REDIRECT = "REDIRECT";
    public static String REFUSE   = "REFUSE";

    /**
     * These are field keys in lower camel case, like those above, not status values, despite
     * sitting after the status block.
     */
    public static String SCANCODE = "scanCode";
    public static String APPPARAMS = "appParams";
    public static String JSSTRING = "jsString";
}

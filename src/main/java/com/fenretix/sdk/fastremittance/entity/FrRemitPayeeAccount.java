package com.fenretix.sdk.fastremittance.entity;

/**
 * 收款账户: the payee's bank account of a remit order, the same fields as a payee's account.
 */
public class FrRemitPayeeAccount extends FrPayeeAccount {
}

package com.calmeria.purchase.user.model.domain;

/**
 * A message of IPurchaseView and ITransactionView, which nothing implements; the type is all that is used.
 */
public class MsgBeam {
}

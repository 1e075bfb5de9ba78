package com.velvevik.stub.server;

import java.math.BigDecimal;

/**
 * Stands in for the billing service behind kqPay/pay (the KuaiQian card payment the real backend
 * charges top-ups through; it cannot be had). The server asks it to charge the card; true means
 * the money was received. The server's default is {@link UnpaidPaymentGateway}; only test code may
 * supply one that pays, through {@link BackendServer#setPaymentGateway(PaymentGateway)}.
 */
public interface PaymentGateway {

	boolean charge(String userId, String cardNo, BigDecimal money);
}

package com.velvevik.stub.server;

import java.math.BigDecimal;

/**
 * Stands in for the billing service behind kqPay/pay (the KuaiQian card payment the real backend
 * charges top-ups through; it cannot be had). The server asks it to charge the card; true means
 * the money was received, false that it was refused, null that there is no answer yet: the top-up
 * stays pending, and the server asks again, with the same values, whenever the top-up's state is
 * read (as one queries a payment in progress). The server's default is {@link UnpaidPaymentGateway};
 * only test code may supply one that pays, through {@link BackendServer#setPaymentGateway(PaymentGateway)}.
 */
public interface PaymentGateway {

	Boolean charge(String userId, String cardNo, BigDecimal money);
}

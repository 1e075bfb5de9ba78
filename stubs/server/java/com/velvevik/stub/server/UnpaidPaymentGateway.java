package com.velvevik.stub.server;

import java.math.BigDecimal;

/**
 * Default stand-in for the billing service (see {@link PaymentGateway}): no money can be taken
 * from a real card here, so every charge answers unpaid and the top-up fails with the balance
 * unchanged.
 */
final class UnpaidPaymentGateway implements PaymentGateway {

	@Override
	public Boolean charge(String userId, String cardNo, BigDecimal money) {
		return false;
	}
}

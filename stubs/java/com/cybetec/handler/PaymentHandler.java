/*
 * Stand-in for com.cybetec.handler.PaymentHandler of the outside payment SDK (no registry serves
 * it): how a purchase reports back to the game.
 */
package com.cybetec.handler;

import com.cybetec.ee.models.Order;

public interface PaymentHandler {
	// the payment is under way
	void onPayment(String data);

	void onPaymentFail(String error);

	void onPaymentSuccess(Order order);
}

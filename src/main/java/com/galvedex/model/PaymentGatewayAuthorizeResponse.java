/*
 * Carries what a payment gateway authorization returns: a transaction handle and an amount, both
 * set by the constructor and replaceable through setters, with no checks on either value.
 */
package com.galvedex.model;

import java.math.BigDecimal;

public class PaymentGatewayAuthorizeResponse {
	private String transactionHandle;
	private BigDecimal amount;
	
	public PaymentGatewayAuthorizeResponse(String transactionHandle,
			BigDecimal amount) {
		this.transactionHandle = transactionHandle;
		this.amount = amount;
	}
	public String getTransactionHandle() {
		return transactionHandle;
	}
	public void setTransactionHandle(String transactionHandle) {
		this.transactionHandle = transactionHandle;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	
}

package com.galvedex.model;

/**
 * Represents a user's billing info, either in the form of a credit card 
 * or a general payment info 
 */
public class BillingInfo {
	
	/**
	 * Each constructor sets exactly one of creditCard and paymentInfo and leaves the other null.
	 * The setters can later fill both.
	 */
	public BillingInfo(CreditCard card) {
		creditCard = card;
		paymentInfo = null;
	}
	
	/**
	 * General, non-card payment information; the credit card stays null.
	 */
	public BillingInfo(String paymentInfo) {
		creditCard = null;
		this.paymentInfo = paymentInfo;
	}
	

	public CreditCard getCreditCard() {
		return creditCard;
	}
	
	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}
	
	public String getPaymentInfo() {
		return paymentInfo;
	}
	
	public void setPaymentInfo(String paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	private CreditCard creditCard;
	private String paymentInfo;
	
}

/*
 * Plain holder for card details that is not mapped to a table: type, number, expiry month and
 * year, CVV, cardholder names and a billing Address. The formatted getters turn the numeric expiry
 * into the strings a caller would place in a form or request. equals and hashCode use only the
 * type, number, expiry and CVV, and toString prints only the type and expiry.
 */
package com.galvedex.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CreditCard {

	private String creditCardType;

	private String creditCardNumber; 

	private int creditCardExpirationMonth;
	
	private int creditCardExpirationYear;

	private String creditCardMaskedExpDate;
	
	private String creditCardCVV;

	private String nameOnCard;

	private String firstNameOnCard;
	
	private String lastNameOnCard;
	
	/**
	 * Defaults to an empty Address, but the full constructor replaces it with whatever
	 * billingAddress it is given, including null.
	 */
	private Address creditCardAddress = new Address();

	/**
	 * The single name goes into nameOnCard; first name, last name and the masked expiry stay
	 * unset.
	 */
	public CreditCard(String creditCardType, String creditCardNumber,
			int creditCardExpirationMonth, int creditCardExpirationYear,
			String creditCardCVV, String name, Address billingAddress) {

		this.creditCardType = creditCardType;
		this.creditCardNumber = creditCardNumber;
		this.creditCardExpirationMonth = creditCardExpirationMonth;
		this.creditCardExpirationYear = creditCardExpirationYear;
		this.creditCardCVV = creditCardCVV;
		this.nameOnCard = name;
		this.creditCardAddress = billingAddress;
	}

	public CreditCard() {}
	
	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String name) {
		this.nameOnCard = name;
	}

	public String getCreditCardType() {
		return creditCardType;
	}

	public void setCreditCardType(String creditCardType) {
		this.creditCardType = creditCardType;
	}

	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	/**
	 * Combines CVV, month, year, number and type, the same fields equals checks; names and address
	 * are ignored by both.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((creditCardCVV == null) ? 0 : creditCardCVV.hashCode());
		result = prime * result + creditCardExpirationMonth;
		result = prime * result + creditCardExpirationYear;
		result = prime * result
				+ ((creditCardNumber == null) ? 0 : creditCardNumber.hashCode());
		result = prime * result
				+ ((creditCardType == null) ? 0 : creditCardType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CreditCard other = (CreditCard) obj;
		if (creditCardCVV == null) {
			if (other.creditCardCVV != null)
				return false;
		} else if (!creditCardCVV.equals(other.creditCardCVV))
			return false;
		if (creditCardExpirationMonth != other.creditCardExpirationMonth)
			return false;
		if (creditCardExpirationYear != other.creditCardExpirationYear)
			return false;
		if (creditCardNumber == null) {
			if (other.creditCardNumber != null)
				return false;
		} else if (!creditCardNumber.equals(other.creditCardNumber))
			return false;
		if (creditCardType == null) {
			if (other.creditCardType != null)
				return false;
		} else if (!creditCardType.equals(other.creditCardType))
			return false;
		return true;
	}

	public void setCreditCardNumber(String creditCardNumber) {
		this.creditCardNumber = creditCardNumber;
	}

	public int getCreditCardExpirationMonth() {
		return creditCardExpirationMonth;
	}

	/**
	 * Pads a valid month to two digits, e.g. 3 becomes 03. Values outside 1 to 12, including the
	 * default 0, give an empty string.
	 */
	public String getFormattedCreditCardExpirationMonth() {
		String expMonth = "";
		if (this.creditCardExpirationMonth > 0 && this.creditCardExpirationMonth <= 12 ) {
			expMonth = String.format("%02d", this.creditCardExpirationMonth);
		} 
		return expMonth;
	}

	/**
	 * Sets the year on a calendar built from the current time and prints it with the pattern yyyy,
	 * which pads to four digits, e.g. 25 becomes 0025. A year of 0 or below returns an empty
	 * string.
	 */
	public String getFormattedCreditCardExpirationYear() {
		String expYear = "";
		if (this.creditCardExpirationYear > 0) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, this.creditCardExpirationYear);
			expYear = new SimpleDateFormat("yyyy").format(cal.getTime());
		} 
		return expYear;
	}

	public void setCreditCardExpirationMonth(
			int creditCardExpirationMonth) {
		this.creditCardExpirationMonth = creditCardExpirationMonth;
	}

	public int getCreditCardExpirationYear() {
		return creditCardExpirationYear;
	}

	public void setCreditCardExpirationYear(
			int creditCardExpirationYear) {
		this.creditCardExpirationYear = creditCardExpirationYear;
	}

	public String getCreditCardCVV() {
		return creditCardCVV;
	}

	public void setCreditCardCVV(String creditCardCVV) {
		this.creditCardCVV = creditCardCVV;
	}

	public Address getCreditCardAddress() {
		return creditCardAddress;
	}

	public void setCreditCardAddress(Address billingAddress) {
		this.creditCardAddress = billingAddress;
	}
	
	public String getCreditCardMaskedExpDate() {
		return creditCardMaskedExpDate;
	}

	public void setCreditCardMaskedExpDate(String creditCardMaskedExpDate) {
		this.creditCardMaskedExpDate = creditCardMaskedExpDate;
	}

	/**
	 * Prints only the type, month and year, e.g. Credit Card [VISA, 3, 27 ], leaving out number,
	 * CVV, names and address.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Credit Card [");
		builder.append(creditCardType);
		builder.append(", ");
		builder.append(creditCardExpirationMonth);
		builder.append(", ");
		builder.append(creditCardExpirationYear);
		builder.append(" ");
		builder.append("]");
		return builder.toString();
	}

	public void setFirstNameOnCard(String firstNameOnCard) {
		this.firstNameOnCard = firstNameOnCard;
	}

	public String getFirstNameOnCard() {
		return firstNameOnCard;
	}

	public void setLastNameOnCard(String lastNameOnCard) {
		this.lastNameOnCard = lastNameOnCard;
	}

	public String getLastNameOnCard() {
		return lastNameOnCard;
	}
}

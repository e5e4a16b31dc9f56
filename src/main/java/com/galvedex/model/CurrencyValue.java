/*
 * Maps a currency, identified by its three-letter code, to the currency_values table. JSON output
 * holds only the code and name, XML output is just the code as text, and equality compares codes
 * alone.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A currency the portal bills in, identified by its ISO code (e.g. USD).
 */
@Entity
@Table(name = "currency_values")
@JsonAutoDetect(JsonMethod.NONE)
@XmlAccessorType(XmlAccessType.NONE)
public class CurrencyValue implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	/**
	 * Unique, so no two rows share a code, which keeps code-based equality consistent with the
	 * table.
	 */
	@Column(name = "currency_code", nullable = false, unique = true, length = 3)
	@JsonProperty
	private String currencyCode;

	@Column(name = "currency_name")
	@JsonProperty
	private String currencyName;

	public CurrencyValue() {
	}

	public CurrencyValue(String currencyCode, String currencyName) {
		this.currencyCode = currencyCode;
		this.currencyName = currencyName;
	}

	@Override
	public Long getId() {
		return id;
	}

	@XmlValue
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	/**
	 * Equality rests on the currency code, as the credit exposures and discount amounts compare
	 * their currencies by value.
	 */
	@Override
	public int hashCode() {
		// Example: a null code gives 31, and "USD" gives 31 plus the String hash of "USD".
		return 31 + ((getCurrencyCode() == null) ? 0 : getCurrencyCode().hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof lets an instance of a subclass with the same code be equal; reading through
		// getCurrencyCode rather than the field lets a subclass supply the code.
		if (!(obj instanceof CurrencyValue))
			return false;
		CurrencyValue other = (CurrencyValue) obj;
		return getCurrencyCode() == null ? other.getCurrencyCode() == null : getCurrencyCode().equals(other.getCurrencyCode());
	}
}

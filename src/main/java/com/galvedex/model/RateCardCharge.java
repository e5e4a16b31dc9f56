/*
 * Persists a charge tied to one rate card component, reusing the price, currency, catalog, audit
 * users and revision held by the Charges superclass. The component link is stored as a foreign key
 * and is added on top of the superclass's result in equality, hashing and the text form.
 */
package com.galvedex.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.math.BigDecimal;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Rows of this subtype carry the discriminator value ratecard, and XStream writes the object under
 * the element name ratecardcharge.
 */
@Entity
@DiscriminatorValue("ratecard")
@XStreamAlias("ratecardcharge")
public class RateCardCharge extends Charges {

	private static final long serialVersionUID = 1L;
	
	/**
	 * XStream skips this field but Jackson writes it, so XML output lacks the component while JSON
	 * includes it.
	 */
	@ManyToOne
	@JoinColumn(name="rate_card_component_id")
	@XStreamOmitField
	@JsonProperty
	private RateCardComponent rateCardComponent;
	
	public RateCardCharge() {
		
	}
	
	/**
	 * Leaves rateCardComponent null; call setRateCardComponent afterwards when a component is
	 * wanted.
	 */
	public RateCardCharge(CurrencyValue currency, Catalog catalog, BigDecimal price, String unitsNumber, User createdBy, User updatedBy, Revision rev) {
		super(currency, catalog, price, createdBy, updatedBy, rev);
		
	}
	
	
	
	public RateCardCharge(RateCardComponent rateCard, CurrencyValue currency, Catalog catalog, BigDecimal price, String unitsNumber,
			User createdBy, User updatedBy, Revision rev) {
		super(currency, catalog, price, createdBy, updatedBy, rev);
		this.rateCardComponent = rateCard;
	}

	public RateCardComponent getRateCardComponent() {
		return rateCardComponent;
	}

	public void setRateCardComponent(RateCardComponent rateCard) {
		this.rateCardComponent = rateCard;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime
				* result
				+ ((rateCardComponent == null) ? 0 : rateCardComponent
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// obj.getClass() below has no null check of its own, so a null obj is turned away only by
		// this superclass test.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		RateCardCharge other = (RateCardCharge) obj;
		if (rateCardComponent == null) {
			if (other.rateCardComponent != null)
				return false;
		} else if (!rateCardComponent.equals(other.rateCardComponent))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RateCardCharge [" + (rateCardComponent != null ? "rateCard=" + rateCardComponent + ", " : "")
				+ (super.toString() != null ? "toString()=" + super.toString() : "") + "]";
	}

}

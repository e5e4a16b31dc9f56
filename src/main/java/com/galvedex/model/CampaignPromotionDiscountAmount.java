/*
 * JPA entity for the campaign_promotion_discount_amount table that ties one discount value to a
 * campaign promotion and a currency value. Jackson auto-detection is switched off, so JSON output
 * carries only the fields marked JsonProperty: discount and currencyValue. The id is generated on
 * persist, and the version column is used for optimistic locking. Equality and hashing use the
 * promotion, discount and currency, never the id.
 */
package com.galvedex.model;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.ObjectUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@Entity
@Table(name = "campaign_promotion_discount_amount")
@JsonAutoDetect(JsonMethod.NONE)
public class CampaignPromotionDiscountAmount implements EntityBase {
	
	private static final long serialVersionUID = 1L;

	public CampaignPromotionDiscountAmount(){}
	
	/**
	 * Sets only the three business fields; id and version keep their defaults until the
	 * persistence provider assigns them.
	 */
	public CampaignPromotionDiscountAmount (CampaignPromotion campaignPromotion,BigDecimal discount,CurrencyValue currencyValue){
		
		this.discount = discount;
		this.campaignPromotion = campaignPromotion;
		this.currencyValue = currencyValue;
	}

	
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Long id = 0L;

	@Column(name = "discount")
	@JsonProperty
	private BigDecimal discount = BigDecimal.valueOf(0);
	
	/**
	 * Incremented by the provider on each update; a stale copy fails to update rather than
	 * overwriting newer data.
	 */
	@Column(name = "version")
    @Version
    private long version = 0;
	
	@ManyToOne
    @JoinColumn(name = "campaign_promotion_id", nullable = false)
    @Valid
    private CampaignPromotion campaignPromotion;		
	
	/**
	 * Left out of XStream serialization but kept in Jackson output through JsonProperty.
	 */
	@ManyToOne(optional = false)
	@JoinColumn(name = "currency_value_id")
	@NotNull
	@XStreamOmitField
	@JsonProperty
	private CurrencyValue currencyValue;
	
	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public CampaignPromotion getCampaignPromotion() {
		return campaignPromotion;
	}

	public void setCampaignPromotion(CampaignPromotion campaignPromotion) {
		this.campaignPromotion = campaignPromotion;
	}

	public CurrencyValue getCurrencyValue() {
		return currencyValue;
	}

	public void setCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValue = currencyValue;
	}

	/**
	 * Built from the same three fields equals compares, with 0 standing in for any null field.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((campaignPromotion == null) ? 0 : campaignPromotion.hashCode());
		result = prime * result
				+ ((this.discount == null) ? 0 : this.discount.hashCode());
		result = prime * result
				+ ((this.currencyValue == null) ? 0 : this.currencyValue.hashCode());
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
		final CampaignPromotionDiscountAmount other = (CampaignPromotionDiscountAmount) obj;
		// The promotion is compared by identity, while discount and currency go through
		// ObjectUtils.equals, which treats two nulls as equal; BigDecimal equality also checks
		// scale, so 1.0 and 1.00 differ.
		if (this.getCampaignPromotion() != other.getCampaignPromotion())
			return false;
		if (!ObjectUtils.equals(this.getDiscount(), other.getDiscount()))
			return false;
		if (!ObjectUtils.equals(this.getCurrencyValue(), other.getCurrencyValue()))
			return false;
		return true;
	}

	@Override
	public Long getId() {
		return id;
	}	
}

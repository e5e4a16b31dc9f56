/*
 * A JPA entity for the user_daily_usage table, holding a day's usage, unit price, chargeable, free
 * and spend amounts beside billing-period totals and sequence. Mapping annotations sit on the
 * fields, so the provider reads and writes fields directly rather than through accessors. Equality
 * uses five key fields, and a version column guards concurrent updates.
 */
package com.galvedex.usage.model;

import com.galvedex.model.EntityBase;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "user_daily_usage")
public class UserDailyUsage implements EntityBase{
	private static final long serialVersionUID = 1L;

	/**
	 * The provider assigns the key on persist. The 0L start means a new object never has a null
	 * id, and with no setter only the provider changes it.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Long id = 0L;

	@Column(name="user_id")
	@NotNull
	private Long userId;

	@Column(name="tenant_id")
	@NotNull
	private Long tenantId;

    @Column(name="subscription_id")
    private Long subscriptionId;
    
    /**
     * A java.util.Date carries a time of day, and equals compares to the millisecond, so two
     * objects for the same calendar day with different times are not equal.
     */
    @Column(name="usage_date")
    private Date usageDate;

	@Column(name="billing_period_start_date")
	private Date billingPeriodStartDate;

	@Column(name="billing_period_end_date")
	private Date billingPeriodEndDate;

	@Column(name="product_id")
	private Long productId;

	@Column(name="daily_usage")
	private BigDecimal dailyUsage;

	@Column(name="unit_price")
	private BigDecimal unitPrice;
	
	/**
	 * Holds the per-row figure, while cumulativeChargeableUsage holds the running total in
	 * cum_chargeable_usage. Neither is derived here, so callers set both.
	 */
	@Column(name="chargeable_usage")
	private BigDecimal chargeableUsage;
	
	@Column(name="cum_chargeable_usage")
	private BigDecimal cumulativeChargeableUsage;
	
	@Column(name="billing_period_usage")
	private BigDecimal billingPeriodUsage;

	@Column(name="billing_period_sequence")
	private Long billingPeriodSequence;

	@Column(name="usage_unit")
	private String usageUnit;

    @Column(name="billing_period_spend")
    private BigDecimal billingPeriodSpend;

	/**
	 * Has no default and stays null until set, unlike updatedInAccountStatement, which new objects
	 * write as 0.
	 */
	@Column(name="rated")
	private Integer rated;

	@Column(name="last_update")
	private Date lastUpdated;

	@Column(name="daily_spend")
	private BigDecimal dailySpend;

	@Column(name="free_usage")
	private BigDecimal freeUsage;
	
	@Column(name="updated_in_account_statement")
	private Integer updatedInAccountStatement = 0;
	
	@Column(name="channel_id")
	@NotNull
    private Long channelId;
	
	@Column(name = "version")
	@Version
	private long version = 0;	
	
	public UserDailyUsage() {
	}

	public String getUsageUnit() {
		return usageUnit;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUsageUnit(String usageUnit) {
		this.usageUnit = usageUnit;
	}
	
	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public Long getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(Long subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public Date getUsageDate() {
		return usageDate;
	}

	public void setUsageDate(Date usageDate) {
		this.usageDate = usageDate;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public BigDecimal getBillingPeriodUsage() {
		return billingPeriodUsage;
	}

	public void setBillingPeriodUsage(BigDecimal billingPeriodUsage) {
		this.billingPeriodUsage = billingPeriodUsage;
	}

	public Date getBillingPeriodStartDate() {
		return billingPeriodStartDate;
	}

	public void setBillingPeriodStartDate(Date billingPeriodStartDate) {
		this.billingPeriodStartDate = billingPeriodStartDate;
	}

	public Date getBillingPeriodEndDate() {
		return billingPeriodEndDate;
	}

	public void setBillingPeriodEndDate(Date billingPeriodEndDate) {
		this.billingPeriodEndDate = billingPeriodEndDate;
	}

	public Long getBillingPeriodSequence() {
		return billingPeriodSequence;
	}

	public void setBillingPeriodSequence(Long billingPeriodSequence) {
		this.billingPeriodSequence = billingPeriodSequence;
	}

    public BigDecimal getDailyUsage() {
        return dailyUsage;
    }

    public void setDailyUsage(BigDecimal dailyUsage) {
        this.dailyUsage = dailyUsage;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal price) {
        this.unitPrice = price;
    }

	public BigDecimal getChargeableUsage() {
		return chargeableUsage;
	}

	public void setChargeableUsage(BigDecimal chargeableUsage) {
		this.chargeableUsage = chargeableUsage;
	}

	public BigDecimal getCumulativeChargeableUsage() {
		return cumulativeChargeableUsage;
	}

	public void setCumulativeChargeableUsage(BigDecimal cumulativeChargeableUsage) {
		this.cumulativeChargeableUsage = cumulativeChargeableUsage;
	}

	public BigDecimal getBillingPeriodSpend() {
		return billingPeriodSpend;
	}

	public void setBillingPeriodSpend(BigDecimal billingPeriodSpend) {
		this.billingPeriodSpend = billingPeriodSpend;
	}

	public Integer getRated() {
		return rated;
	}

	public void setRated(Integer rated) {
		this.rated = rated;
	}

    public BigDecimal getDailySpend() {
        return dailySpend;
    }

    public void setDailySpend(BigDecimal dailySpend) {
        this.dailySpend = dailySpend;
    }

	public BigDecimal getFreeUsage() {
		return freeUsage;
	}

	public void setFreeUsage(BigDecimal freeUsage) {
		this.freeUsage = freeUsage;
	}

	public Long getId() {
		return id;
	}

	public Integer getUpdatedInAccountStatement() {
		return updatedInAccountStatement;
	}

	public void setUpdatedInAccountStatement(Integer updatedInAccountStatement) {
		this.updatedInAccountStatement = updatedInAccountStatement;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}
	
	/**
	 * Hashes the same five fields that equals compares, which keeps the two consistent. tenantId,
	 * channelId and the amounts affect neither. Because id is included, an object's hash changes
	 * when the provider assigns its id on persist, so it should not sit in a hash-based collection
	 * across that step.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((productId == null) ? 0 : productId.hashCode());
		result = prime * result
				+ ((subscriptionId == null) ? 0 : subscriptionId.hashCode());
		result = prime * result
				+ ((usageDate == null) ? 0 : usageDate.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	/**
	 * Two objects are equal only when they share a runtime class and match on id, productId,
	 * subscriptionId, usageDate and userId, with two nulls counting as a match. For example,
	 * identical ids but usageDate values one second apart give false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserDailyUsage other = (UserDailyUsage) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (productId == null) {
			if (other.productId != null)
				return false;
		} else if (!productId.equals(other.productId))
			return false;
		if (subscriptionId == null) {
			if (other.subscriptionId != null)
				return false;
		} else if (!subscriptionId.equals(other.subscriptionId))
			return false;
		if (usageDate == null) {
			if (other.usageDate != null)
				return false;
		} else if (!usageDate.equals(other.usageDate))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		return true;
	}

	/**
	 * Leaves out channelId, unitPrice, chargeableUsage, cumulativeChargeableUsage and version, so
	 * log lines built from it never show those values.
	 */
	@Override
	public String toString() {
		return "UserDailyUsage [id=" + id + ", userId=" + userId
				+ ", tenantId=" + tenantId + ", subscriptionId="
				+ subscriptionId + ", usageDate=" + usageDate
				+ ", billingPeriodStartDate=" + billingPeriodStartDate
				+ ", billingPeriodEndDate=" + billingPeriodEndDate
				+ ", productId=" + productId + ", dailyUsage=" + dailyUsage
				+ ", billingPeriodUsage=" + billingPeriodUsage
				+ ", billingPeriodSequence=" + billingPeriodSequence
				+ ", usageUnit=" + usageUnit + ", billingPeriodSpend="
				+ billingPeriodSpend + ", rated=" + rated + ", lastUpdated="
				+ lastUpdated + ", dailySpend=" + dailySpend + ", freeUsage="
				+ freeUsage + ", updatedInAccountStatement="
				+ updatedInAccountStatement + "]";
	}
}

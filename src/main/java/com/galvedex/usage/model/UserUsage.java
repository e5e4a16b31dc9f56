/*
 * A JPA entity for the user_usage table, holding a user's usage and spend to date with billing
 * period, product, product type, subscription and provisional id. Unlike UserDailyUsage it has no
 * version column and does not override equals or hashCode, so two instances are equal only when
 * they are the same object.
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
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "user_usage")
public class UserUsage implements EntityBase{
	private static final long serialVersionUID = 1L;

	/**
	 * A provider-generated key that starts at 0L and has no setter, so application code reads it
	 * but never assigns it.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Long id = 0L;

	/**
	 * Bean Validation rejects the entity when userId or tenantId is null. Every other column
	 * accepts null.
	 */
	@Column(name="user_id")
	@NotNull
	private Long userId;

	@Column(name="tenant_id")
	@NotNull
	private Long tenantId;

	@Column(name="provisional_id")
	private String provisionalId;
	
    @Column(name="subscription_id")
    private Long subscriptionId;
    
	@Column(name="billing_period_start_date")
	private Date billingPeriodStartDate;

	@Column(name="billing_period_end_date")
	private Date billingPeriodEndDate;

	@Column(name="billing_period_sequence")
	private Long billingPeriodSequence;
	
	@Column(name="product_id")
	private Long productId;
	
	@Column(name="product_type_id")
	private Long productTypeId;
	
	@Column(name="usage_to_date")
	private BigDecimal usageToDate;

	/**
	 * The column here is usage_units, while UserDailyUsage maps usage_unit, so queries across both
	 * tables need the matching name.
	 */
	@Column(name="usage_units")
	private String usageUnit;
	
	@Column(name="spend_to_date")
	private BigDecimal spendToDate;

	@Column(name="rated")
	private Integer rated;

	@Column(name="last_update")
	private Date lastUpdated;

	/**
	 * JPA uses the no-argument constructor to create instances when loading rows. It leaves every
	 * field except id null.
	 */
	public UserUsage() {
	}

	/**
	 * Sets only userId, so tenantId stays null and the object would fail validation until tenantId
	 * is set.
	 */
	public UserUsage(Long userId) {
	    this.userId = userId;
	}
	
	/**
	 * Fills every mapped field except id, which the provider assigns, and lastUpdated, which needs
	 * its setter. Arguments are stored in the given order with no checks.
	 */
	public UserUsage(Long userId, Long tenantId, String provisionalId, Long subscriptionId,
			Date billingPeriodStartDate, Date billingPeriodEndDate,
			Long billingPeriodSequence, Long productId, Long productTypeId,
			BigDecimal usageToDate, String usageUnit,
			BigDecimal spendToDate, Integer rated
			) {
        this.userId = userId;
        this.tenantId = tenantId;
        this.provisionalId = provisionalId;
		this.subscriptionId = subscriptionId;
		this.billingPeriodStartDate = billingPeriodStartDate;
		this.billingPeriodEndDate = billingPeriodEndDate;
		this.billingPeriodSequence = billingPeriodSequence;
		this.productId = productId;
		this.productTypeId = productTypeId;
		this.usageToDate = usageToDate;
	    this.usageUnit = usageUnit;
	    this.spendToDate = spendToDate;
	    this.rated = rated;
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
	
	public Integer getRated() {
		return rated;
	}

	public void setRated(Integer rated) {
		this.rated = rated;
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

	public String getProvisionalId() {
		return provisionalId;
	}

	public void setProvisionalId(String provisionalId) {
		this.provisionalId = provisionalId;
	}

	public Long getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(Long subscriptionId) {
		this.subscriptionId = subscriptionId;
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

	public BigDecimal getUsageToDate() {
		return usageToDate;
	}

	public void setUsageToDate(BigDecimal usageToDate) {
		this.usageToDate = usageToDate;
	}

	public BigDecimal getSpendToDate() {
		return spendToDate;
	}

	public void setSpendToDate(BigDecimal spendToDate) {
		this.spendToDate = spendToDate;
	}

	public Long getId() {
		return id;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Long getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(Long productTypeId) {
		this.productTypeId = productTypeId;
	}
}

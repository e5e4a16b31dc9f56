/*
 * Wraps one UsageData record and adds product, unit, daily usage, subscription and billing period
 * fields set by the caller. Tenant, user and usage date are not stored; they are read through from
 * the wrapped record on each call, so that record must be non-null before those getters or
 * toString run.
 */
package com.pelvaro.cpbm.platform.model;

import java.util.Date;

// Usage of one product for a day, built on top of the raw usage data
public class ProductUsageData {
    private Long productId = 0L;
    private String usageUnit = null;
    private Double dailyUsage;
    private Long subscriptionId = null;
    private Date billingStartDate;
    private Date billingEndDate;
    private Long billingSeq = 0L;
    private UsageData usageData;
    /**
     * Starts false rather than null. The getter is named hasUnlimitedEntitlement, so JavaBeans
     * introspection does not treat it as a property getter.
     */
    private Boolean hasUnlimitedEntitlement = false;

    public ProductUsageData(UsageData usageData) {
        this.usageData = usageData;
        this.productId = 0L; // Need to build the Map for resource type and product
                             // id mapping
    }

    /**
     * Delegates to the wrapped record, so a null usageData gives a NullPointerException here and
     * in getUserId and getUsageDate.
     */
    public Long getTenantId() {
        return usageData.getTenantId();
    }

    public Long getUserId() {
        return usageData.getUserId();
    }

    public Double getDailyUsage() {
        return dailyUsage;
    }

    public void setDailyUsage(Double dailyUsage) {
        this.dailyUsage = dailyUsage;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getUsageUnit() {
        return usageUnit;
    }

    public void setUsageUnit(String usageUnit) {
        this.usageUnit = usageUnit;
    }

    public Date getBillingStartDate() {
        return billingStartDate;
    }

    public void setBillingStartDate(Date billingStartDate) {
        this.billingStartDate = billingStartDate;
    }

    public Date getBillingEndDate() {
        return billingEndDate;
    }

    public void setBillingEndDate(Date billingEndDate) {
        this.billingEndDate = billingEndDate;
    }

    public Long getBillingSeq() {
        return billingSeq;
    }

    public void setBillingSeq(Long billingSeq) {
        this.billingSeq = billingSeq;
    }

    /**
     * The usage date is the wrapped record's end date, not its start date.
     */
    public Date getUsageDate() {
        return usageData.getEndDate();
    }

    public Long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Replacing the wrapped record changes what getTenantId, getUserId and getUsageDate return
     * without touching the other fields.
     */
    public void setUsageData(UsageData usageData) {
        this.usageData = usageData;
    }

    public Boolean hasUnlimitedEntitlement() {
        return hasUnlimitedEntitlement;
    }

    public void setHasUnlimitedEntitlement(Boolean hasUnlimitedEntitlement) {
        this.hasUnlimitedEntitlement = hasUnlimitedEntitlement;
    }

    @Override
    public String toString() {
        // Prints only the product id, the unit, the daily usage under the label "Usage Of Date"
        // and the wrapped record; subscription and billing fields are left out.
        return " | ProductId : " + productId + " | Unit : " + usageUnit + " | Usage Of Date : " + dailyUsage
                + " | Usage Data (" + usageData.toString() + ")";
    }
}

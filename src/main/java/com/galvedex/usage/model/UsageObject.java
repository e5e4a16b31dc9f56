/*
 * Holds one product's usage and spend figures as strings for the current month and the two months
 * before it, together with product identity, bundle, size, subscription date and a numeric charge.
 * It is a plain mutable bean: each field is read and written only through its own accessor, with
 * no validation, parsing or cross-field logic, so callers choose the format of every string.
 */
package com.galvedex.usage.model;

import java.math.BigDecimal;
import java.util.Date;

public class UsageObject {
    private String usageUnits;
    private String currentSpend;
    private String currentUsage;
    private String prevMonthSpend;
    private String prevMonthUsage;
    /**
     * The PrevToPrev pair covers the month two before the current one, sitting beside the
     * prevMonth pair for the month just before.
     */
    private String prevToPrevMonthSpend;
    private String prevToPrevMonthUsage;
    /**
     * Starts as the string "0" rather than null, so a caller that never sets it still reads a
     * value, though setIncludedUnit can replace it with null.
     */
    private String includedUnit = "0";
    private String productName;
    private String productCode;
    private String productBundleName;
    private Date subscriptionDate;
    private String size;
    /**
     * Stays null until set, so readers must tell a missing charge apart from a zero BigDecimal.
     */
    private BigDecimal charge = null;
    
    
    
    public BigDecimal getCharge() {
		return charge;
	}

	public void setCharge(BigDecimal charge) {
		this.charge = charge;
	}

	public String getIncludedUnit() {
        return includedUnit;
    }

    public void setIncludedUnit(String includedUnit) {
        this.includedUnit = includedUnit;
    }

    public String getProductName() {
        return productName;
    }
    
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }
    
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCurrentSpend() {
        return currentSpend;
    }
    public void setCurrentSpend(String currentSpend) {
        this.currentSpend = currentSpend;
    }
    public String getCurrentUsage() {
        return currentUsage;
    }
    public void setCurrentUsage(String currentUsage) {
        this.currentUsage = currentUsage;
    }
    public String getPrevMonthSpend() {
        return prevMonthSpend;
    }
    public void setPrevMonthSpend(String prevMonthSpend) {
        this.prevMonthSpend = prevMonthSpend;
    }
    public String getPrevMonthUsage() {
        return prevMonthUsage;
    }
    public void setPrevMonthUsage(String prevMonthUsage) {
        this.prevMonthUsage = prevMonthUsage;
    }
    public String getPrevToPrevMonthSpend() {
        return prevToPrevMonthSpend;
    }
    public void setPrevToPrevMonthSpend(String prevToPrevMonthSpend) {
        this.prevToPrevMonthSpend = prevToPrevMonthSpend;
    }
    public String getPrevToPrevMonthUsage() {
        return prevToPrevMonthUsage;
    }
    public void setPrevToPrevMonthUsage(String prevToPrevMonthUsage) {
        this.prevToPrevMonthUsage = prevToPrevMonthUsage;
    }

    public void setUsageUnits(String usageUnits) {
        this.usageUnits = usageUnits;
    }

    public String getUsageUnits() {
        return usageUnits;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

	public void setProductBundleName(String productBundleName) {
		this.productBundleName = productBundleName;
	}

	public String getProductBundleName() {
		return productBundleName;
	}

	/**
	 * Stores the caller's Date reference as-is, and the getter returns that same object, so
	 * changing the Date later also changes this bean.
	 */
	public void setSubscriptionDate(Date subscriptionDate) {
		this.subscriptionDate = subscriptionDate;
	}

	public Date getSubscriptionDate() {
		return subscriptionDate;
	}
    
    
}

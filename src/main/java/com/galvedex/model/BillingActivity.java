/*
 * Plain holder for one billing event tied to a tenant, with a reference id, a record id, a status,
 * a type, a description and a Calendar date. The date getters derive display values and return
 * null when no date is set. compareTo sorts activities newest first.
 */
package com.galvedex.model;

import java.util.Calendar;
import java.util.Date;

/**
 * Class designed to hold information that represents a billing activity.
 */
public class BillingActivity implements Comparable<BillingActivity> {

	private Tenant tenant;
	private Calendar activityDate;
	private String status;
	protected String billingRefId;
	protected String billingRecordId;
	protected String description;
	protected String type;

    public String getBillingRecordId() {
        return billingRecordId;
    }

    public void setBillingRecordId(String billingRecordId) {
        this.billingRecordId = billingRecordId;
    }

    public BillingActivity(){

	}

	public BillingActivity(String billingRefId){
		this.billingRefId = billingRefId;
	}

	public String getBillingRefId() {
		return billingRefId;
	}

	public void setBillingRefId(String invoiceId) {
		this.billingRefId = invoiceId;
	}

	public Tenant getTenant() {
		return this.tenant;
	}

	public void setTenant(Tenant tenant) {
		this.tenant = tenant;
	}

	public Date getDisplayActivityDate() {
		if (this.activityDate != null) {
			return this.activityDate.getTime();
		}
		return null;
	}

	/**
	 * Calendar.MONTH counts from 0, so one is added: a January date gives "1" and a December date
	 * gives "12".
	 */
	public String getActivityMonth() {
		if (this.activityDate != null) {
			return Integer.toString(this.activityDate.get(Calendar.MONTH) + 1);
		}
		return null;
	}

	public String getActivityYear() {
		if (this.activityDate != null) {
			return Integer.toString(this.activityDate.get(Calendar.YEAR));
		}
		return null;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Calendar getActivityDate() {
		return activityDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setActivityDate(Calendar activityDate) {
		this.activityDate = activityDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Puts later dates first: comparing a March activity with a January one returns -1, so sorting
	 * a list orders it by descending date. Both activityDate values must be set, because after is
	 * called on them directly.
	 */
	@Override
	public int compareTo(BillingActivity billingActivity) {
		if (this.activityDate.after(billingActivity.activityDate)) {
			return -1;
		}
		return 1;
	}
}

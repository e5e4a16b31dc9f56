/*
 * Holds a billing period's start and end dates as given, with no check that the start comes before
 * the end.
 */
package com.galvedex.usage.model;

import java.util.Date;

/**
 * The start and the end of a billing period.
 */
public class BillingPeriodDates {

    private Date startDate;

    private Date endDate;

    public BillingPeriodDates() {
    }

    public BillingPeriodDates(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}

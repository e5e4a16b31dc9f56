/*
 * Groups usage entries for one month under a month label, with a monthSpend total that starts at
 * zero and a list that starts empty.
 */
package com.galvedex.usage.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UsagePrjMonthObject {
    private String month;
    private BigDecimal monthSpend = new BigDecimal(0);
    private List<UsageObject> usageList = new ArrayList<UsageObject>();

    public String getMonth() {
        return month;
    }
    public void setMonth(String month) {
        this.month = month;
    }
    public BigDecimal getMonthSpend() {
        return monthSpend;
    }
    public void setMonthSpend(BigDecimal monthSpend) {
        this.monthSpend = monthSpend;
    }
    /**
     * Returns the live list rather than a copy, so callers append to it directly, and appending
     * does not update monthSpend.
     */
    public List<UsageObject> getUsageList() {
        return usageList;
    }
    public void setUsageList(List<UsageObject> usageList) {
        this.usageList = usageList;
    }
}

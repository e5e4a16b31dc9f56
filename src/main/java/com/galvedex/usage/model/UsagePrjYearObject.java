/*
 * Groups one project's per-month usage objects keyed by month string, with a yearSpend total that
 * starts at zero and is set by callers rather than computed here.
 */
package com.galvedex.usage.model;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class UsagePrjYearObject {
    private String project;
    private BigDecimal yearSpend = new BigDecimal(0);
    /**
     * Reverse natural order iterates keys from largest to smallest by string comparison: "01",
     * "05", "12" come out as "12", "05", "01", but an unpadded "9" would come before "12".
     */
    private Map<String, UsagePrjMonthObject> usageMonthMap = new TreeMap<String, UsagePrjMonthObject>(Collections.reverseOrder());
    
    public String getProject() {
        return project;
    }
    public void setProject(String project) {
        this.project = project;
    }
    public BigDecimal getYearSpend() {
        return yearSpend;
    }
    public void setYearSpend(BigDecimal yearSpend) {
        this.yearSpend = yearSpend;
    }
    public void setUsageMonthMap(Map<String, UsagePrjMonthObject> usageMonthMap) {
        this.usageMonthMap = usageMonthMap;
    }
    public Map<String, UsagePrjMonthObject> getUsageMonthMap() {
        return usageMonthMap;
    }
}

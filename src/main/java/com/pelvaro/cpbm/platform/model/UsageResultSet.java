/*
 * Pairs a list of usage records with a lastMarker string, the same shape as the event result set.
 * The constructor sets both, and the list is stored as passed.
 */
package com.pelvaro.cpbm.platform.model;

import java.util.List;

public class UsageResultSet {
    private String lastMarker;
    private List<UsageData> usageDataList;

    public UsageResultSet(String lastMarker, List<UsageData> usageDataList) {
        this.lastMarker = lastMarker;
        this.usageDataList = usageDataList;
    }

    public String getLastMarker() {
        return lastMarker;
    }

    public void setLastMarker(String lastMarker) {
        this.lastMarker = lastMarker;
    }

    public List<UsageData> getUsageDataList() {
        return usageDataList;
    }

    public void setUsageDataList(List<UsageData> usageDataList) {
        this.usageDataList = usageDataList;
    }

}

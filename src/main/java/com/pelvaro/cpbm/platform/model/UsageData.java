/*
 * Holds one raw usage record: a tenant id, a user id and an end date, all fixed by the constructor
 * and never validated.
 */
package com.pelvaro.cpbm.platform.model;

import java.util.Date;

// One raw usage record of a tenant's user
public class UsageData {
    private Long tenantId;
    private Long userId;
    private Date endDate;

    public UsageData(Long tenantId, Long userId, Date endDate) {
        this.tenantId = tenantId;
        this.userId = userId;
        this.endDate = endDate;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public Long getUserId() {
        return userId;
    }

    public Date getEndDate() {
        return endDate;
    }
}

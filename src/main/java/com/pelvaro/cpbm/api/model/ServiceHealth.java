/*
 * Bundles a service instance with its latest notification and a list of recent notifications, held
 * as plain settable fields with no logic.
 */
package com.pelvaro.cpbm.api.model;

import com.galvedex.model.EntityBase;
import com.galvedex.model.ServiceInstance;
import com.galvedex.model.ServiceNotification;

import java.util.ArrayList;
import java.util.List;

public class ServiceHealth implements EntityBase {

    private static final long serialVersionUID = 1L;

    private ServiceInstance serviceInstance;
    private ServiceNotification latest;
    /**
     * Starts as an empty list, so getRecent returns a non-null list until setRecent is passed
     * null. The setter keeps the caller's list itself, and the getter hands back that same list.
     */
    private List<ServiceNotification> recent = new ArrayList<ServiceNotification>();

    public ServiceInstance getServiceInstance() {
        return serviceInstance;
    }

    public void setServiceInstance(ServiceInstance serviceInstance) {
        this.serviceInstance = serviceInstance;
    }

    public ServiceNotification getLatest() {
        return latest;
    }

    public void setLatest(ServiceNotification latestStatus) {
        this.latest = latestStatus;
    }

    public List<ServiceNotification> getRecent() {
        return this.recent;
    }

    public void setRecent(List<ServiceNotification> recentStatusUpdates) {
        this.recent = recentStatusUpdates;
    }

    /**
     * Has no identifier of its own and always returns null.
     */
    @Override
    public Long getId() {
        return null;
    }
}

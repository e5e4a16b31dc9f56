/*
 * Persists a marker string of up to 1024 characters for a service instance, optionally scoped to a
 * tenant, together with an update timestamp and a version column. Jackson sees only the marker
 * field, and equals and hashCode use the id and the two relations but not the marker.
 */
package com.galvedex.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@Entity
@Table(name = "service_instance_usage_markers")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceInstanceUsageMarker implements Serializable, EntityBase {

    private static final long serialVersionUID = 7949187775466524154L;

    /**
     * Stays 0 until the database assigns the identity value at insert, and both equals and
     * hashCode read it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @ManyToOne(optional = false)
    @JoinColumn(name = "service_instance_id", referencedColumnName = "id", nullable = false)
    private ServiceInstance serviceInstance;

    /**
     * Optional relation, so a marker may exist without a tenant.
     */
    @ManyToOne(optional = true)
    @JoinColumn(name = "tenant_id", referencedColumnName = "id", nullable = true)
    private Tenant tenant;

    /**
     * Cannot be null in the database; values longer than 1024 characters do not fit the column.
     */
    @JsonProperty
    @Column(name = "marker", nullable = false, length = 1024)
    private String marker;

    /**
     * Set only when the object is created; the setter must be called explicitly to record a later
     * change.
     */
    @Column(name = "updated_at", updatable = true, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt = new Date();

    /**
     * Used by JPA for optimistic locking, so a concurrent update made from an older copy fails.
     */
    @Column(name = "version")
    @Version
    private long version = 0L;

    @Override
    public Long getId() {
        return id;
    }

    public ServiceInstance getServiceInstance() {
        return serviceInstance;
    }

    public void setServiceInstance(ServiceInstance serviceInstance) {
        this.serviceInstance = serviceInstance;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The same mixing as the tenant configuration entity: start at 1 and multiply by 31 before
        // adding each part.
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((serviceInstance == null) ? 0 : serviceInstance.hashCode());
        result = prime * result + ((tenant == null) ? 0 : tenant.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServiceInstanceUsageMarker other = (ServiceInstanceUsageMarker) obj;
        // Two markers with different text but the same id and relations compare equal.
        if (id != other.id)
            return false;
        if (serviceInstance == null) {
            if (other.serviceInstance != null)
                return false;
        } else if (!serviceInstance.equals(other.serviceInstance))
            return false;
        if (tenant == null) {
            if (other.tenant != null)
                return false;
        } else if (!tenant.equals(other.tenant))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ServiceInstanceUsageMarker [serviceInstance=" + serviceInstance + ", tenant=" + tenant + ", marker=" + marker + "]";
    }

}

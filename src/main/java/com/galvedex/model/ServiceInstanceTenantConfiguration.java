/*
 * Persists per-tenant settings for a service instance: a required service instance link, an
 * optional tenant link, an auto-provision flag, and a string map stored as JSON text. setData
 * turns the map into JSON, keeps that text in an unmapped field, and writes the output of
 * CryptoUtils.encrypt to the data column. getData reads back through the unmapped text, filling it
 * from CryptoUtils.decrypt when the entity was loaded from the database and the text is still
 * null. Because Jackson auto-detection is switched off, autoProvision is the only field Jackson
 * serializes.
 */
package com.galvedex.model;

import com.galvedex.utils.CryptoUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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
import javax.persistence.Transient;
import javax.persistence.Version;

import net.sf.json.JSONObject;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@Entity
@Table(name = "service_instance_tenant_configuration")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceInstanceTenantConfiguration implements Serializable, EntityBase {

    private static final long serialVersionUID = 7949187775466524154L;

    /**
     * A primitive long holds 0 until the database assigns the identity value at insert; because
     * equals and hashCode read it, an instance's hash changes when it is first saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @ManyToOne(optional = false)
    @JoinColumn(name = "service_instance_id", referencedColumnName = "id", nullable = false)
    private ServiceInstance serviceInstance;

    /**
     * Optional, so a null tenant is allowed and is stored as a null tenant_id.
     */
    @ManyToOne(optional = true)
    @JoinColumn(name = "tenant_id", referencedColumnName = "id", nullable = true)
    private Tenant tenant;

    @Column(name = "auto_provision_users", length = 1)
    @JsonProperty
    private Boolean autoProvision = false;

    /**
     * Not mapped, so it is null after the entity is loaded, until getData decrypts the column into
     * it.
     */
    @Transient
    private String data;

    @Column(name = "data")
    private String encryptedData;
    

    @Column(name = "updated_at", updatable = true, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt = new Date();

    /**
     * JPA increments this on each update and rejects an update made from a stale copy of the row.
     */
    @Column(name = "version")
    @Version
    private long version = 0L;

    public ServiceInstanceTenantConfiguration(Tenant tenant, ServiceInstance serviceInstance, Boolean autoProvision, Map<String, String> data) {
        this.tenant = tenant;
        this.serviceInstance = serviceInstance;
        this.autoProvision = autoProvision;
        // Going through setData fills both the unmapped JSON text and the mapped column, so they
        // start out consistent.
        setData(data);
    }

    public ServiceInstanceTenantConfiguration() {

    }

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

    public Boolean getAutoProvision() {
        return autoProvision;
    }

    public void setAutoProvision(Boolean autoProvision) {
        this.autoProvision = autoProvision;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
    
    // Only the encrypted JSON is persisted; the plain JSON is cached in the unmapped data field.
    public void setData(Map<String, String> data) {
        JSONObject dataJson = new JSONObject();
        // A null map is stored as the empty JSON object "{}", and getData then returns an empty
        // map.
        if (data != null){
            for (java.util.Map.Entry<String, String> entry : data.entrySet()) {
                dataJson.put(entry.getKey(), entry.getValue());
            }
         }
        // Both fields come from the same JSON text, so the cached text always matches what is
        // written to the column.
        this.encryptedData = CryptoUtils.encrypt(dataJson.toString(), CryptoUtils.keyGenerationSeed);
        this.data = dataJson.toString();
    }
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        // With no stored column value, the new empty HashMap is returned; callers never get null.
        if (this.encryptedData != null) {
            // Decrypts only once per instance; later calls reuse the cached text.
            if (this.data == null)
                this.data = CryptoUtils.decrypt(this.encryptedData, CryptoUtils.keyGenerationSeed);
            data = (Map<String, String>) JSONObject.fromObject(this.data);
        }
        return data;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int; for example, id 5 gives 5, so result becomes 31 * 1 + 5
        // = 36 before the relations are mixed in.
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
        ServiceInstanceTenantConfiguration other = (ServiceInstanceTenantConfiguration) obj;
        // Equality needs the same id and equal service instance and tenant; autoProvision and data
        // are ignored.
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
        return "ServiceInstanceTenantConfiguration  [serviceInstance=" + serviceInstance + ", tenant=" + tenant + ", autoProvision=" + autoProvision + "]";
    }

}

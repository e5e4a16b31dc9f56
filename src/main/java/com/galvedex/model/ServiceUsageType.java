/*
 * JPA entity for a named kind of usage that belongs to one service, with an optional unit of
 * measure, a clone resource string and a discrete flag. It owns two eagerly loaded child lists,
 * discriminators and generated usages, each mapped back through a serviceUsageType field on the
 * child and cascaded from here. Adding a generated usage through
 * addServiceResourceTypeGeneratedUsage sets that back-reference before adding the child to the
 * list. Identity, for equals and hashCode, is the pair of service and usage type name.
 */
package com.galvedex.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@Entity
@Table(name = "service_usage_types")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceUsageType implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@JsonProperty
	private Long id = 0l;
	
	/**
	 * A usage type must have a service, and updatable=false means a later setService is not
	 * written on update.
	 */
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	@JoinColumn(name = "service_id", nullable = false, updatable = false)
	private Service service;

	@Column(name = "usage_type_name", nullable = false, length = 255)
    @JsonProperty
	private String usageTypeName;
	
	@Column(name = "clone_resource_type")
	@JsonProperty
	private String cloneResource;
	
	/**
	 * Owning side of the one-to-one: the unit-of-measure id is stored in this table, may be null,
	 * and is cascaded.
	 */
	@OneToOne(cascade = CascadeType.ALL,  fetch = FetchType.EAGER)
	@JoinColumn(name = "service_usage_type_uom_id", nullable = true)
	@JsonProperty
	private ServiceUsageTypeUom serviceUsageTypeUom;
	
	/**
	 * The child's serviceUsageType field owns the link, so a discriminator added to this list
	 * without that field set is stored without a usage type. FetchMode.SELECT loads each eager
	 * list with its own query instead of joining it into the parent query.
	 */
	@OneToMany(cascade = CascadeType.ALL,  fetch = FetchType.EAGER, mappedBy = "serviceUsageType")
    @org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	private List<ServiceUsageTypeDiscriminator> serviceUsageTypeDiscriminators = new ArrayList<ServiceUsageTypeDiscriminator>();

	/**
	 * Same ownership and fetching as the discriminator list; use
	 * addServiceResourceTypeGeneratedUsage so the back-reference is set.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceUsageType")
    @org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	private List<ServiceResourceTypeGeneratedUsage> serviceResourceTypeGeneratedUsages = new ArrayList<ServiceResourceTypeGeneratedUsage>(); 
	
	@Column(name = "discrete")
	@JsonProperty
	private Boolean discrete = Boolean.FALSE;
	
	@Column(name = "version")
	@Version
	private long version = 0L;
	
	public ServiceUsageType ()
	{ }

	/**
	 * Both child lists start empty and discrete starts as FALSE.
	 */
	public ServiceUsageType (Service service, String usageTypeName, ServiceUsageTypeUom serviceUsageTypeUom)
	{
		this.service = service;
		this.usageTypeName = usageTypeName;
		this.serviceUsageTypeUom = serviceUsageTypeUom;
	}

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public String getUsageTypeName() {
		return usageTypeName;
	}

	public void setUsageTypeName(String usageTypeName) {
		this.usageTypeName = usageTypeName;
	}

	@Override
	public Long getId() {
		return id;
	}

	public ServiceUsageTypeUom getServiceUsageTypeUom() {
		return serviceUsageTypeUom;
	}

	public void setServiceUsageTypeUom(ServiceUsageTypeUom serviceUsageTypeUom) {
		this.serviceUsageTypeUom = serviceUsageTypeUom;
	}	

	public String getCloneResource() {
		return cloneResource;
	}

	public void setCloneResource(String cloneResource) {
		this.cloneResource = cloneResource;
	}

	public List<ServiceUsageTypeDiscriminator> getServiceUsageTypeDiscriminators() {
		return serviceUsageTypeDiscriminators;
	}

	/**
	 * Replaces the whole list; the back-reference on each element is not set here.
	 */
	public void setServiceUsageTypeDiscriminators(List<ServiceUsageTypeDiscriminator> serviceUsageTypeDiscriminators) {
		this.serviceUsageTypeDiscriminators = serviceUsageTypeDiscriminators;
	}	

	public List<ServiceResourceTypeGeneratedUsage> getServiceResourceTypeGeneratedUsages() {
		return serviceResourceTypeGeneratedUsages;
	}

	public void setServiceResourceTypeGeneratedUsages(
			List<ServiceResourceTypeGeneratedUsage> serviceResourceTypeGeneratedUsages) {
		this.serviceResourceTypeGeneratedUsages = serviceResourceTypeGeneratedUsages;
	}	

	public Boolean getDiscrete() {
		return discrete;
	}

	public void setDiscrete(Boolean discrete) {
		this.discrete = discrete;
	}

	/**
	 * Setting the back-reference first matters because the child side holds the foreign key;
	 * without it the cascaded insert leaves the link empty.
	 */
	public void addServiceResourceTypeGeneratedUsage(
			ServiceResourceTypeGeneratedUsage serviceResourceTypeGeneratedUsage) {
		serviceResourceTypeGeneratedUsage.setServiceUsageType(this);
		this.serviceResourceTypeGeneratedUsages.add(serviceResourceTypeGeneratedUsage);
	}

	/**
	 * Hashes only service and name, matching equals; uom, flags and child lists do not affect it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((service == null) ? 0 : service.hashCode());
		result = prime * result
				+ ((usageTypeName == null) ? 0 : usageTypeName.hashCode());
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
		ServiceUsageType other = (ServiceUsageType) obj;
		if (service == null) {
			if (other.service != null)
				return false;
		} else if (!service.equals(other.service))
			return false;
		if (usageTypeName == null) {
			if (other.usageTypeName != null)
				return false;
		} else if (!usageTypeName.equals(other.usageTypeName))
			return false;
		return true;
	}

	/**
	 * Null fields are skipped, so a usage type with only a name set prints as "ServiceUsageType
	 * [usageTypeName=cpu, ]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ServiceUsageType [");
		if (service != null) {
			builder.append("service=");
			builder.append(service);
			builder.append(", ");
		}
		if (usageTypeName != null) {
			builder.append("usageTypeName=");
			builder.append(usageTypeName);
			builder.append(", ");
		}
		if (serviceUsageTypeUom != null) {
			builder.append("serviceUsageTypeUom=");
			builder.append(serviceUsageTypeUom);
		}
		builder.append("]");
		return builder.toString();
	}

}

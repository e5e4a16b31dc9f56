/*
 * JPA entity for one named component inside a resource group, tying the group to a resource type
 * and carrying a reconfigurable flag. Jackson auto-detection is switched off, so only id,
 * component name and reconfigurable reach JSON; the group, resource type and discriminator links
 * stay out. equals and hashCode both use group, resource type and component name, never id or
 * version, so a row keeps the same identity before and after it gets a database id. The one-to-one
 * discriminator is created with the component and cascades every persistence operation from it.
 */
package com.galvedex.model;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@Entity
@Table(name = "service_resource_group_components")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceResourceTypeGroupComponent implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@JsonProperty
	private Long id = 0l;

	/**
	 * Owning side of the many-to-one; the group_id foreign key is written from this field.
	 */
	@JoinColumn(name = "group_id")
	@ManyToOne
	@JsonIgnore
	private ServiceResourceTypeGroup serviceResourceGroup;

	@ManyToOne
	@JoinColumn(name = "resource_type_id")
	@JsonIgnore
	private ServiceResourceType serviceResourceType;

	@Column(name = "resource_component_name")
	@JsonProperty
	private String resourceComponentName;

	@Column(name = "reconfigurable")
	@JsonProperty 
	private Boolean reconfigurable = Boolean.FALSE;

	/**
	 * mappedBy puts the foreign key on the discriminator's serviceResourceTypeGroupComponent
	 * field, so that field decides the stored link, while CascadeType.ALL persists and removes the
	 * discriminator together with this component.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceResourceTypeGroupComponent")
	@JsonIgnore
	private ServiceComponentDiscriminator serviceComponentDiscriminator = new ServiceComponentDiscriminator();

	/**
	 * The provider bumps this on each update and rejects a write made from a stale copy.
	 */
	@Column(name = "version")
	@Version
	private long version = 0L;

	public ServiceResourceTypeGroupComponent ()
	{ }

	/**
	 * The resource type stays null here; it takes part in equals and hashCode, so set it before
	 * putting the component in a hash-based collection.
	 */
	public ServiceResourceTypeGroupComponent (ServiceResourceTypeGroup serviceResourceGroup,
			String resourceComponentName) {
		super();
		this.serviceResourceGroup = serviceResourceGroup;
		this.resourceComponentName = resourceComponentName;
	}

	public Boolean getReconfigurable() {
		return reconfigurable;
	}

	public void setReconfigurable(Boolean reconfigurable) {
		this.reconfigurable = reconfigurable;
	}

	@Override
	public Long getId() {
		return id;
	}	

	public ServiceResourceTypeGroup getServiceResourceGroup() {
		return serviceResourceGroup;
	}

	public void setServiceResourceGroup(
			ServiceResourceTypeGroup serviceResourceGroup) {
		this.serviceResourceGroup = serviceResourceGroup;
	}

	public String getResourceComponentName() {
		return resourceComponentName;
	}

	public void setResourceComponentName(String resourceComponentName) {
		this.resourceComponentName = resourceComponentName;
	}

	public ServiceComponentDiscriminator getServiceComponentDiscriminator() {
		return serviceComponentDiscriminator;
	}

	public void setServiceComponentDiscriminator(
			ServiceComponentDiscriminator serviceComponentDiscriminator) {
		this.serviceComponentDiscriminator = serviceComponentDiscriminator;
	}

	public ServiceResourceType getServiceResourceType() {
		return serviceResourceType;
	}

	public void setServiceResourceType(ServiceResourceType serviceResourceType) {
		this.serviceResourceType = serviceResourceType;
	}

	/**
	 * Requires serviceResourceGroup to be set; with a null group the getGroupName call throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ServiceResourceGroupComponent [id=");
		builder.append(id);
		builder.append(", groupName=");
		builder.append(serviceResourceGroup.getGroupName());
		builder.append(", resourceComponentName=");
		builder.append(resourceComponentName);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Built from the same three fields that equals compares, so equal components hash alike; with
	 * all three null the result is 31*(31*(31*1))=29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((serviceResourceGroup == null) ? 0 : serviceResourceGroup.hashCode());
		result = prime * result + ((resourceComponentName == null) ? 0 : resourceComponentName.hashCode());
		result = prime * result + ((serviceResourceType == null) ? 0 : serviceResourceType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass is never equal to an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		ServiceResourceTypeGroupComponent other = (ServiceResourceTypeGroupComponent) obj;
		if (serviceResourceGroup == null) {
			if (other.serviceResourceGroup != null)
				return false;
		} else if (!serviceResourceGroup.equals(other.serviceResourceGroup))
			return false;
		if (serviceResourceType == null) {
			if (other.serviceResourceType != null)
				return false;
		} else if (!serviceResourceType.equals(other.serviceResourceType))
			return false;
		if (resourceComponentName == null) {
			if (other.resourceComponentName != null)
				return false;
		} else if (!resourceComponentName.equals(other.resourceComponentName))
			return false;
		return true;
	}




}

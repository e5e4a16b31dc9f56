/*
 * Stores a service discriminator of the component kind in the shared discriminator table, linking
 * it to one resource-type-group component and to a target service. Equality and hashing extend the
 * base name comparison with the component link; the target service is left out of both and out of
 * toString.
 */
package com.galvedex.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonMethod;

/**
 * Definition of ServiceComponentDiscriminator
 */
@Entity
@DiscriminatorValue("component")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceComponentDiscriminator extends ServiceDiscriminator{

	private static final long serialVersionUID = 1L;


	public ServiceComponentDiscriminator() {
		
	}



	/**
	 * Sets the inherited discriminator name and the component; targetServiceId stays null until
	 * set.
	 */
	public ServiceComponentDiscriminator(String discriminatorName,
			ServiceResourceTypeGroupComponent serviceResourceTypeGroupComponent) {
		super(discriminatorName);
		this.serviceResourceTypeGroupComponent = serviceResourceTypeGroupComponent;
	}

	
	/**
	 * Hidden from JSON, as is targetServiceId, since autodetection is off and neither field has
	 * JsonProperty.
	 */
	@OneToOne
	@JoinColumn(name="component_id" )
	@JsonIgnore
	private ServiceResourceTypeGroupComponent serviceResourceTypeGroupComponent;
	
	
	@ManyToOne
	@JoinColumn(name = "target_service_id")
	private Service targetServiceId;

	

	public ServiceResourceTypeGroupComponent getServiceResourceTypeGroupComponent() {
		return serviceResourceTypeGroupComponent;
	}

	public void setServiceResourceTypeGroupComponent(
			ServiceResourceTypeGroupComponent serviceResourceTypeGroupComponent) {
		this.serviceResourceTypeGroupComponent = serviceResourceTypeGroupComponent;
	}


	public Service getTargetServiceId() {
		return targetServiceId;
	}

	public void setTargetServiceId(Service targetServiceId) {
		this.targetServiceId = targetServiceId;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime
				* result
				+ ((serviceResourceTypeGroupComponent == null) ? 0
						: serviceResourceTypeGroupComponent.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Base equals already rejects null and compares runtime classes and names, so past this
		// point obj is a ServiceComponentDiscriminator and the class check below always passes.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ServiceComponentDiscriminator other = (ServiceComponentDiscriminator) obj;
		if (serviceResourceTypeGroupComponent == null) {
			if (other.serviceResourceTypeGroupComponent != null)
				return false;
		} else if (!serviceResourceTypeGroupComponent
				.equals(other.serviceResourceTypeGroupComponent))
			return false;
		return true;
	}



	@Override
	public String toString() {
		// Prints only the component's name, or null when there is no component.
		return "ServiceComponentDiscriminator [sourceResourceType="
				+ (serviceResourceTypeGroupComponent == null ? null : serviceResourceTypeGroupComponent.getResourceComponentName())
				+ "]";
	}
}

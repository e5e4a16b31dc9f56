/*
 * Subtype of ServiceDiscriminator whose rows carry the discriminator value "usage", linking a
 * discriminator name to one usage type and optionally to a target service. Identity extends the
 * parent's equals and hashCode with the usage type only.
 */
package com.galvedex.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;

@Entity
@DiscriminatorValue("usage")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceUsageTypeDiscriminator extends ServiceDiscriminator {

	private static final long serialVersionUID = 1L;
	
	@ManyToOne
	@JoinColumn(name = "usage_type_id")
    private ServiceUsageType serviceUsageType;
	
	/**
	 * Holds a Service entity joined on target_service_id; it is not part of equals, hashCode or
	 * toString.
	 */
	@ManyToOne
	@JoinColumn(name = "target_service_id")
	private Service targetServiceId;

	public ServiceUsageTypeDiscriminator(){}

	public ServiceUsageTypeDiscriminator(String discriminatorName,
			ServiceUsageType serviceUsageType) {
		super(discriminatorName);
		this.serviceUsageType = serviceUsageType;
	}	

	public ServiceUsageType getServiceUsageType() {
		return serviceUsageType;
	}

	public void setServiceUsageType(ServiceUsageType serviceUsageType) {
		this.serviceUsageType = serviceUsageType;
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
		// Starts from the parent's hash so the inherited fields count too, then mixes in the usage
		// type.
		int result = super.hashCode();
		result = prime * result
				+ ((serviceUsageType == null) ? 0 : serviceUsageType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The parent comparison runs first; the class check after it keeps other discriminator
		// subtypes from matching.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ServiceUsageTypeDiscriminator other = (ServiceUsageTypeDiscriminator) obj;
		if (serviceUsageType == null) {
			if (other.serviceUsageType != null)
				return false;
		} else if (!serviceUsageType.equals(other.serviceUsageType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ServiceUsageTypeDiscriminator [serviceUsageType="
				+ serviceUsageType + ", toString()=" + super.toString() + "]";
	}		
	
}

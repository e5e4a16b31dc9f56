/*
 * Links a resource type to a usage type, both by usage type name and, optionally, by a
 * ServiceUsageType entity reference. These rows are the entries of ServiceResourceType's
 * generated-usage list, which is mapped by the serviceResourceType field here. Auto-detection is
 * off, so JSON holds only id and usageTypeName. Equality and hashing use the owning resource type
 * and the usage type name, so two entries that differ only in their referenced ServiceUsageType
 * count as equal.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@Entity
@Table(name = "service_resource_generated_usage")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceResourceTypeGeneratedUsage implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@JsonProperty
	private Long id = 0L;

	/**
	 * Back-reference that the owner's list is mapped by; an entry is linked to its resource type
	 * only when this is set before saving.
	 */
	@ManyToOne
	@JoinColumn(name = "resource_type_id")
	@JsonIgnore
	private ServiceResourceType serviceResourceType;
	
	@Column(name = "usage_type_name")
	@JsonProperty
	private String usageTypeName;
	
	/**
	 * Optional and nullable, so a usage type name can be stored with no matching entity; when one
	 * is present, it is loaded eagerly with each entry.
	 */
	@ManyToOne ( optional = true, fetch = FetchType.EAGER )
	@JoinColumn(name = "service_usage_type_id", referencedColumnName = "id", nullable = true, updatable = true )
	@JsonIgnore
	private ServiceUsageType serviceUsageType;

	@Column (name = "version")
	@Version
	private long version = 0;
	
	public Long getId() {
		return id;
	}
	
	public ServiceResourceType getServiceResourceType() {
		return serviceResourceType;
	}
	public void setServiceResourceType( ServiceResourceType serviceResourceType ) {
		this.serviceResourceType = serviceResourceType;
	}
	public String getUsageTypeName() {
		return usageTypeName;
	}
	public void setUsageTypeName( String usageTypeName ) {
		this.usageTypeName = usageTypeName;
	}
	public ServiceUsageType getServiceUsageType() {
		return serviceUsageType;
	}
	
	public void setServiceUsageType( ServiceUsageType serviceUsageType ) {
		this.serviceUsageType = serviceUsageType;
	}
	/**
	 * The resource type goes in first, so the result is 31*(31+h(type))+h(name), with 0 standing
	 * in for a null part; reordering the steps changes every hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ( ( serviceResourceType == null ) ? 0 : serviceResourceType.hashCode() );
		result = prime * result
				+ ( ( usageTypeName == null ) ? 0 : usageTypeName.hashCode() );
		return result;
	}
	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		if ( getClass() != obj.getClass() )
			return false;
		ServiceResourceTypeGeneratedUsage other = (ServiceResourceTypeGeneratedUsage) obj;
		if ( serviceResourceType == null ) {
			if ( other.serviceResourceType != null )
				return false;
		} else if ( !serviceResourceType.equals( other.serviceResourceType ) )
			return false;
		if ( usageTypeName == null ) {
			if ( other.usageTypeName != null )
				return false;
		} else if ( !usageTypeName.equals( other.usageTypeName ) )
			return false;
		return true;
	}
	/**
	 * The id is still 0 before the first save because of the field initializer, so unsaved entries
	 * all print id=0.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( "ServiceResourceGenerate [id=" );
		builder.append( id );
		builder.append( ", serviceResourceType=" );
		builder.append( serviceResourceType.getResourceTypeName() );
		builder.append( ", usageTypeName=" );
		builder.append( usageTypeName );
		builder.append( "]" );
		return builder.toString();
	}
	
}

/*
 * Names a group under one resource type and owns the list of group components that point back
 * through their serviceResourceGroup field. ServiceResourceType reaches its groups through this
 * entity's serviceResourceType field. Saving, merging or removing a group cascades to its
 * components. Auto-detection is off, so JSON carries only id and groupName. Equality and hashing
 * use the group name and the owning resource type.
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
import javax.persistence.Table;
import javax.persistence.Version;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "service_resource_groups")
@JsonAutoDetect (JsonMethod.NONE)
public class ServiceResourceTypeGroup implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@JsonProperty
	private Long id = 0L;

	// Back-reference stored in resource_type_id; a group appears in a resource type's list only
	// when this field points to that type.
	@ManyToOne
	@JoinColumn(name = "resource_type_id")
	@JsonIgnore
	private ServiceResourceType serviceResourceType;

	@Column(name = "group_name")
	@JsonProperty
	private String groupName;

	// A component belongs here only when its own serviceResourceGroup is set to this group, and
	// adding it to this list alone does not link it. The list is loaded eagerly with a separate
	// select.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceResourceGroup")
	@Fetch(FetchMode.SELECT)
	@JsonIgnore
	private List<ServiceResourceTypeGroupComponent> serviceResourceGroupComponents = new ArrayList<ServiceResourceTypeGroupComponent>();

	@Column (name = "version")
	@Version
	private long version = 0;
	
	public ServiceResourceTypeGroup() {

	}
	// The component list starts empty, and components must be attached afterwards with their
	// back-reference set.
	public ServiceResourceTypeGroup( ServiceResourceType serviceResourceType, String groupName
			 ) {
		this.serviceResourceType = serviceResourceType;
		this.groupName = groupName;
	}

	public Long getId() {
		return id;
	}

	public ServiceResourceType getServiceResourceType() {
		return serviceResourceType;
	}

	public void setServiceResourceType( ServiceResourceType resourceType ) {
		this.serviceResourceType = resourceType;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName( String groupName ) {
		this.groupName = groupName;
	}

	public List<ServiceResourceTypeGroupComponent> getServiceResourceGroupComponents() {
		return serviceResourceGroupComponents;
	}

	public void setServiceResourceGroupComponents( List<ServiceResourceTypeGroupComponent> serviceResourceGroupComponents ) {
		this.serviceResourceGroupComponents = serviceResourceGroupComponents;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( "ServiceResourceGroup [id=" );
		builder.append( id );
		builder.append( ", service=" );
		builder.append( ", serviceResourceType=" );
		builder.append( serviceResourceType.getResourceTypeName() );
		builder.append( ", groupName=" );
		builder.append( groupName );
		builder.append( "]" );
		return builder.toString();
	}
	// The group name goes in first, giving 31*(31+h(name))+h(type); with both parts null the
	// result is 961.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( groupName == null ) ? 0 : groupName.hashCode() );
		result = prime
				* result
				+ ( ( serviceResourceType == null ) ? 0 : serviceResourceType.hashCode() );
		return result;
	}
	// Ignores id and components, so two rows with the same name under the same resource type are
	// equal, and a hash-based set keeps only one of them.
	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		if ( getClass() != obj.getClass() )
			return false;
		ServiceResourceTypeGroup other = (ServiceResourceTypeGroup) obj;
		if ( groupName == null ) {
			if ( other.groupName != null )
				return false;
		} else if ( !groupName.equals( other.groupName ) )
			return false;
		if ( serviceResourceType == null ) {
			if ( other.serviceResourceType != null )
				return false;
		} else if ( !serviceResourceType.equals( other.serviceResourceType ) )
			return false;
		return true;
	}
	
}

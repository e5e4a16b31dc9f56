/*
 * Records that one resource type depends on another, naming the target only by its resource type
 * name and classifying the link as NONE, ADD_ON or AVAILABLE. The source type is reached through
 * source_resource_type_id, which is the back-reference that ServiceResourceType's dependency list
 * is mapped by. Auto-detection is off, so JSON carries only id, dependencyType and
 * targetServiceResourceName. Equality and hashing combine all three of dependency type, source
 * type and target name.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
@Table(name = "service_resource_type_dependencies")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceResourceTypeDependency implements EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Persisted by constant name, so renaming a constant leaves stored rows unreadable.
	 */
	public enum DependencyType {
		
		NONE,
		ADD_ON,
		AVAILABLE; 
		public String getName() { return name(); }
	}


	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@JsonProperty
	private Long id = 0L;

	/**
	 * This field, not the source type's list, decides which source row the dependency is linked to
	 * when it is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "source_resource_type_id")
	@JsonIgnore
	private ServiceResourceType serviceResourceType;
	
	@Column(name = "dependency_type")
	@Enumerated(EnumType.STRING)
	@JsonProperty
	private DependencyType dependencyType = DependencyType.NONE;
	
	/**
	 * A plain name rather than a foreign key, so the database does not check that a resource type
	 * with this name exists.
	 */
	@Column(name = "target_service_resource_type_name")
	@JsonProperty
	private String targetServiceResourceName;
	
	@Column (name = "version")
	@Version
	private long version = 0;
	
	public ServiceResourceTypeDependency() {

	}
	/**
	 * The target name stays null here and has to be supplied through setTargetServiceResourceName.
	 */
	public ServiceResourceTypeDependency( ServiceResourceType serviceResourceType, DependencyType dependencyType
			 ) {
		this.serviceResourceType = serviceResourceType;
		this.dependencyType = dependencyType;
	}
	public String getTargetServiceResourceName() {
		return targetServiceResourceName;
	}
	public void setTargetServiceResourceName( String targetServiceResourceName ) {
		this.targetServiceResourceName = targetServiceResourceName;
	}
	public Long getId() {
		return id;
	}
	
	public ServiceResourceType getServiceResourceType() {
		return serviceResourceType;
	}
	
	public void setServiceResourceType( ServiceResourceType serviceResourceType ) {
		this.serviceResourceType = serviceResourceType;
	}
	
	public DependencyType getDependencyType() {
		return dependencyType;
	}
	
	public void setDependencyType( DependencyType dependencyType ) {
		this.dependencyType = dependencyType;
	}

	/**
	 * The enum's hashCode is identity-based, so the result is stable within one JVM run but can
	 * differ between runs. The source type contributes the hash of its name and service. Changing
	 * any of the three fields while the instance sits in a hash-based set leaves it under a stale
	 * hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( dependencyType == null ) ? 0 : dependencyType.hashCode() );
		result = prime
				* result
				+ ( ( serviceResourceType == null ) ? 0 : serviceResourceType.hashCode() );
		result = prime
				* result
				+ ( ( targetServiceResourceName == null ) ? 0 : targetServiceResourceName
						.hashCode() );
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
		ServiceResourceTypeDependency other = (ServiceResourceTypeDependency) obj;
		// Enum constants are singletons, so comparing them by reference is enough here.
		if ( dependencyType != other.dependencyType )
			return false;
		if ( serviceResourceType == null ) {
			if ( other.serviceResourceType != null )
				return false;
		} else if ( !serviceResourceType.equals( other.serviceResourceType ) )
			return false;
		if ( targetServiceResourceName == null ) {
			if ( other.targetServiceResourceName != null )
				return false;
		} else if ( !targetServiceResourceName.equals( other.targetServiceResourceName ) )
			return false;
		return true;
	}
	/**
	 * Shows only the source type's name, which keeps the output short instead of nesting the full
	 * ServiceResourceType string.
	 */
	@Override
	public String toString() {
		return "ServiceResourceTypeDependency [sourceResourceType="
				+ serviceResourceType.getResourceTypeName() + ", dependencyType=" + dependencyType
				+ ", targetServiceResourceName=" + targetServiceResourceName + "]";
	}
}

/*
 * Persists a resource type that belongs to a Service, together with eagerly loaded child lists of
 * groups, group components, dependencies, properties and generated usages. Each child list is
 * mapped by the child's own serviceResourceType field, so a child is linked in the database only
 * when that field points back here, and persistence operations on this entity cascade to the
 * lists. Equality and hashing rest on the type name plus the owning service. JSON output leaves
 * out the service and all five child lists, and XML output reduces the whole type to its name. The
 * editor and component selector getters hide stored values that end in ".jsp".
 */
package com.galvedex.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "service_resource_types")
@JsonAutoDetect
@XmlAccessorType(XmlAccessType.NONE)
public class ServiceResourceType implements EntityBase {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored as the constant's name through EnumType.STRING in a 40-character column, so renaming
	 * or removing a constant leaves existing rows unreadable, while adding one leaves them
	 * untouched.
	 */
	public static enum ResourceConstraint {
		NONE,
		SINGLETON,
		ACCOUNT,
		PER_USER;
		
		/**
		 * Exposes name() as a bean-style getter for callers that read properties rather than call
		 * methods.
		 */
		public String getName() { 
			return name(); 
		}
	}

	@Id
	@JsonProperty
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	/**
	 * Required and loaded eagerly; updatable = false means service_id is written only on insert,
	 * and later changes to this field are left out of updates.
	 */
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	@JoinColumn(name = "service_id", nullable = false, updatable = false)
	@JsonIgnore
	private Service service;

	@Column(name = "resource_type_name", nullable = false, length = 255)
	@JsonProperty
	private String resourceTypeName;

	/**
	 * NONE is the default only through the no-argument constructor; the four-argument constructor
	 * overwrites it with whatever is passed, null included.
	 */
	@Column(name = "scope_constraint", length = 40)
	@Enumerated(EnumType.STRING)
	private ResourceConstraint constraint = ResourceConstraint.NONE;
	
	@Column(name = "editor")
	private String editor;

	@Column(name = "component_selector")
	private String componentSelector;
	
	/**
	 * FetchMode.SELECT loads each eager list with its own query instead of a join, so several
	 * eager lists do not multiply each other's result rows.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceResourceType")
	@Fetch(FetchMode.SELECT)
	@JsonIgnore
	private List<ServiceResourceTypeGroup> serviceResourceGroups = new ArrayList<ServiceResourceTypeGroup>();
 
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceResourceType")
	@Fetch(FetchMode.SELECT)
	@JsonIgnore
	private List<ServiceResourceTypeGroupComponent> serviceResourceGroupsComponents = new ArrayList<ServiceResourceTypeGroupComponent>();
 
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceResourceType")
	@JsonIgnore
	private List<ServiceResourceTypeDependency> serviceResourceTypeDependencies = new ArrayList<ServiceResourceTypeDependency>();

	/**
	 * On top of the cascade, DELETE_ORPHAN deletes a property row as soon as that property is
	 * removed from this list.
	 */
	@OneToMany (fetch = FetchType.EAGER, mappedBy = "serviceResourceType")
	@Fetch(FetchMode.SELECT )
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JsonIgnore
	private List<ServiceResourceTypeProperty> serviceResourceTypeProperty = new ArrayList<ServiceResourceTypeProperty>();
	
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceResourceType")
	@Fetch(FetchMode.SELECT)
	@JsonIgnore
	private List<ServiceResourceTypeGeneratedUsage> serviceResourceGenerate = new ArrayList<ServiceResourceTypeGeneratedUsage>();	
	
	
	/**
	 * Optimistic lock: Hibernate raises this on each update and rejects an update whose expected
	 * version no longer matches the row.
	 */
	@Column (name = "version")
	@Version
	private long version = 0;

	/**
	 * componentSelector stays null and every child list stays empty; children must be attached
	 * separately, each with its serviceResourceType set to this instance.
	 */
	public ServiceResourceType ( Service service, String resourceTypeName, ResourceConstraint constraint, String editorPath ){
		this.service = service;
		this.resourceTypeName = resourceTypeName;
		this.constraint = constraint;
		this.editor = editorPath;
	}
	public ServiceResourceType() {	
		
	}
	public Long getId() { return id; }

	public Service getService () {
		return service;
	}

	public void setService (Service service) {
		this.service = service;
	}

	/**
	 * Example: a stored "views/edit.jsp" yields null, while "resourceEditor" comes back unchanged;
	 * null or whitespace-only values are returned as stored because isNotBlank fails before the
	 * suffix check.
	 */
	public String getEditor() {
		if (StringUtils.isNotBlank(editor) && editor.endsWith(".jsp")) {
			/* Stored JSP paths are treated as unset */
			return null;
		}
		return editor;
	}
	public void setEditor( String editor ) {
		this.editor = editor;
	}
	
	/**
	 * Follows the same ".jsp" rule as getEditor, so callers receive null for such stored values.
	 */
	public String getComponentSelector() {
		if (StringUtils.isNotBlank(componentSelector) && componentSelector.endsWith(".jsp")) {
			/* Stored JSP paths are treated as unset */
			return null;
		}
		return componentSelector;
	}
	public void setComponentSelector( String componentSelector ) {
		this.componentSelector = componentSelector;
	}
	
	/**
	 * Because this is the only XML-bound member, the marshalled element's text is just the
	 * resource type name.
	 */
	@XmlValue
	public String getResourceTypeName () {
		return resourceTypeName;
	}

	public void setResourceTypeName ( String resourceTypeName ) {
		this.resourceTypeName = resourceTypeName;
	}

	public ResourceConstraint getConstraint () {
		return constraint;
	}

	public void setConstraint ( ResourceConstraint scope ) {
		this.constraint = scope;
	}

	@JsonIgnore
	@Deprecated
	public List<ServiceResourceTypeGroup> getServiceResourceGroups() {
		return serviceResourceGroups;
	}

	public void setServiceResourceGroups( List<ServiceResourceTypeGroup> serviceResourceGroups ) {
		this.serviceResourceGroups = serviceResourceGroups;
	}

	public List<ServiceResourceTypeGroupComponent> getServiceResourceGroupsComponents() {
		return serviceResourceGroupsComponents;
	}
	public void setServiceResourceGroupsComponents( List<ServiceResourceTypeGroupComponent> serviceResourceGroupsComponents ) {
		this.serviceResourceGroupsComponents = serviceResourceGroupsComponents;
	}
	
	@JsonIgnore
	public List<ServiceResourceTypeProperty> getServiceResourceTypeProperty() {
		return serviceResourceTypeProperty;
	}

	public void setServiceResourceTypeProperty( List<ServiceResourceTypeProperty> usageParams ) {
		this.serviceResourceTypeProperty = usageParams;
	}
	
	@JsonIgnore
	public List<ServiceResourceTypeGeneratedUsage> getServiceResourceGenerate() {
		return serviceResourceGenerate;
	}

	public void setServiceResourceGenerate( List<ServiceResourceTypeGeneratedUsage> generateUsage ) {
		this.serviceResourceGenerate = generateUsage;
	}
	
	@JsonIgnore
	public List<ServiceResourceTypeDependency> getServiceResourceTypeDependencies() {
		return serviceResourceTypeDependencies;
	}

	public void setServiceResourceTypeDependencies
	( List<ServiceResourceTypeDependency> serviceResourceTypeDependencies ) {
		this.serviceResourceTypeDependencies = serviceResourceTypeDependencies;
	}
	/**
	 * Prints the raw editor field rather than getEditor(), so a ".jsp" value that the getter hides
	 * still shows here.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( "ServiceResourceType [service=" );
		builder.append( service.getServiceName() );
		builder.append( ", resourceTypeName=" );
		builder.append( resourceTypeName );
		builder.append( ", constraint=" );
		builder.append( constraint );
		builder.append( ", editorPath=" );
		builder.append( editor );
		builder.append( "]" );
		return builder.toString();
	}
	/**
	 * Uses only resourceTypeName and service, never id or version, so an unsaved instance equals a
	 * stored one with the same pair. With both null the result is 31*(31*1+0)+0 = 961. Changing
	 * the name or service while the instance sits in a hash-based set leaves it under a stale
	 * hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ( ( resourceTypeName == null ) ? 0 : resourceTypeName.hashCode() );
		result = prime * result + ( ( service == null ) ? 0 : service.hashCode() );
		return result;
	}
	/**
	 * The getClass() comparison means a subclass instance never equals a plain
	 * ServiceResourceType, even when its name and service match.
	 */
	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		if ( getClass() != obj.getClass() )
			return false;
		ServiceResourceType other = (ServiceResourceType) obj;
		if ( resourceTypeName == null ) {
			if ( other.resourceTypeName != null )
				return false;
		} else if ( !resourceTypeName.equals( other.resourceTypeName ) )
			return false;
		if ( service == null ) {
			if ( other.service != null )
				return false;
		} else if ( !service.equals( other.service ) )
			return false;
		return true;
	}
}

/*
 * Persists one property row of a resource type. The many-to-one link is stored in its
 * resource_type_id column. The no-argument constructor leaves that link null, and nothing here
 * forbids a null link. The second constructor sets the link but does not add the property to any
 * collection on the resource type.
 */
package com.galvedex.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A property of a resource type; this side owns the link to the resource type.
 */
@Entity
@Table(name = "service_resource_type_properties")
public class ServiceResourceTypeProperty implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "resource_type_id")
	private ServiceResourceType serviceResourceType;

	public ServiceResourceTypeProperty() {
	}

	public ServiceResourceTypeProperty(ServiceResourceType serviceResourceType) {
		this.serviceResourceType = serviceResourceType;
	}

	@Override
	public Long getId() {
		return id;
	}
}

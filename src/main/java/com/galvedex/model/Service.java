/*
 * Maps a named service to the services table; other entities, such as profile authorities,
 * reference its generated key.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A service offered through the portal; resource types, usage types and authorities refer to it.
 */
@Entity
@Table(name = "services")
public class Service implements EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until first saved, unlike the entities here whose id starts at 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	/**
	 * Required, so a service saved without a name, as the no-arg constructor leaves it, is
	 * rejected.
	 */
	@Column(name = "service_name", nullable = false)
	private String serviceName;

	public Service() {
	}

	public Service(String serviceName) {
		this.serviceName = serviceName;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}

/*
 * Maps a product, with its name, description, unit of measure and owning service instance, to the
 * products table. JSON output is limited to id, name and unit, and XML output to the name.
 * Equality and hashing use id, name and unit, so two unsaved products with the same name and unit
 * are equal.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A billable product of a service instance, measured in its unit of measure.
 */
@Entity
@Table(name = "products")
@JsonAutoDetect(JsonMethod.NONE)
@XmlAccessorType(XmlAccessType.NONE)
public class Product implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@JsonProperty
	private Long id;

	@Column(name = "name")
	@JsonProperty
	private String name;

	@Column(name = "description")
	private String description;

	@Column(name = "uom")
	@JsonProperty
	private String uom;

	/**
	 * Many products may point at one service instance through service_instance_id; null leaves the
	 * product unattached.
	 */
	@ManyToOne
	@JoinColumn(name = "service_instance_id")
	private ServiceInstance serviceInstance;

	@Override
	public Long getId() {
		return id;
	}

	/**
	 * The id feeds hashCode, so changing it while the product sits in a hash set or is a map key
	 * leaves it filed under its old hash.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	@XmlElement(name = "Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public ServiceInstance getServiceInstance() {
		return serviceInstance;
	}

	public void setServiceInstance(ServiceInstance serviceInstance) {
		this.serviceInstance = serviceInstance;
	}

	/**
	 * Id, name and unit, the fields ProductBundleRevision.minClone copies, so a minimal copy
	 * equals its original.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: an unsaved product named "CPU" with unit "hour" hashes to
		// 31*(31*(31+0)+"CPU".hashCode())+"hour".hashCode().
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((uom == null) ? 0 : uom.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass means an instance of a subclass never equals a plain Product.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Product other = (Product) obj;
		return (id == null ? other.id == null : id.equals(other.id))
				&& (name == null ? other.name == null : name.equals(other.name))
				&& (uom == null ? other.uom == null : uom.equals(other.uom));
	}
}

/*
 * Root entity of a single-table hierarchy: every discriminator kind shares the
 * service_component_and_usage_discriminators table and is told apart by the discriminator_type
 * string column, with plain rows tagged service_discriminator. It carries a generated id, a
 * required name and a version for optimistic locking; equality is by name and exact class.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.annotations.ForceDiscriminator;

/**
 * Definition of ServiceDiscriminator
 */
@Entity
@Table(name = "service_component_and_usage_discriminators")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "discriminator_type", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("service_discriminator")
@ForceDiscriminator
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceDiscriminator implements EntityBase  , Cloneable{

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@JsonProperty("id")
	private Long id = 0L;

	public ServiceDiscriminator() {
		
	}

    

	public ServiceDiscriminator(String discriminatorName) {
		this.discriminatorName = discriminatorName;
	}

	
	@Column(name="discriminator_name")
	@NotNull
	@JsonProperty
	private String discriminatorName;
	
	/**
	 * JPA increments this on each update and checks it when writing, so a stale concurrent update
	 * fails instead of overwriting newer data.
	 */
	@Version
	@Column(name = "version")
	private long version = 0l;

	/* (non-Javadoc)
	 * @see com.galvedex.model.EntityBase#getId()
	 */
	@Override
	public Long getId() {
		return id;
	}

	public String getDiscriminatorName() {
		return discriminatorName;
	}

	public void setDiscriminatorName(String discriminatorName) {
		this.discriminatorName = discriminatorName;
	}


	@Override
	public String toString() {
		return "ServiceDiscriminator [id=" + id + ", discriminatorName="
				+ discriminatorName + "]";
	}



	/**
	 * Uses the name only, so id and version never affect the hash; a null name hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((discriminatorName == null) ? 0 : discriminatorName
						.hashCode());
		return result;
	}



	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison keeps a base instance from equalling a subclass with the same
		// name, which subclasses rely on before comparing their own fields.
		if (getClass() != obj.getClass())
			return false;
		ServiceDiscriminator other = (ServiceDiscriminator) obj;
		if (discriminatorName == null) {
			if (other.discriminatorName != null)
				return false;
		} else if (!discriminatorName.equals(other.discriminatorName))
			return false;
		return true;
	}
}

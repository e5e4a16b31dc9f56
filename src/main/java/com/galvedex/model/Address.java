/*
 * Maps a postal address onto one row of the addresses table and exposes it to JAXB. Hibernate
 * reads and writes the fields directly, because the mapping annotations sit on them. JAXB is set
 * to access nothing by default, so it writes only the getters marked as XML elements, and the id
 * never appears in XML output. clone gives an unsaved copy that can be attached to another owner.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A postal address of a tenant, a user or a credit card.
 */
@Entity
@Table(name = "addresses")
@XmlAccessorType(XmlAccessType.NONE)
public class Address implements EntityBase, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0 and is replaced by the generated key when the row is first saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@Column(name = "street1")
	private String street1;

	@Column(name = "street2")
	private String street2;

	@Column(name = "city")
	private String city;

	@Column(name = "state")
	private String state;

	@Column(name = "postal_code")
	private String postalCode;

	@Column(name = "country")
	private String country;

	public Address() {
	}

	/**
	 * Every part may be null; the example passes null for street2, and no column here is declared
	 * not null.
	 */
	public Address(String street1, String street2, String city, String state, String postalCode, String country) {
		this.street1 = street1;
		this.street2 = street2;
		this.city = city;
		this.state = state;
		this.postalCode = postalCode;
		this.country = country;
	}

	/**
	 * A copy of the fields without the id, so it is saved as a new row.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone is never called, so the copy's id stays at its initial 0 and no exception is
		// actually thrown despite the throws clause.
		return new Address(street1, street2, city, state, postalCode, country);
	}

	@Override
	public Long getId() {
		return id;
	}

	@XmlElement(name = "Street1")
	public String getStreet1() {
		return street1;
	}

	public void setStreet1(String street1) {
		this.street1 = street1;
	}

	@XmlElement(name = "Street2")
	public String getStreet2() {
		return street2;
	}

	public void setStreet2(String street2) {
		this.street2 = street2;
	}

	@XmlElement(name = "City")
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@XmlElement(name = "State")
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@XmlElement(name = "PostalCode")
	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	@XmlElement(name = "Country")
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}

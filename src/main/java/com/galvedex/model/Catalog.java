/*
 * Maps a named catalog to the catalogs table; Channel holds one and Charges rows point at one.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The catalog of a channel, which its charges belong to.
 */
@Entity
@Table(name = "catalogs")
public class Catalog implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	/**
	 * Required by the mapping, so a catalog saved without a name, as the no-arg constructor leaves
	 * it, is rejected.
	 */
	@Column(name = "name", nullable = false)
	private String name;

	public Catalog() {
	}

	public Catalog(String name) {
		this.name = name;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

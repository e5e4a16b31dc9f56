/*
 * Maps a named sales channel to the channels table, linked one-to-one to a catalog. In XML it
 * collapses to its name as plain text, since only getName is bound.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * A sales channel that tenants and users come through; it carries its own catalog.
 */
@Entity
@Table(name = "channels")
@XmlAccessorType(XmlAccessType.NONE)
public class Channel implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@Column(name = "name", nullable = false)
	private String name;

	/**
	 * Cascading everything means saving, updating or deleting a channel does the same to its
	 * catalog, so a catalog passed in need not be saved first, and deleting the channel removes
	 * the catalog row too.
	 */
	@OneToOne(optional = true)
	@JoinColumn(name = "catalog_id")
	@Cascade({ CascadeType.ALL })
	private Catalog catalog;

	public Channel() {
	}

	public Channel(String name, Catalog catalog) {
		this.name = name;
		this.catalog = catalog;
	}

	@Override
	public Long getId() {
		return id;
	}

	@XmlValue
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public void setCatalog(Catalog catalog) {
		this.catalog = catalog;
	}
}

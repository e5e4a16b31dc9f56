/*
 * Maps a legal entity to the legal_entities table, carrying nothing but its generated key.
 */
package com.galvedex.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** The legal entity that a Country is served by. */
@Entity
@Table(name = "legal_entities")
public class LegalEntity implements EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the entity is first saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@Override
	public Long getId() {
		return id;
	}
}

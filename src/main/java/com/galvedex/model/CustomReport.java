/*
 * Maps a custom report to the custom_reports table, carrying nothing but its generated key.
 */
package com.galvedex.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** A custom report that ScheduledCustomReports schedules. */
@Entity
@Table(name = "custom_reports")
public class CustomReport implements EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the report is first saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@Override
	public Long getId() {
		return id;
	}
}

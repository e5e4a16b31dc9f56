/*
 * Maps one scheduled delivery of a custom report to the sched_custom_reports table: a required
 * one-to-one link to the report, a frequency string and a delivery URL, all non-null. Equality and
 * hashing use those three values rather than the generated id, so two unsaved instances with the
 * same contents compare equal.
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
import javax.validation.constraints.NotNull;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Definition of ScheduledCustomReports
 */
@Entity
@Table(name = "sched_custom_reports")
@JsonAutoDetect(JsonMethod.NONE)
public class ScheduledCustomReports implements EntityBase {

	private static final long serialVersionUID = 4437722130438797383L;

	/**
	 * Initialised to 0, left out of equals and hashCode, and never written to JSON because it
	 * lacks JsonProperty while autodetection is off.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@SuppressWarnings(value = "unused")
	private Long id = 0L;

	/**
	 * optional=false plus a non-null join column means every row must reference a report; with
	 * autodetection off, only this field and frequency reach JSON.
	 */
	@OneToOne(optional = false)
	@JoinColumn(name = "customreportid", nullable = false)
	@JsonProperty
	private CustomReport customReport;

	@Column(name = "frequency", nullable = false)
	@NotNull
	@JsonProperty
	private String frequency;

	/**
	 * Without JsonProperty this never appears in JSON output, though toString includes it.
	 */
	@Column(name = "deliveryurl", nullable = false)
	@NotNull
	private String deliveryUrl;

	/* (non-Javadoc)
	 * @see com.galvedex.model.EntityBase#getId()
	 */
	@Override
	public Long getId() {
		return id;
	}

	public CustomReport getCustomReport() {
		return customReport;
	}
	
	public void setCustomReport(CustomReport customReport) {
		this.customReport = customReport;
	}
	
	public String getFrequency() {
		return frequency;
	}
	
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setDeliveryUrl(String deliveryUrl) {
		this.deliveryUrl = deliveryUrl;
	}

	public String getDeliveryUrl() {
		return deliveryUrl;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ScheduledCustomReports [customReport=" + customReport + ", deliveryUrl=" + deliveryUrl + ", frequency=" + frequency + "]";
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Fields are folded in the order report, URL, frequency, starting from 1; a null field
		// adds 0, so an all-null instance hashes to 31*31*31 = 29791.
		result = prime * result + ((customReport == null) ? 0 : customReport.hashCode());
		result = prime * result + ((deliveryUrl == null) ? 0 : deliveryUrl.hashCode());
		result = prime * result + ((frequency == null) ? 0 : frequency.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires the exact same runtime class, so a subclass instance never equals a base one;
		// after that each field pair must be both null or equal.
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ScheduledCustomReports other = (ScheduledCustomReports) obj;
		if (customReport == null) {
			if (other.customReport != null) {
				return false;
			}
		} else if (!customReport.equals(other.customReport)) {
			return false;
		}
		if (deliveryUrl == null) {
			if (other.deliveryUrl != null) {
				return false;
			}
		} else if (!deliveryUrl.equals(other.deliveryUrl)) {
			return false;
		}
		if (frequency == null) {
			if (other.frequency != null) {
				return false;
			}
		} else if (!frequency.equals(other.frequency)) {
			return false;
		}
		return true;
	}
}

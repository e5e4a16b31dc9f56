/*
 * Stores a single audit message, with the time it was created, in the audit_logs table.
 */
package com.galvedex.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One audit log message, as carried by an AuditLogEvent.
 */
@Entity
@Table(name = "audit_logs")
public class AuditLog implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@Column(name = "message", nullable = false, length = 1024)
	private String message;

	/**
	 * Stamped when the object is built, and on load Hibernate overwrites the field with the stored
	 * value; updatable=false keeps the stored time from being rewritten by later updates.
	 */
	@Column(name = "created_at", nullable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt = new Date();

	public AuditLog() {
	}

	/**
	 * A message longer than 1024 characters does not fit the column.
	 */
	public AuditLog(String message) {
		this.message = message;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public Date getCreatedAt() {
		return createdAt;
	}
}

package com.galvedex.model;

import java.util.Set;

import org.springframework.context.ApplicationEvent;

/**
 * Class to hold the set of audit log messages
 */
public class AuditLogEvent extends ApplicationEvent {

	private static final long serialVersionUID = -6786033091498612636L;

	/**
	 * Holds the set passed in; getAuditLog returns that same reference, not a copy.
	 */
	private Set<AuditLog> auditLog;

	public AuditLogEvent(Object source, Set<AuditLog> auditLog) {
		super(source);
		this.auditLog = auditLog;
	}

	public Set<AuditLog> getAuditLog() {
		return auditLog;
	}

}

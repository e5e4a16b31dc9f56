/*
 * Persists one user's handle on a service instance. It is keyed by the instance's UUID string
 * rather than by an entity link, and it carries an opaque handle string and a lifecycle state.
 * Every handle needs a user, because the user_id join column is not nullable.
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

/**
 * A user's handle on one service instance; this side owns the link to the user.
 */
@Entity
@Table(name = "user_handles")
public class UserHandle implements EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by ordinal, as JPA does by default for an unannotated enum, so the order of the
	 * constants is part of the data.
	 */
	public enum State {
		PROVISIONING, ACTIVE, TERMINATED, ERROR
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@ManyToOne(optional = false)
	@JoinColumn(name = "user_id", nullable = false)
	private User user;

	@Column(name = "service_instance_uuid")
	private String serviceInstanceUuid;

	@Column(name = "handle")
	private String handle;

	@Column(name = "state")
	private State state = State.ACTIVE;

	public UserHandle() {
	}

	public UserHandle(User user, String serviceInstanceUuid, String handle, State state) {
		this.user = user;
		this.serviceInstanceUuid = serviceInstanceUuid;
		this.handle = handle;
		this.state = state;
	}

	@Override
	public Long getId() {
		return id;
	}

	public User getUser() {
		return user;
	}

	public String getServiceInstanceUuid() {
		return serviceInstanceUuid;
	}

	public String getHandle() {
		return handle;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}
}

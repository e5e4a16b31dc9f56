/*
 * Persists the resource that a subscription provisioned, by name, together with its lifecycle
 * state. Each handle must point at one subscription, since the join column is not nullable. The
 * state can be changed after creation through its setter.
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
 * A subscription's handle on the resource it provisioned; this side owns the link to the
 * subscription.
 */
@Entity
@Table(name = "subscription_handles")
public class SubscriptionHandle implements EntityBase {

	private static final long serialVersionUID = 1L;

	public enum State {
		PROVISIONING, ACTIVE, TERMINATED, ERROR
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@ManyToOne(optional = false)
	@JoinColumn(name = "subscription_id", nullable = false)
	private Subscription subscription;

	@Column(name = "resource_name")
	private String resourceName;

	@Column(name = "state")
	private State state = State.ACTIVE;

	public SubscriptionHandle() {
	}

	public SubscriptionHandle(Subscription subscription, String resourceName, State state) {
		this.subscription = subscription;
		this.resourceName = resourceName;
		this.state = state;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getResourceName() {
		return resourceName;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}
}

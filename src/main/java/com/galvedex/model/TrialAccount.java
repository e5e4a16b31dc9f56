/*
 * Persists the marker that ties exactly one tenant to a trial sign-up, through a required
 * one-to-one link in the tenant_id column. Its setter can move the marker to another tenant.
 */
package com.galvedex.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Marks a tenant that signed up for a trial; this side owns the link to the tenant.
 */
@Entity
@Table(name = "trial_accounts")
public class TrialAccount implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	/**
	 * The optional = false and nullable = false settings make a save fail if the tenant is null.
	 */
	@OneToOne(optional = false)
	@JoinColumn(name = "tenant_id", nullable = false)
	private Tenant tenant;

	public TrialAccount() {
	}

	public TrialAccount(Tenant tenant) {
		this.tenant = tenant;
	}

	@Override
	public Long getId() {
		return id;
	}

	public Tenant getTenant() {
		return tenant;
	}

	public void setTenant(Tenant tenant) {
		this.tenant = tenant;
	}
}

/*
 * Entity for allowed_conversions rows. Each row pairs a source AccountType with a target
 * AccountType, and both must be non-null. Equality and hashing use only that pair, never the id or
 * version. clone copies the pair into a new instance.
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
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

/**
 * POJO Class to define a configuration for an allowed conversion from a source
 * account type to a target account type.
 * 
 */
@Entity
@Table(name = "allowed_conversions")
public class AllowedConversion implements Cloneable,EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@OneToOne
	@JoinColumn(name = "source_account_type_id", nullable = false)
	@NotNull
	private AccountType sourceAccountType;

	@OneToOne
	@JoinColumn(name = "target_account_type_id", nullable = false)
	@NotNull
	private AccountType targetAccountType;

	/**
	 * Optimistic-locking counter that the provider checks and increments on each update. A write
	 * from a stale instance fails instead of overwriting newer data.
	 */
	@Column(name = "version")
	@Version
	private long version = 0;

	/**
	 * Combines only the two account types, matching equals, so the hash does not change when the
	 * entity is saved and its id changes. A null side contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((sourceAccountType == null) ? 0 : sourceAccountType
						.hashCode());
		result = prime
				* result
				+ ((targetAccountType == null) ? 0 : targetAccountType
						.hashCode());
		return result;
	}

	/*
	 * Uses business key for equals and hashcode
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than a class comparison, so instances of a subclass of
		// AllowedConversion can equal plain instances.
		if (!(obj instanceof AllowedConversion))
			return false;
		AllowedConversion other = (AllowedConversion) obj;
		if (sourceAccountType == null) {
			if (other.sourceAccountType != null)
				return false;
		} else if (!sourceAccountType.equals(other.sourceAccountType))
			return false;
		if (targetAccountType == null) {
			if (other.targetAccountType != null)
				return false;
		} else if (!targetAccountType.equals(other.targetAccountType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AllowedConversion [Source account type=");
		builder.append(sourceAccountType);
		builder.append(", Target account type=");
		builder.append(targetAccountType);
		builder.append("]");
		return builder.toString();
	}

	public Long getId() {
		return id;
	}

	public AccountType getSourceAccountType() {
		return sourceAccountType;
	}

	public void setSourceAccountType(AccountType sourceAccountType) {
		this.sourceAccountType = sourceAccountType;
	}

	public AccountType getTargetAccountType() {
		return targetAccountType;
	}

	public void setTargetAccountType(AccountType targetAccountType) {
		this.targetAccountType = targetAccountType;
	}

	/**
	 * Builds a new object instead of calling super.clone. It stores the results of cloning each
	 * non-null account type, not the original references. The copy keeps id 0L and version 0 from
	 * the field initializers.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		AllowedConversion allowedConversion = new AllowedConversion();

		if (sourceAccountType != null)
			allowedConversion.sourceAccountType = (AccountType) sourceAccountType
					.clone();
		if (targetAccountType != null)
			allowedConversion.targetAccountType = (AccountType) targetAccountType
					.clone();

		return allowedConversion;
	}

}

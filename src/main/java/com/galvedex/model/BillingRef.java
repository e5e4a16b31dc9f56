package com.galvedex.model;

/**
 * Interface that defines the contract of a BillingRef entity.
 * 
 */
public interface BillingRef {

	/**
	 * Gets the id of the entity.
	 * 
	 * @return <code>Long</code> .
	 */
	public Long getId();
}

/*
 * Persists a payment as a row with a generated key only; this class maps no other columns.
 */
package com.galvedex.model.billing;

import com.galvedex.model.EntityBase;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** A payment that sales ledger records refer to. */
@Entity
@Table(name = "payment_transactions")
public class PaymentTransaction implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@Override
	public Long getId() {
		return id;
	}
}

/*
 * Maps a rate card component to the rate_card_components table, holding only whether its charges
 * recur.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A component of a rate card that its charges price, either recurring or one-time.
 */
@Entity
@Table(name = "rate_card_components")
public class RateCardComponent implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	/**
	 * A primitive, so it reads false for a new component and a value is written on every insert.
	 */
	@Column(name = "is_recurring")
	private boolean isRecurring;

	@Override
	public Long getId() {
		return id;
	}

	/**
	 * Named getIsRecurring so that, with setIsRecurring, the bean property is isRecurring.
	 */
	public boolean getIsRecurring() {
		return isRecurring;
	}

	public void setIsRecurring(boolean isRecurring) {
		this.isRecurring = isRecurring;
	}
}

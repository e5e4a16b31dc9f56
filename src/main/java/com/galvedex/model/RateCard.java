package com.galvedex.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The rate card of a product bundle; this side owns the link to the bundle.
 */
@Entity
@Table(name = "rate_cards")
public class RateCard implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@OneToOne
	@JoinColumn(name = "product_bundle_id")
	private ProductBundle productBundle;

	public RateCard() {
	}

	public RateCard(ProductBundle productBundle) {
		this.productBundle = productBundle;
	}

	@Override
	public Long getId() {
		return id;
	}
}

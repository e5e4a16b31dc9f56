/*
 * A charge that prices one product; the constructor passes the shared charge fields to Charges and
 * keeps the product.
 */
package com.galvedex.model;

import java.math.BigDecimal;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Stored as a Charges row tagged "product": the price of one unit of a product.
 */
@Entity
@DiscriminatorValue("product")
public class ProductCharge extends Charges {

	private static final long serialVersionUID = 1L;

	/**
	 * Nullable product_id column in the shared charges table. equals and hashCode in Charges
	 * ignore it, so charges for two products with the same currency, catalog, revision and price
	 * are equal.
	 */
	@ManyToOne
	@JoinColumn(name = "product_id")
	private Product product;

	public ProductCharge() {
	}

	public ProductCharge(Product product, CurrencyValue currency, Catalog catalog, BigDecimal price, User createdBy,
			User updatedBy, Revision rev) {
		super(currency, catalog, price, createdBy, updatedBy, rev);
		this.product = product;
	}

	public Product getProduct() {
		return product;
	}
}

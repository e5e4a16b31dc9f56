package com.galvedex.model;

/**
 * Plain holder, not mapped to a table: a product as it stands in one revision.
 */
public class ProductRevision {

	private Revision revision;
	private Product product;

	public Revision getRevision() {
		return revision;
	}

	public void setRevision(Revision revision) {
		this.revision = revision;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}

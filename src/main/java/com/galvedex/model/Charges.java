/*
 * Abstract base for priced rows: each holds a price in one currency within a catalog and revision,
 * plus who created and last updated it. Subclasses add what is priced and are stored in the same
 * table, each with its own charge_type value. Equality and hashing use the currency, catalog and
 * revision, and only equals also compares the price, by value.
 */
package com.galvedex.model;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A price in one currency of a catalog, set in a revision. All kinds share the charges table and
 * are told apart by charge_type.
 */
@Entity
@Table(name = "charges")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "charge_type", discriminatorType = DiscriminatorType.STRING)
public abstract class Charges implements EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * XStream output leaves out the id, the catalog, both users and the revision, so serialized
	 * charges carry only currency and price plus subclass fields.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@XStreamOmitField
	private Long id;

	@ManyToOne(optional = false)
	@JoinColumn(name = "currency_value_id", nullable = false)
	private CurrencyValue currencyValue;

	@ManyToOne
	@JoinColumn(name = "catalog_id")
	@XStreamOmitField
	private Catalog catalog;

	/**
	 * Up to 19 digits, 4 of them after the point.
	 */
	@Column(name = "price", precision = 19, scale = 4)
	private BigDecimal price;

	/**
	 * Loaded lazily; updatable=false writes created_by on insert only, while updated_by below is
	 * rewritten on each update.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "created_by", nullable = false, updatable = false)
	@XStreamOmitField
	private User createdBy;

	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "updated_by", nullable = false)
	@XStreamOmitField
	private User updatedBy;

	@ManyToOne
	@JoinColumn(name = "revision_id")
	@XStreamOmitField
	private Revision revision;

	public Charges() {
	}

	public Charges(CurrencyValue currencyValue, Catalog catalog, BigDecimal price, User createdBy, User updatedBy,
			Revision revision) {
		this.currencyValue = currencyValue;
		this.catalog = catalog;
		this.price = price;
		this.createdBy = createdBy;
		this.updatedBy = updatedBy;
		this.revision = revision;
	}

	@Override
	public Long getId() {
		return id;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Currency, catalog and revision; the price is left out so that equal prices of another scale
	 * (10 and 10.00) still hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: with all three fields null the result is 31*(31*(31*1+0)+0)+0 = 29791.
		result = prime * result + ((currencyValue == null) ? 0 : currencyValue.hashCode());
		result = prime * result + ((catalog == null) ? 0 : catalog.hashCode());
		result = prime * result + ((revision == null) ? 0 : revision.hashCode());
		return result;
	}

	/**
	 * Same class, currency, catalog and revision, and prices of equal value whatever their scale.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof means charges of two different
		// subclasses are never equal, even with identical fields.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Charges other = (Charges) obj;
		// A null price equals only a null price; compareTo makes 5.5 and 5.50 equal, where
		// BigDecimal.equals would not.
		return (currencyValue == null ? other.currencyValue == null : currencyValue.equals(other.currencyValue))
				&& (catalog == null ? other.catalog == null : catalog.equals(other.catalog))
				&& (revision == null ? other.revision == null : revision.equals(other.revision))
				&& (price == null ? other.price == null : other.price != null && price.compareTo(other.price) == 0);
	}

	@Override
	public String toString() {
		// Only the currency code is added, so printing a charge does not read the lazy users or
		// the catalog.
		return "Charges [id=" + id + ", price=" + price
				+ (currencyValue != null ? ", currency=" + currencyValue.getCurrencyCode() : "") + "]";
	}
}

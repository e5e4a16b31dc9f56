/*
 * Records how many units of one product a product bundle includes, with audit fields for who
 * created, updated or removed it and an optional revision link. Jackson serializes only fields
 * marked @JsonProperty, while XStream writes every field not marked @XStreamOmitField, so the two
 * output formats expose different subsets. equals and hashCode use the unit count, product, bundle
 * and revision, while clone copies only product, units and bundle.
 */
package com.galvedex.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.Max;
import javax.validation.constraints.NotNull;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A Usage metric enabled via a product bundle
 */
@Entity
@Table(name="entitlements")
@JsonAutoDetect(JsonMethod.NONE)
@XStreamAlias("entitlement")
public class Entitlement implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO) 
        @JsonProperty
        @XStreamOmitField
	private Long id = 0L;
	
	@ManyToOne(optional=false)
	@JoinColumn(name="product_bundle_id", updatable=false)
	@NotNull
	@XStreamOmitField
	private ProductBundle productBundle;
	
	@ManyToOne(optional=false)
	@JoinColumn(name="product_id", updatable=false)
	@NotNull
	@JsonProperty
	@XStreamAlias("product")
	private Product product;
	
	@Column(name = "included_units")
	@JsonProperty
	@XStreamAlias("includedunits")
	@Max(Integer.MAX_VALUE)
	private long includedUnits;


	@Column(name="version")
	@Version
        @XStreamOmitField
	private long version=0;

        @ManyToOne( optional = false , fetch=FetchType.LAZY)
	@JoinColumn( name="created_by" , nullable = false , updatable = false )
        @XStreamOmitField
	private User createdBy;

	@ManyToOne(  optional = false , fetch=FetchType.LAZY)
	@JoinColumn( name="updated_by" , nullable = false )
        @XStreamOmitField
	private User updatedBy;

	/**
	 * Defaults to the moment the object is constructed and, being updatable=false, is left out of
	 * UPDATE statements.
	 */
	@Column( name = "created_at" , nullable = false , updatable = false )
	@Temporal( TemporalType.TIMESTAMP )
        @XStreamOmitField
	private Date createdAt = new Date();
	
	/**
	 * Neither inserted nor updated by JPA, so its value can only come from the database when the
	 * row is read; setUpdatedAt changes only the in-memory copy.
	 */
	@Column( name = "updated_at" , insertable = false , updatable = false )
	@Temporal( TemporalType.TIMESTAMP )
        @XStreamOmitField
	private Date updatedAt;
	
	@ManyToOne
	@JoinColumn(name="revision_id")
	@JsonProperty
	private Revision revision;
        
        @OneToOne(fetch=FetchType.LAZY)
        @XStreamOmitField
	@JoinColumn(name="removed_by")
	private User removedBy;
        
        /**
         * Not stored in the table, yet still written to both JSON and XStream output; it is false
         * on every entity loaded from the database.
         */
        @Transient
        @JsonProperty
        @XStreamAlias("allowedUnlimitedEntitlement")
        private boolean allowedUnlimitedEntitlement=false;
        
        public boolean isAllowedUnlimitedEntitlement() {
        return allowedUnlimitedEntitlement;
    }

    public void setAllowedUnlimitedEntitlement(boolean allowedUnlimitedEntitlement) {
        this.allowedUnlimitedEntitlement = allowedUnlimitedEntitlement;
    }

 
	@Override
	public Long getId() {
		return id;
	}

	public ProductBundle getProductBundle() {
		return productBundle;
	}

	public void setProductBundle(ProductBundle productBundle) {
		this.productBundle = productBundle;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public int getIncludedUnits() {
            // Narrows to int by keeping the low 32 bits; a stored 4294967301 would read back as 5,
            // which the @Max bound prevents for validated data.
            return new Long(includedUnits).intValue();
	}

	public void setIncludedUnits(int includedUnits) {
		this.includedUnits = includedUnits;
	}

	public User getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(User createdBy) {
		this.createdBy = createdBy;
	}

	public User getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(User updatedBy) {
		this.updatedBy = updatedBy;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Revision getRevision() {
		return revision;
	}

	public void setRevision(Revision revision) {
		this.revision = revision;
	}

	public User getRemovedBy() {
		return removedBy;
	}

	public void setRemovedBy(User removedBy) {
		this.removedBy = removedBy;
	}

    public void setIncludedUnits(long includedUnits) {
        this.includedUnits = includedUnits;
    }

    public void setId(Long id) {
        this.id = id;
    }

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit count into 32 bits by XOR-ing its high and low halves; for 10 units the
		// term is just 10.
		result = prime * result + (int) (includedUnits ^ (includedUnits >>> 32));
		result = prime * result + ((product == null) ? 0 : product.hashCode());
		result = prime
				* result
				+ ((productBundle == null) ? 0 : productBundle.hashCode());
		result = prime * result
				+ ((revision == null) ? 0 : revision.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of any subclass never equals a
		// plain Entitlement.
		if (getClass() != obj.getClass())
			return false;
		Entitlement other = (Entitlement) obj;
		if (includedUnits != other.includedUnits)
			return false;
		if (product == null) {
			if (other.product != null)
				return false;
		} else if (!product.equals(other.product))
			return false;
		if (productBundle == null) {
			if (other.productBundle != null)
				return false;
		} else if (!productBundle.equals(other.productBundle))
			return false;
		if (revision == null) {
			if (other.revision != null)
				return false;
		} else if (!revision.equals(other.revision))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Entitlement [");
		builder.append(product);
		builder.append(","+includedUnits);
		builder.append(", ");
		builder.append(productBundle);
		builder.append("]");
		return builder.toString();
	}

	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Builds a fresh instance instead of calling super.clone, so id stays 0, createdAt is the
		// current time, and revision, audit users and the flag are left unset; the copy equals the
		// original only when the original has no revision.
		Entitlement other = new Entitlement();
		other.product = product;
		other.includedUnits = includedUnits;
		other.productBundle = productBundle;
        
		return other;
	}
}

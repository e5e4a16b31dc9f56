/*
 * Persists a product bundle offered on a service instance: its code, display text, publish and
 * trial flags, sort order and an owned rate card, plus audit and removal fields. Serialization is
 * opt-in per format. Jackson sees only fields marked @JsonProperty, JAXB only the getters marked
 * @XmlElement (Name, Code and ResourceType), and XStream every field not marked @XStreamOmitField.
 * Identity for equals and hashCode is the code, name, publish flag and service instance, while
 * compareTo orders by name alone. clone copies only the code, name and publish flag into a fresh
 * object.
 */
package com.galvedex.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
import javax.validation.constraints.Pattern;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name="product_bundles")
@JsonAutoDetect(JsonMethod.NONE)
@XStreamAlias("productbundle")
@SoftDelete
@XmlAccessorType(XmlAccessType.NONE)
public class ProductBundle implements EntityBase, Comparable<ProductBundle>, Cloneable {
    private static final long serialVersionUID = 1L;
    public static final String SERVICEBUNDLE = "__SERVICE__";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @JsonProperty
    @XStreamAlias("id")
    private Long id = 0L;

	@Column(name = "name", length = 255)
	@JsonProperty
	@XStreamAlias("name")
	@NotEmpty
	private String name;

	@Column(name = "description", length = 255)
	@JsonProperty
	@XStreamAlias("description")
	private String description;

	/**
	 * Must be non-empty and use only ASCII letters, digits, underscore, hyphen and square
	 * brackets: "vm_small-[2]" passes, while "vm small" fails on the space.
	 */
	@Column(name = "code")
	@JsonProperty
	@NotEmpty
	@Pattern(regexp="[a-zA-Z0-9_\\-\\[\\]]+", message="Only alphabets,numbers, -, [, ] and _ are allowed")
	private String code;

	/**
	 * Required link holding the ServiceInstance entity itself; it is part of equals and hashCode,
	 * so two bundles with the same code and name on different instances differ.
	 */
	@ManyToOne(optional = false)
	@JoinColumn(name = "service_instance_id", referencedColumnName = "id", nullable = false)
	@JsonProperty
	private ServiceInstance serviceInstanceId;

	@ManyToOne
	@JoinColumn(name = "service_resource_type", referencedColumnName = "id")
	@JsonProperty
	private ServiceResourceType  resourceType;

	/**
	 * Stored by constant name, so renaming a ResourceConstraint constant stops existing rows from
	 * mapping.
	 */
	@Column(name = "business_constraints")
	@Enumerated(EnumType.STRING)
  @JsonProperty
	private ServiceResourceType.ResourceConstraint businessConstraint;

	@XStreamOmitField
  @Column(name = "image_path")
	@JsonProperty
  private String imagePath;

	@Column(name = "eligible_for_trial")
	@JsonProperty
	@XStreamAlias("trialeligibility")
	private Boolean trialEligibility = false;

	/**
	 * Loaded lazily, so touching the user's properties outside an open Hibernate session can fail;
	 * the column cannot change after insert.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "created_by", nullable = false, updatable=false)
	@XStreamOmitField
	private User createdBy;

	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "updated_by", nullable = false)
	@XStreamOmitField
	private User updatedBy;

	/**
	 * Set when the Java object is built and excluded from updates, so the value first inserted
	 * stays for good.
	 */
	@Column(name = "created_at", nullable = false, updatable=false)
	@Temporal(TemporalType.TIMESTAMP)
	@XStreamOmitField
	private Date createdAt = new Date();

	/**
	 * JPA never writes this column, so its value comes only from the database when the row is
	 * read; there is no setter.
	 */
	@Column(name = "updated_at", insertable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@XStreamOmitField
	private Date updatedAt;

	@Column(name = "sort_order")
	@JsonProperty
	@XStreamAlias("sortorder")
	private long sortOrder;

	@Column(name = "publish")
	@JsonProperty
	@XStreamAlias("publish")
	private Boolean publish = false;

	/**
	 * Optimistic locking counter: saving a copy with a stale version fails instead of overwriting
	 * a newer row.
	 */
	@Column(name = "version")
	@Version
	@XStreamOmitField
	private long version = 0L;

	/**
	 * RateCard owns the foreign key through its productBundle field; persist, merge and delete of
	 * the bundle cascade to the rate card, and orphan deletion also applies.
	 */
	@OneToOne(mappedBy="productBundle")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@XStreamOmitField
	@JsonProperty
	private RateCard rateCard;

	/**
	 * Not persisted, so it is null after loading until set.
	 */
	@Transient
    private Product subscribedRunningVMProduct;

    @XStreamOmitField
	@Column(name = "removed")
	private Date removed;

    @OneToOne(fetch=FetchType.LAZY)
    @XStreamOmitField
    @JoinColumn(name="removed_by")
    private User removedBy;

	/**
	 * New bundles have notifications on unless this is cleared.
	 */
	@Column(name = "notification_enabled")
	@JsonProperty
	@XStreamAlias("notificationEnabled")
	private boolean notificationEnabled = true;

    /**
     * The creator also becomes the first updater, which the non-null updated_by column requires.
     */
    public ProductBundle(String name, String description, String imagePath, Date startDate, Date endDate, User createdBy) {
		this.name = name;
		this.description = description;
		this.imagePath = imagePath;
		this.createdBy = createdBy;
		this.updatedBy = createdBy;
	}

	public ProductBundle () {
	}

	public Long getId() {
		return id;
	}

	@XmlElement(name="Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public Boolean getPublish() {
		return publish;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setTrialEligibility(Boolean trialEligibility) {
		this.trialEligibility = trialEligibility;
	}

	public Boolean getTrialEligibility() {
		return trialEligibility;
	}

    public Product getSubscribedRunningVMProduct() {
        return subscribedRunningVMProduct;
    }

    public void setSubscribedRunningVMProduct(Product subscribedRunningVMProduct) {
        this.subscribedRunningVMProduct = subscribedRunningVMProduct;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((code == null) ? 0 : code.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((publish == null) ? 0 : publish.hashCode());
        result = prime * result + ((serviceInstanceId == null) ? 0 : serviceInstanceId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ProductBundle other = (ProductBundle) obj;
        if (code == null) {
            if (other.code != null)
                return false;
        }
        else if (!code.equals(other.code))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        if (publish == null) {
            if (other.publish != null)
                return false;
        } else if (!publish.equals(other.publish))
            return false;
        if (serviceInstanceId == null) {
            if (other.serviceInstanceId != null)
                return false;
        } else if (!serviceInstanceId.equals(other.serviceInstanceId))
            return false;
        return true;
    }

    /**
     * Produces, for example, "Bundle [Gold, Desc: Fast storage]"; a null name or description
     * prints as null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Bundle [");
        builder.append(this.name);
        builder.append(", ");
        builder.append("Desc: " + description);
        builder.append("]");
        return builder.toString();
    }

	public void setCode(String code) {
		this.code = code;
	}

	@XmlElement(name="Code")
	public String getCode() {
		return code;
	}


	/**
	 * Sorts by name alone, so two bundles with the same name but different codes compare as 0
	 * although equals is false, and a TreeSet keeps just one of them; a null name on either bundle
	 * throws NullPointerException.
	 */
	public int compareTo(ProductBundle productBundle){
		return this.getName().compareTo(productBundle.getName());
	}

	public void setSortOrder(long sortOrder) {
		this.sortOrder = sortOrder;
	}

	public long getSortOrder() {
		return sortOrder;
	}


	public void setPublish(Boolean publish) {
		this.publish = publish;
	}


	/**
	 * Builds a new object instead of calling super.clone, so it never throws
	 * CloneNotSupportedException. The copy has id 0, a fresh createdAt, default flags and a null
	 * service instance, so it equals the original only when the original's service instance is
	 * null too.
	 */
	public Object clone() throws CloneNotSupportedException{
		ProductBundle other = new ProductBundle();
		other.code = this.code;
		other.name = this.name;
		other.publish = this.publish;
		return other;
	}
	

	public void setRateCard(RateCard rateCard) {
		this.rateCard = rateCard;
	}

	public RateCard getRateCard() {
		return rateCard;
	}

    @XmlElement(name="ResourceType")
    public ServiceResourceType  getResourceType() {
        return resourceType;
    }

    public void setResourceType(ServiceResourceType  resourceType) {
        this.resourceType = resourceType;
    }

    public ServiceInstance getServiceInstanceId() {
        return serviceInstanceId;
    }

    public void setServiceInstanceId(ServiceInstance serviceInstanceId) {
        this.serviceInstanceId = serviceInstanceId;
    }

	public ServiceResourceType.ResourceConstraint getBusinessConstraint() {
		return businessConstraint;
	}

	public void setBusinessConstraint(ServiceResourceType.ResourceConstraint businessConstraint) {
		this.businessConstraint = businessConstraint;
	}

    public Date getRemoved() {
        return removed;
    }

    public void setRemoved(Date removed) {
        this.removed = removed;
    }

    public User getRemovedBy() {
        return removedBy;
    }

    public void setRemovedBy(User removedBy) {
        this.removedBy = removedBy;
    }

	public final boolean isNotificationEnabled() {
		return notificationEnabled;
	}

	public final void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}
}

/*
 * Maps one condition of a mediation rule: a service discriminator value compared with an operator,
 * plus free-form attributes and a display name for the value. The version field supports
 * optimistic locking. The creation time and creator are written once and never updated. XStream
 * leaves these three fields out when serializing. Equality and hashing use only id, rule,
 * discriminator, value, attributes and operator.
 */
package com.galvedex.model;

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
import javax.persistence.Version;

@Entity
@Table(name = "mediation_rule_discriminators")
public class MediationRuleDiscriminator implements EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by constant name, so renaming a constant breaks existing rows; getName returns the
	 * same text as name().
	 */
	public enum Operator {
		EQUAL_TO("EQUAL_TO"),
		NOT_EQUAL_TO("NOT_EQUAL_TO");
		
		private String operatorName;
		
		Operator(String operatorName) {
			this.operatorName = operatorName;
		}
		
		public String getName() {
			return operatorName;
		}
	}
	
	/**
	 * Holds 0L until a generated key is assigned on persist.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@ManyToOne(optional = false)
	@JoinColumn(name = "mediation_rule_id", nullable = false, referencedColumnName = "id")
	private MediationRule mediationRule;

	@ManyToOne(optional = false)
	@JoinColumn(name = "discrimantor_meta_id", nullable = false, referencedColumnName = "id")
	private ServiceDiscriminator serviceDiscriminator;

	@Column(name = "discriminator_value")
	private String discriminatorValue;

	@Column(name = "discriminator_attributes")
	private String discriminatorAttributes;

	@Enumerated(EnumType.STRING)
	@Column(name = "operator")
	private Operator operator;

	/**
	 * JPA increments this on each update and rejects an update that carries a stale value.
	 */
	@Column(name = "version")
	@Version
	@XStreamOmitField
	private long version=0;

	/**
	 * Defaults to construction time; updatable = false keeps later changes from being written.
	 */
	@Column(name = "created_at", nullable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@XStreamOmitField
	private Date createdAt=new Date();

	/**
	 * Required creator, fetched lazily and, like createdAt, never updated after insert.
	 */
	@ManyToOne(optional = false, fetch=FetchType.LAZY)
	@JoinColumn(name = "created_by", nullable = false, updatable = false)
	@XStreamOmitField
	private com.galvedex.model.User createdBy;
	
	/**
	 * Left out of equals, hashCode and toString.
	 */
	@Column(name = "discriminator_value_display_name")
	private String discriminatorValueDisplayName;
	
	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public com.galvedex.model.User getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(com.galvedex.model.User createdBy) {
		this.createdBy = createdBy;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public MediationRule getMediationRule() {
		return mediationRule;
	}

	public void setMediationRule(MediationRule mediationRule) {
		this.mediationRule = mediationRule;
	}

	public ServiceDiscriminator getServiceDiscriminator() {
		return serviceDiscriminator;
	}

	public void setServiceDiscriminator(ServiceDiscriminator serviceDiscriminator) {
		this.serviceDiscriminator = serviceDiscriminator;
	}

	public String getDiscriminatorAttributes() {
		return discriminatorAttributes;
	}

	public void setDiscriminatorAttributes(String discriminatorAttributes) {
		this.discriminatorAttributes = discriminatorAttributes;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public String getDiscriminatorValue() {
		return discriminatorValue;
	}

	public void setDiscriminatorValue(String discriminatorValue) {
		this.discriminatorValue = discriminatorValue;
	}

	public String getDiscriminatorValueDisplayName() {
		return discriminatorValueDisplayName;
	}

	public void setDiscriminatorValueDisplayName(
			String discriminatorValueDisplayName) {
		this.discriminatorValueDisplayName = discriminatorValueDisplayName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((discriminatorAttributes == null) ? 0
						: discriminatorAttributes.hashCode());
		result = prime
				* result
				+ ((discriminatorValue == null) ? 0 : discriminatorValue
						.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((mediationRule == null) ? 0 : mediationRule.hashCode());
		result = prime * result
				+ ((operator == null) ? 0 : operator.hashCode());
		result = prime
				* result
				+ ((serviceDiscriminator == null) ? 0 : serviceDiscriminator
						.hashCode());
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
		MediationRuleDiscriminator other = (MediationRuleDiscriminator) obj;
		if (discriminatorAttributes == null) {
			if (other.discriminatorAttributes != null)
				return false;
		} else if (!discriminatorAttributes
				.equals(other.discriminatorAttributes))
			return false;
		if (discriminatorValue == null) {
			if (other.discriminatorValue != null)
				return false;
		} else if (!discriminatorValue.equals(other.discriminatorValue))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (mediationRule == null) {
			if (other.mediationRule != null)
				return false;
		} else if (!mediationRule.equals(other.mediationRule))
			return false;
		if (operator != other.operator)
			return false;
		if (serviceDiscriminator == null) {
			if (other.serviceDiscriminator != null)
				return false;
		} else if (!serviceDiscriminator.equals(other.serviceDiscriminator))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "MediationRuleDiscriminator [id=" + id + ", mediationRule="
				+ mediationRule + ", serviceUsageTypeDiscriminator="
				+ serviceDiscriminator + ", discriminatorUuid="
				+ discriminatorValue + ", discriminatorAttributes="
				+ discriminatorAttributes + ", operator=" + operator + "]";
	}

}

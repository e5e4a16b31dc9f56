/*
 * JPA entity recording a user's subscription to spend alerts about an account holder, which the
 * Any mapping resolves to either Tenant or User from target_type. The subscriber, an integer
 * subscription type, a free-form data string and an optional percentage sit beside it, and
 * equality covers account holder, percentage, subscription type and user. getType and
 * getAccountHolderName add computed values to the JSON, which otherwise holds only id and
 * percentage, and both read the account holder, so it must be set before serialization.
 */
package com.galvedex.model;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.annotations.Any;
import org.hibernate.annotations.AnyMetaDef;
import org.hibernate.annotations.MetaValue;

@Entity
@Table(name = "spend_alert_subscriptions")
@JsonAutoDetect(JsonMethod.NONE)
public class SpendAlertSubscription implements EntityBase {

	private static final long serialVersionUID = 1L;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@JsonProperty
	private Long id = 0l;

	/**
	 * Required both by the mapping and by Bean Validation, so a subscription cannot be saved
	 * without its subscriber.
	 */
	@ManyToOne(optional = false)
	@JoinColumn(name = "subscriber_id")
	@NotNull
	private User user;
	
	@NotNull
	@Column(name = "subscription_type", nullable = false)
	private int subscriptionType;

	/**
	 * Not serialized; it appears in getSubscriptionString after the word "at".
	 */
	@Column(name = "data")
	private String data;
	
	@Column(name = "percentage")
	@JsonProperty
	private BigDecimal percentage;

	// Polymorphic target: target_type 1 maps to Tenant, 4 to User
	@Any(metaColumn = @Column(name = "target_type"), fetch = FetchType.EAGER)
	@AnyMetaDef(idType = "long", metaType = "integer",
	metaValues = {
			@MetaValue(value = "1", targetEntity = Tenant.class),
			@MetaValue(value = "4", targetEntity = User.class)
			})

	@JoinColumn(name = "target_id")
	
	private AccountHolder accountHolder;
	
	/**
	 * The provider bumps this on each update and rejects a write made from a stale copy.
	 */
	@Column(name = "version")
	@Version
	private long version = 0L;

	public AccountHolder getAccountHolder() {
		return accountHolder;
	}

	public void setAccountHolder(AccountHolder accountHolder) {
		this.accountHolder = accountHolder;
	}

	public SpendAlertSubscription (){
	}

	/**
	 * percentage stays null after this constructor.
	 */
	public SpendAlertSubscription(int subscriptionType, 
			String data, AccountHolder accountHolder, User user) {
		super();
		this.subscriptionType = subscriptionType;
		this.data = data;
		this.accountHolder = accountHolder;
		this.user = user;
	}

	@Override
	public String toString() {
		return "SpendAlertSubscription [" + (accountHolder != null ? "accountHolder=" + accountHolder + ", " : "") + (percentage != null ? "percentage=" + percentage + ", " : "") + "subscriptionType=" + subscriptionType + ", " + (user != null ? "user=" + user : "") + "]";
	}

	/**
	 * BigDecimal equals and hashCode depend on scale, so percentages 5.0 and 5.00 make two
	 * subscriptions unequal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((accountHolder == null) ? 0 : accountHolder.hashCode());
		result = prime * result
				+ ((percentage == null) ? 0 : percentage.hashCode());
		result = prime * result + subscriptionType;
		result = prime * result + ((user == null) ? 0 : user.hashCode());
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
		SpendAlertSubscription other = (SpendAlertSubscription) obj;
		if (accountHolder == null) {
			if (other.accountHolder != null)
				return false;
		} else if (!accountHolder.equals(other.accountHolder))
			return false;
		if (percentage == null) {
			if (other.percentage != null)
				return false;
		} else if (!percentage.equals(other.percentage))
			return false;
		if (subscriptionType != other.subscriptionType)
			return false;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		return true;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public Long getId() {
		return id;
	}

	public int getSubscriptionType() {
		return subscriptionType;
	}

	public void setSubscriptionType(int subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}	

	public BigDecimal getPercentage() {
		return percentage;
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}
	
	/**
	 * The holder type is used as a 1-based index into the names array: type 1 with id 42 and data
	 * "daily" yields "Tenant id:42 at daily". A type outside 1 to 4 throws
	 * ArrayIndexOutOfBoundsException, and a null account holder throws NullPointerException.
	 */
	public String getSubscriptionString(){
		
		Long id = getAccountHolder().getId();
		String type[] = {"Tenant","Project",
		"Membership","User"};
		String typeName = type[getAccountHolder().getAccountHolderType()-1];
		
	 return typeName + " id:"+ id.toString() +" at " + getData();
	}
	
	/**
	 * Written to JSON as "type" through the same 1-based lookup, so serialization fails on a null
	 * holder or a type outside 1 to 4.
	 */
	@JsonProperty
	public String getType (){
		String type[] = {"Tenant","Project",
		"Membership","User"};
		String typeName = type[getAccountHolder().getAccountHolderType()-1];
		
	 return typeName;
		
	}
	
	/**
	 * Serialized through the holder's getAccontHolderName; a null account holder throws
	 * NullPointerException.
	 */
	@JsonProperty
	public String getAccountHolderName() {		
		return accountHolder.getAccontHolderName();
		
	}
}

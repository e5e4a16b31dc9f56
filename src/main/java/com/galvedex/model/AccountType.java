/*
 * Persists an account type as a row of account_types. The row holds flags and limits for
 * registration, billing and payment, plus a cascaded list of per-currency credit exposure rows.
 * Only members marked @JsonProperty reach JSON, and only the trimmed display name reaches XML, as
 * the element's text value. Equality and hashing rest on the name alone. A clone gets a random
 * integer appended to its name, so it normally compares unequal to its source. The type also
 * serves as its own service configurer and service instance configurer.
 */
package com.galvedex.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "account_types")
@JsonAutoDetect(JsonMethod.NONE)
@XmlAccessorType(XmlAccessType.NONE)
public class AccountType implements Cloneable, ServiceConfigurer,
		ServiceInstanceConfigurer, EntityBase {

	private static final long serialVersionUID = 1L;

	public AccountType() {
	}

	public enum SpendBreachAction {
		NO_ACTION, ALERT_INTERNAL, ALERT, AUTO_PAY, SUSPEND, RESTRICT
	}

	/**
	 * Starts at 0 rather than null; the AUTO strategy leaves the choice of key generation to the
	 * JPA provider.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@Column(name = "name", nullable = false)
	@NotNull
	private String name; // unique name

	@Column(name = "display_name", nullable = false)
	@NotNull
	private String displayName; // name displayed in UI

	@Column(name = "description")
	private String description;

	@Column(name = "payment_modes") // bit mask for supported payment modes
	private Long paymentModes;

	@Column(name = "trial")
	private boolean trial;

	@Column(name = "payment_info_required")
	private boolean paymentInfoRequired;

	@Column(name = "autopay_required")
	private boolean autoPayRequired;

	@Column(name = "instantpay_required")
	private boolean instantpayRequired;

	@Column(name = "extend_credit")
	private boolean extendCredit;

	@Column(name = "self_registration_allowed")
	private boolean selfRegistrationAllowed;

	@Column(name = "manual_registration_allowed")
	private boolean manualRegistrationAllowed;

	@Column(name = "notional_billing")
	private boolean notionalBilling;

	@Column(name = "manual_activation")
	private boolean manualActivation;

	@Column(name = "credit_exposure_breach")
	@Enumerated
	private SpendBreachAction creditExposureBreach;

	@Column(name = "default_self_registered")
	private boolean defaultSelfRegistered;

	@Column(name = "default_registered")
	private boolean defaultRegistered;

	@Column(name = "enable_secondary_address")
	private boolean enableSecondaryAddress;

	@Column(name = "max_users")
	private Long maxUsers;

	/**
	 * The grace period after which an account can be restricted when the value
	 * of the outstanding invoice is due
	 */
	@Column(name = "account_restriction_grace_period")
	private int accountRestrictionGracePeriod;

	@Column(name = "pre_auth_required")
	private boolean preAuthRequired;

	@Column(name="deposit_required")
	private boolean depositRequired;

	/**
	 * The children own the foreign key through their accountType field (mappedBy). Each load
	 * fetches them eagerly with a separate select. Every operation on the parent cascades to them,
	 * and entries dropped from the list are deleted as orphans.
	 */
	@OneToMany(mappedBy = "accountType", fetch = FetchType.EAGER)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	private List<AccountTypeCreditExposure> accountTypeCreditExposureList = new ArrayList<AccountTypeCreditExposure>();

	/**
	 * Optimistic-lock counter kept by the JPA provider; updating a stale copy fails once another
	 * transaction has bumped it.
	 */
	@Column(name = "version")
	@Version
	private long version = 0;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@JsonProperty
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Needs a non-null name; a null name throws NullPointerException here.
	 */
	public String getNameLower() {
		return name.toLowerCase();
	}

	/**
	 * The trimmed display name is both a JSON property and the element's XML text. It is the only
	 * XML content, since the accessor type is NONE. A null displayName throws
	 * NullPointerException.
	 */
	@XmlValue
	@JsonProperty
	public String getDisplayName() {
		return displayName.trim();
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@JsonProperty
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty
	public boolean isTrial() {
		return trial;
	}

	public void setTrial(boolean trial) {
		this.trial = trial;
	}

	@JsonProperty
	public boolean isPaymentInfoRequired() {
		return paymentInfoRequired;
	}

	public void setPaymentInfoRequired(boolean paymentInfoRequired) {
		this.paymentInfoRequired = paymentInfoRequired;
	}

	@JsonProperty
	public boolean isAutoPayRequired() {
		return autoPayRequired;
	}

	public void setAutoPayRequired(boolean autoPayRequired) {
		this.autoPayRequired = autoPayRequired;
	}

	@JsonProperty
	public boolean isExtendCredit() {
		return extendCredit;
	}

	public void setExtendCredit(boolean extendCredit) {
		this.extendCredit = extendCredit;
	}

	@JsonProperty
	public boolean isSelfRegistrationAllowed() {
		return selfRegistrationAllowed;
	}

	public void setSelfRegistrationAllowed(boolean selfRegistrationAllowed) {
		this.selfRegistrationAllowed = selfRegistrationAllowed;
	}

	@JsonProperty
	public boolean isManualRegistrationAllowed() {
		return manualRegistrationAllowed;
	}

	public void setManualRegistrationAllowed(boolean manualRegistrationAllowed) {
		this.manualRegistrationAllowed = manualRegistrationAllowed;
	}

	@JsonProperty
	public boolean isManualActivation() {
		return manualActivation;
	}

	public void setManualActivation(boolean manualActivation) {
		this.manualActivation = manualActivation;
	}

	@JsonProperty
	public SpendBreachAction getCreditExposureBreach() {
		return creditExposureBreach;
	}

	public void setCreditExposureBreach(SpendBreachAction creditExposureBreach) {
		this.creditExposureBreach = creditExposureBreach;
	}

	@JsonProperty
	public boolean isDefaultSelfRegistered() {
		return defaultSelfRegistered;
	}

	public void setDefaultSelfRegistered(boolean defaultSelfRegistered) {
		this.defaultSelfRegistered = defaultSelfRegistered;
	}

	@JsonProperty
	public boolean isDefaultRegistered() {
		return defaultRegistered;
	}

	public void setDefaultRegistered(boolean defaultRegistered) {
		this.defaultRegistered = defaultRegistered;
	}

	@JsonProperty
	public boolean isNotionalBilling() {
		return notionalBilling;
	}

	public void setNotionalBilling(boolean notionalBilling) {
		this.notionalBilling = notionalBilling;
	}

	/**
	 * Decodes the paymentModes bit mask through PaymentMode.getEnabledModes; the resulting list is
	 * derived and is neither persisted nor serialised.
	 */
	public List<PaymentMode> getSupportedPaymentModes() {
		return PaymentMode.getEnabledModes(paymentModes);
	}

	/**
	 * Fixed at false for every account type; no field backs it.
	 */
	public boolean postUsageBilling() {
		return false;
	}

	@JsonProperty
	public boolean isInstantpayRequired() {
		return instantpayRequired;
	}

	@JsonProperty
	public boolean isEnableSecondaryAddress() {
		return enableSecondaryAddress;
	}

	public void setEnableSecondaryAddress(boolean enableSecondaryAddress) {
		this.enableSecondaryAddress = enableSecondaryAddress;
	}

	@JsonProperty
	public Long getMaxUsers() {
		return maxUsers;
	}

	@JsonProperty
	public void setMaxUsers(Long maxUsers) {
		this.maxUsers = maxUsers;
	}

	public void setInstantpayRequired(boolean instantpayRequired) {
		this.instantpayRequired = instantpayRequired;
	}

	@JsonProperty
	public int getAccountRestrictionGracePeriod() {
		return accountRestrictionGracePeriod;
	}

	public void setAccountRestrictionGracePeriod(
			int accountRestrictionGracePeriod) {
		this.accountRestrictionGracePeriod = accountRestrictionGracePeriod;
	}

	/**
	 * Sets only these four fields. The boolean flags start false, the numeric wrappers null, the
	 * grace period 0 and the exposure list empty.
	 */
	public AccountType(String name, String displayName, String description,
			boolean trial) {
		super();
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.trial = trial;
	}

	/**
	 * Builds a fresh instance field by field instead of calling super.clone(), so id and version
	 * keep their defaults of 0L and 0. The name gets a random int appended, which may be negative:
	 * "gold" can become "gold-1482920341".
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		Random random = new Random();
		AccountType accountType = new AccountType();
		accountType.accountRestrictionGracePeriod = accountRestrictionGracePeriod;
		accountType.autoPayRequired = autoPayRequired;
		accountType.creditExposureBreach = creditExposureBreach;
		accountType.defaultRegistered = defaultRegistered;
		accountType.defaultSelfRegistered = defaultSelfRegistered;
		accountType.description = description;
		accountType.displayName = displayName;
		accountType.extendCredit = extendCredit;
		accountType.instantpayRequired = instantpayRequired;
		accountType.manualActivation = manualActivation;
		accountType.maxUsers = maxUsers;
		// The random suffix makes the copy unequal to this instance under name-based equals and
		// hashCode, so both can sit in one Set.
		accountType.name = name + random.nextInt();
		accountType.notionalBilling = notionalBilling;
		accountType.paymentInfoRequired = paymentInfoRequired;
		accountType.paymentModes = paymentModes;
		accountType.selfRegistrationAllowed = selfRegistrationAllowed;
		accountType.trial = trial;
		accountType.preAuthRequired = preAuthRequired;
		accountType.depositRequired = depositRequired;
		accountType.enableSecondaryAddress = enableSecondaryAddress;
		// Each exposure is copied onto the clone, which owns its own list.
		for (AccountTypeCreditExposure exposure : accountTypeCreditExposureList) {
			// Each copy points at the new parent and keeps the source's currency and creator. Its
			// timestamps come fresh from construction, and updatedBy is set to that same creator.
			AccountTypeCreditExposure copy = new AccountTypeCreditExposure(accountType, exposure.getCurrencyValue(), exposure.getCreatedBy());
			copy.setCreditExposureLimit(exposure.getCreditExposureLimit());
			copy.setInitialDeposit(exposure.getInitialDeposit());
			accountType.accountTypeCreditExposureList.add(copy);
		}
		return accountType;
	}

	@JsonProperty
	public Long getPaymentModes() {
		return paymentModes;
	}

	public void setPaymentModes(Long paymentModes) {
		this.paymentModes = paymentModes;
	}

	@JsonProperty
	public boolean isPreAuthRequired() {
		return preAuthRequired;
	}

	public void setPreAuthRequired(boolean doPreAuth) {
		this.preAuthRequired = doPreAuth;
	}

	/**
	 * Returns the live list, not a copy. Entries added here are saved through the cascade, but the
	 * link column comes from each entry's own accountType, because this side is mappedBy.
	 */
	@JsonProperty
	public List<AccountTypeCreditExposure> getAccountTypeCreditExposureList() {
		return accountTypeCreditExposureList;
	}

	/**
	 * Swaps in the caller's list object itself.
	 */
	public void setAccountTypeCreditExposureList(
			List<AccountTypeCreditExposure> accountTypeCreditExposureList) {
		this.accountTypeCreditExposureList = accountTypeCreditExposureList;
	}

	/**
	 * Scans the whole list and keeps the last entry whose currency code matches, returning zero
	 * when none does. For example, with USD 500 and EUR 300, "EUR" gives 300 and "GBP" gives 0. A
	 * null code never matches, and a matching entry with a null limit yields null.
	 */
	public BigDecimal getLimitCreditExposure(String currencyCode) {
		BigDecimal creditExposureLimit = BigDecimal.ZERO;
		for (AccountTypeCreditExposure actce : this.accountTypeCreditExposureList) {
			if (actce.getCurrencyValue().getCurrencyCode().equals(currencyCode)) {
				creditExposureLimit = actce.getCreditExposureLimit();
			}
		}
		return creditExposureLimit;
	}
	
	/**
	 * Same last-match scan as getLimitCreditExposure, reading initialDeposit instead. With two EUR
	 * entries of 100 then 250, "EUR" returns 250; with no match the result is zero.
	 */
	public BigDecimal getInitialDeposit(String currencyCode) {
		BigDecimal initialDeposit = BigDecimal.ZERO;
		for (AccountTypeCreditExposure actce : this.accountTypeCreditExposureList) {
			if (actce.getCurrencyValue().getCurrencyCode().equals(currencyCode)) {
				initialDeposit = actce.getInitialDeposit();
			}
		}
		return initialDeposit;
	}

	public void setDepositRequired(boolean depostiRequired) {
		this.depositRequired = depostiRequired;
	}
	
	@JsonProperty
	public boolean isDepositRequired(){
		return depositRequired;
	}
	
	/**
	 * Hashes only the name, matching equals; a null name hashes to 31 (31 * 1 + 0).
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	/**
	 * Two types are equal when their names match, including both being null. Every other field, id
	 * among them, is ignored, and the instanceof check lets subclasses compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AccountType))
			return false;
		AccountType other = (AccountType) obj;
		if (this.getName() == null) {
			if (other.getName() != null)
				return false;
		} else if (!this.getName().equals(other.getName()))
			return false;
		return true;
	}

	/**
	 * Each call returns a new one-element list holding this instance, so callers may modify the
	 * list without touching the entity.
	 */
	@Override
	public List<ServiceConfigurer> getServiceConfigurers() {
		List<ServiceConfigurer> serviceConfigurers = new ArrayList<ServiceConfigurer>();
		serviceConfigurers.add(this);
		return serviceConfigurers;
	}

	/**
	 * Returns this instance, the same object the list above contains.
	 */
	@Override
	public ServiceConfigurer getTargetServiceConfigurer() {
		return this;
	}

	/**
	 * Same pattern as getServiceConfigurers: a new single-element list containing this instance.
	 */
	@Override
	public List<ServiceInstanceConfigurer> getServiceInstanceConfigurers() {
		List<ServiceInstanceConfigurer> serviceInstanceConfigurers = new ArrayList<ServiceInstanceConfigurer>();
		serviceInstanceConfigurers.add(this);
		return serviceInstanceConfigurers;
	}

	@Override
	public ServiceInstanceConfigurer getTargetServiceInstanceConfigurer() {
		return this;
	}

}

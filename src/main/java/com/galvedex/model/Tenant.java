/*
 * Maps one account (tenant) row in the tenants table as a Hibernate entity. It holds the owner,
 * account type, currency, spending amounts, a lifecycle State, audit fields, a cascaded address
 * pair, extra information, handles and users. Equality and hashing rest only on accountId, which
 * can be assigned once, and the currency is locked once the entity has a non-zero id.
 * getNextStates offers the lifecycle moves from the current state. JSON and XML output include
 * only explicitly annotated members, because auto-detection is switched off for both.
 */
package com.galvedex.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.collections.CollectionUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.NaturalId;
import org.hibernate.annotations.Where;
import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "tenants", uniqueConstraints = @UniqueConstraint(columnNames = "account_id"))
@JsonAutoDetect(JsonMethod.NONE)
@SoftDelete
@XmlAccessorType(XmlAccessType.NONE)
public class Tenant implements Cloneable, AccountHolder, Auditable, Customizable, citrix.cpbm.access.TenantEntity, com.pelvaro.cpbm.access.TenantEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Lifecycle of an account. getNextStates below decides which moves a caller is offered from
	 * each value.
	 */
	public static enum State {
		NEW, ACTIVE, LOCKED, SUSPENDED, TERMINATED;

		public String getName() {
			return name();
		}

		/**
		 * Builds a message key from the lower-cased constant name, so SUSPENDED gives
		 * "tenant.state.suspended".
		 */
		public String getCode() {
			return "tenant.state." + name().toLowerCase();
		}

		/**
		 * Matches case-insensitively, so "active" and "Active" both return ACTIVE, unlike valueOf.
		 * Null or unknown text fails every equalsIgnoreCase test and throws, with the input echoed
		 * in the message (e.g. "null IS NOT A VALID STATE").
		 */
		public static State getState(String state) {
			if ("NEW".equalsIgnoreCase(state)) {
				return NEW;
			}

			if ("ACTIVE".equalsIgnoreCase(state)) {
				return ACTIVE;
			}

			if ("LOCKED".equalsIgnoreCase(state)) {
				return LOCKED;
			}

			if ("SUSPENDED".equalsIgnoreCase(state)) {
				return SUSPENDED;
			}
			if ("TERMINATED".equalsIgnoreCase(state)) {
				return TERMINATED;
			}
			throw new IllegalArgumentException(state + " IS NOT A VALID STATE");
		}
	}

	/**
	 * Starts at 0, and setCurrency treats 0 as "not yet saved" when deciding whether the currency
	 * may still change.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private final Long id = 0L;

	/**
	 * A random UUID is assigned when the object is constructed. getUuid and getParam both return
	 * it.
	 */
	@Column(name = "uuid")
	private final String uuid = UUID.randomUUID().toString();

	@Column(name = "path")
	private String path;

	@Column(name = "name", length = 255, nullable = false)
	@NotEmpty
	@Size(max = 255)
	@JsonProperty
	private String name;

	/**
	 * Natural id: the column is not updatable, and setAccountId refuses a second assignment.
	 * equals and hashCode depend only on this value.
	 */
	@JsonProperty
	@NaturalId(mutable = false)
	@Column(name = "account_id", length = 255, nullable = false, updatable = false)
	private String accountId;

	@ManyToOne
	@JoinColumn(name = "source_channel_id", nullable = true, updatable = false)
	private Channel sourceChannel;

	@OneToOne(optional = true)
	@JoinColumn(name = "account_type", nullable = false)
	@NotNull
	@JsonProperty
	private AccountType accountType;

	/**
	 * spendLimit and spendBudget feed getAvailableSpend. All three amounts start at zero rather
	 * than null.
	 */
	@Column(name = "spend_limit")
	private BigDecimal spendLimit = BigDecimal.ZERO;

	@Column(name = "initial_deposit")
	private BigDecimal initialDeposit = BigDecimal.ZERO;

	@Column(name = "spend_budget")
	private BigDecimal spendBudget = BigDecimal.ZERO;

	@OneToOne(optional = false)
	@JoinColumn(name = "owner_id", nullable = false)
	@JsonProperty
	private User owner;

	/**
	 * CascadeType.ALL with DELETE_ORPHAN means saving or deleting the tenant saves or deletes the
	 * address too. Replacing it with setAddress lets Hibernate remove the old Address row.
	 * secondaryAddress below follows the same rule.
	 */
	@OneToOne(optional = true)
	@JoinColumn (name = "address_id", nullable = true)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	private Address address = null;

	@OneToOne(optional = true)
    @JoinColumn(name = "secondary_address_id", nullable = true)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    private Address secondaryAddress = null;

    @XmlElement(name="SecondaryAddress")
    public Address getSecondaryAddress() {
        return secondaryAddress;
    }

    public void setSecondaryAddress(Address secondaryAddress) {
        this.secondaryAddress = secondaryAddress;
    }

	/**
	 * Defaults to true, and clone carries the flag over.
	 */
	@Column(name = "sync_billing_address")
	private boolean syncBillingAddress = true;

	@ManyToOne(optional = false)
	@JoinColumn(name = "currency", nullable = false)
	@JsonProperty
	private CurrencyValue currency = null;

	/**
	 * Every new tenant starts as NEW, which getNextStates handles in its default branch.
	 */
	@Column(name = "state", nullable = false)
	@JsonProperty
	private State state = State.NEW;

	@Column(name = "memo")
	private String memo;

	/**
	 * Both counters are raised one step at a time by their increment methods, or overwritten by
	 * their setters.
	 */
	@Column(name = "payment_alert_counter")
	private int paymentAlertsCounter = 0;

	@Column(name = "account_suspension_counter")
    private int accountSuspensionCounter = 0;

	/**
	 * Hibernate bumps this on each update and rejects a write made from a stale copy, giving
	 * optimistic locking.
	 */
	@Column(name = "version")
	@Version
	private long version = 0;

	/**
	 * Neither inserted nor updated by Hibernate, so the stored value comes from the database. The
	 * entity only reads it, which is why there is no setter.
	 */
	@Column(name = "updated_at", insertable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;

	@ManyToOne(fetch = FetchType.LAZY, optional = false)
	@JoinColumn(name = "updated_by", nullable = false)
	private User updatedBy;

	/**
	 * Stamped when the object is constructed. The column is not updatable, so later setCreatedAt
	 * calls do not reach the database after insert.
	 */
	@Column(name = "created_at", nullable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt = new Date();

	@ManyToOne(fetch = FetchType.LAZY, optional = false)
	@JoinColumn(name = "created_by", nullable = false, updatable = false)
	private User createdBy;

	@OneToOne(mappedBy = "tenant", fetch = FetchType.LAZY)
	private TrialAccount trialAccount;

	/**
	 * Owned by TenantExtraInformation (mappedBy) and cascaded. The no-arg constructor always
	 * creates one linked to this tenant.
	 */
	@OneToOne(mappedBy = "tenant")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	private TenantExtraInformation tenantExtraInformation;

	@OneToOne(mappedBy = "tenant", fetch = FetchType.LAZY)
	private DepositRecord deposit;

	@Column(name = "remote_address")
	private String remoteAddress;

	/**
	 * removed and removedBy record removal. Users are filtered the same way by the removed IS NULL
	 * clause on the users list.
	 */
	@Column(name = "removed")
	private Date removed;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "removed_by")
	private User removedBy;

	@Column(name = "image_path")
	private String imagePath;

	@Column(name = "favicon_path")
	private String faviconPath;

  /**
   * Validation requires at least two characters drawn only from letters, digits and underscore,
   * e.g. "acme_01".
   */
  @Column(name = "suffix",length=255, updatable=true)
  @Size(min=2)
  @Pattern(regexp="[a-zA-Z0-9_]+", message = "Only alphabets and numbers are allowed")
  @JsonProperty
  private String usernameSuffix;

  public String getUsernameSuffix() {
    return usernameSuffix;
  }
  
  public void setUsernameSuffix(String usernameSuffix) {
    this.usernameSuffix = usernameSuffix;
  }

  /**
   * Transient, so custom field values live only in memory and are never stored with the row.
   */
  @Transient
	private Map<String, String> customFieldMap = new HashMap<String, String>();

	@Transient
	private Boolean isManualActivation = false;

	/**
	 * Defaults to -1 and is never null under validation.
	 */
	@Column(name = "max_users")
	@JsonProperty
	@NotNull
	private Long maxUsers = -1L;

    /**
     * Loaded eagerly with a separate select and cascaded with orphan removal. setTenantHandles
     * therefore refills this same set instead of replacing it.
     */
    @OneToMany(mappedBy = "tenant", fetch = FetchType.EAGER)
    @Cascade( {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @Fetch(FetchMode.SELECT)
    private Set<TenantHandle> tenantHandles = new HashSet<TenantHandle>();
    
    /**
     * Only users whose removed column is null. allUsers below maps the same relation without the
     * filter, so it also contains removed users.
     */
    @OneToMany(mappedBy = "tenant", fetch = FetchType.LAZY)
    @Where(clause = "removed IS NULL ")
    private final List<User> users = new ArrayList<User>();
    
    @OneToMany(mappedBy = "tenant", fetch = FetchType.LAZY)
    private final List<User> allUsers = new ArrayList<User>();
	
    @Transient
	public boolean debugBilling = false;

	@Transient
	private Map<String, CustomField> customFieldInfo = new HashMap<String, CustomField>();

	/**
	 * Both constructors pass through here (the full one calls this()), so each Tenant built in
	 * code starts with a TenantExtraInformation pointing back at it.
	 */
	public Tenant() {
		tenantExtraInformation = new TenantExtraInformation(this);
	}

	/**
	 * updatedBy is set to the creator because updated_by is a non-null column and the first insert
	 * needs a value.
	 */
	public Tenant(String name, AccountType accountType, User owner,
			Address address, boolean syncBillingAddress, CurrencyValue currency,
			User createdBy) {
		this();
		this.name = name;
		this.accountType = accountType;
		this.owner = owner;
		this.address = address;
		this.syncBillingAddress = syncBillingAddress;
		this.currency = currency;
		this.createdBy = createdBy;
		this.updatedBy = createdBy;
	}

	/**
	 * Uses only accountId, so every tenant without an account id hashes to 31. Set the id before
	 * putting a tenant in a hash-based collection, or it ends up in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((accountId == null) ? 0 : accountId.hashCode());
		return result;
	}

	/**
	 * Compares through getAccountId rather than the field on the other object, and uses instanceof
	 * rather than getClass. Two tenants that both lack an account id compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Tenant))
			return false;
		Tenant other = (Tenant) obj;
		if (getAccountId() == null) {
			if (other.getAccountId() != null)
				return false;
		} else if (!getAccountId().equals(other.getAccountId()))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Tenant [accountId=");
		builder.append(accountId);
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Copies only name, accountType, syncBillingAddress and a deep copy of the address. All other
	 * fields keep constructor defaults: a fresh uuid, state NEW, a null accountId, zero amounts
	 * and a new extra-information object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Tenant tenant = new Tenant();
		tenant.name = this.name;
		tenant.accountType = this.accountType;
		if (address != null) {
			tenant.address = (Address) this.address.clone();
		}
		tenant.syncBillingAddress = syncBillingAddress;
		return tenant;
	}

	@Override
	public Tenant getObject() {
		return this;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getParam() {
		return getUuid();
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public int getAccountHolderType() {
		return 1;
	}

	@XmlAttribute(name = "Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlElement(name = "Id")
	public String getAccountId() {
		return accountId;
	}

	/**
	 * One-shot: once a non-null id is held, any later call throws, even with the same value.
	 */
	public void setAccountId(String accountId) {
		if (this.accountId != null) {
			throw new IllegalArgumentException("Cannot change account ID");
		}
		this.accountId = accountId;
	}

	@XmlElement(name = "AccountType")
	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	@Override
	public BigDecimal getSpendLimit() {
		return spendLimit;
	}

	@Override
	public void setSpendLimit(BigDecimal spendLimit) {
		this.spendLimit = spendLimit;
	}

	public BigDecimal getInitialDeposit() {
		return initialDeposit;
	}

	public void setInitialDeposit(BigDecimal initialDeposit) {
		this.initialDeposit = initialDeposit;
	}

	@XmlElement(name = "SpendBudget")
	public BigDecimal getSpendBudget() {
		return spendBudget;
	}

	/**
	 * A zero limit yields zero whatever the budget. Otherwise it is limit minus budget: limit 100
	 * and budget 30 give 70, and limit 100 and budget 120 give -20.
	 */
	public BigDecimal getAvailableSpend() {
		if (this.spendLimit.compareTo(BigDecimal.ZERO) != 0) {
			return this.spendLimit.subtract(this.spendBudget);
		} else {
			return BigDecimal.ZERO;
		}
	}

	@XmlElement(name = "Owner")
	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	@XmlElement(name = "Address")
	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public boolean isSyncBillingAddress() {
		return this.syncBillingAddress;
	}

	public void setSyncBillingAddress(boolean syncBillingAddress) {
		this.syncBillingAddress = syncBillingAddress;
	}

	/**
	 * Once id is non-zero and a currency is set, passing a different object throws. The test is by
	 * reference, so an equal but distinct CurrencyValue instance also throws. Before the id
	 * changes, any value is accepted.
	 */
	public void setCurrency(CurrencyValue currency) {
		if (id != 0 && (this.currency != null) && (this.currency != currency)) {
			throw new IllegalArgumentException("Currency cannot be changed");
		}
		this.currency = currency;
	}

	public CurrencyValue getCurrency() {
		return currency;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getPaymentAlertsCounter() {
		return paymentAlertsCounter;
	}

	public void setPaymentAlertsCounter(int paymentAlertsCounter) {
		this.paymentAlertsCounter = paymentAlertsCounter;
	}

	public void incrementPaymentAlertsCounter() {
		this.paymentAlertsCounter++;
	}

	public User getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(User createdBy) {
		this.createdBy = createdBy;
	}

	@XmlElement(name = "CreationDate")
	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public User getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(User updatedBy) {
		this.updatedBy = updatedBy;
	}

	public TrialAccount getTrialAccount() {
		return trialAccount;
	}

	public void setTrialAccount(TrialAccount trialAccount) {
		this.trialAccount = trialAccount;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public void setSpendBudget(BigDecimal spendBudget) {
		this.spendBudget = spendBudget;
	}

	/**
	 * Moves offered to internal callers, where NEW may go straight to ACTIVE.
	 */
	public State[] getNextStates() {
		return getNextStates(false);
	}

	/**
	 * UI variant: for a NEW tenant it leaves out ACTIVE.
	 */
	public State[] getNextStatesForUI() {
		return getNextStates(true);
	}

	/**
	 * Each result includes the current state, so a picker can show "no change". Traced: ACTIVE
	 * gives [ACTIVE, LOCKED, SUSPENDED, TERMINATED]. TERMINATED gives [ACTIVE, TERMINATED]. NEW
	 * gives [NEW, ACTIVE, TERMINATED], or [NEW, TERMINATED] when forUI is true.
	 */
	private State[] getNextStates(boolean forUI) {

		switch (state) {
		case ACTIVE:
			return new State[] { state, State.LOCKED, State.SUSPENDED,
					State.TERMINATED };
		case LOCKED:
			return new State[] { State.ACTIVE, state, State.SUSPENDED,
					State.TERMINATED };
		case SUSPENDED:
			return new State[] { State.ACTIVE, State.LOCKED, state,
					State.TERMINATED };
		case TERMINATED:
			return new State[] { State.ACTIVE, state };
		case NEW:
		default:
			if (forUI) {
				return new State[] { state, State.TERMINATED };
			} else {
				return new State[] { state, State.ACTIVE, State.TERMINATED };
			}
		}
	}

	/**
	 * True for LOCKED, SUSPENDED and TERMINATED, and false only for NEW and ACTIVE.
	 */
	public boolean isDelinquent() {
		return state != State.NEW && state != State.ACTIVE;
	}

	/**
	 * A new single-element list holding this tenant on each call.
	 */
	@Override
	public List<Auditable> getAuditables() {
		List<Auditable> list = new ArrayList<Auditable>();
		list.add(this);
		return list;
	}
	
	@Override
	public Auditable getTarget() {
		return this;
	}

	@Override
	@XmlElement(name = "AccountHolderName")
	public String getAccontHolderName() {
		return name;
	}

	public TenantExtraInformation getTenantExtraInformation() {
		return tenantExtraInformation;
	}

	public void setTenantExtraInformation(
			TenantExtraInformation tenantExtraInformation) {
		this.tenantExtraInformation = tenantExtraInformation;
	}

	public DepositRecord getDeposit() {
		return deposit;
	}

	public void setDeposit(DepositRecord deposit) {
		this.deposit = deposit;
	}

	/**
	 * True only when the account type requires payment info and the extra information's mode is
	 * CREDIT_CARD. Both accountType and tenantExtraInformation must be non-null here.
	 */
	public boolean isPaymentModeCreditCard() {
		boolean isModeCreditCard = false;
		TenantExtraInformation extraInformation = getTenantExtraInformation();
		if (getAccountType().isPaymentInfoRequired()
				&& extraInformation.getPaymentMode() == PaymentMode.CREDIT_CARD) {
			isModeCreditCard = true;
		}
		return isModeCreditCard;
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

	public int getAccountSuspensionCounter() {
		return accountSuspensionCounter;
	}

	public void setAccountSuspensionCounter(int accountSuspensionCounter) {
		this.accountSuspensionCounter = accountSuspensionCounter;
	}

	public void incrementAccountSuspensionCounter() {
		this.accountSuspensionCounter++;  
	}

	public void setSourceChannel(Channel sourceChannel) {
		this.sourceChannel = sourceChannel;
	}

	@XmlElement(name = "Channel")
	public Channel getSourceChannel() {
		return sourceChannel;
	}

  /**
   * Reads the catalog through the source channel, so it needs a non-null sourceChannel.
   */
  public Catalog getCatalog() {
    return getSourceChannel().getCatalog();
 }

	@Override
	public Map<String, String> getCustomFieldMap() {
		return customFieldMap;
	}

	@Override
	public void setCustomFieldMap(Map<String, String> customFieldMap) {
		this.customFieldMap = customFieldMap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getFaviconPath() {
		return faviconPath;
	}

	public void setFaviconPath(String faviconPath) {
		this.faviconPath = faviconPath;
	}

	public Boolean getIsManualActivation() {
		return isManualActivation;
	}

	public void setIsManualActivation(Boolean isManualActivation) {
		this.isManualActivation = isManualActivation;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public Long getMaxUsers() {
		return maxUsers;
	}

	public void setMaxUsers(Long maxUsers) {
		this.maxUsers = maxUsers;
	}

    public Set<TenantHandle> getTenantHandles() {
        return tenantHandles;
    }

    /**
     * Clears and refills the existing set instead of replacing it, so the mapped collection
     * instance stays the one Hibernate tracks for DELETE_ORPHAN. Handles left out of the new set
     * are removed as orphans. Each new handle is linked back to this tenant, as by addHandle.
     */
    public void setTenantHandles(Set<TenantHandle> newTenantHandles) {
        tenantHandles.clear();
        for (TenantHandle tenantHandle : newTenantHandles) {
            addHandle(tenantHandle);
        }
    }

    /**
     * Sets the back-reference first, because TenantHandle owns the relation (mappedBy) and
     * Hibernate stores the link from that side. A null set is recreated before adding.
     */
    public void addHandle(TenantHandle tenantHandle) {
        if (tenantHandles == null) {
            tenantHandles = new HashSet<TenantHandle>();
        }
        tenantHandle.setTenant(this);
        tenantHandles.add(tenantHandle);
    }

    public List<User> getUsers() {
        return users;
    }

    public List<User> getAllUsers() {
        return allUsers;
    }
    
    /**
     * Returns null when the tenant has no active users, otherwise a possibly empty list. Each user
     * is included at most once (the break) when any of its handles matches both the service
     * instance uuid and the handle state. Removed users are never considered, because this reads
     * the filtered users list.
     */
    public List<User> getUsers(String serviceInstanceUuid, UserHandle.State userHandleState) {
        List<User> lstUsersInSI = null;
        if (CollectionUtils.isNotEmpty(this.users)) {
            lstUsersInSI = new ArrayList<User>();
            for (User user : this.users) {
                Set<UserHandle> userHandles = user.getUserHandles();
                for (UserHandle userHandle : userHandles) {
                    if (userHandle.getServiceInstanceUuid().equals(serviceInstanceUuid) && userHandle.getState().equals(userHandleState)) {
                        lstUsersInSI.add(user);
                        break;
                    }
                }
            }
        }
        return lstUsersInSI;
    }

    /**
     * Transient metadata for custom fields, paired with customFieldMap and kept only in memory.
     */
    @Override
    public Map<String, CustomField> getCustomFieldInfo() {
        return customFieldInfo;
    }

    @Override
    public void setCustomFieldInfo(Map<String, CustomField> customFieldInfo) {
        this.customFieldInfo = customFieldInfo;
    }
}

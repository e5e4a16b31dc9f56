/*
 * Maps one tenant's billing statement for a single period to the account_statements table and to
 * XML, holding the period dates, a PROVISIONAL or POSTED state, the charge and credit totals, and
 * lazily loaded collections of ledger records, invoices and spend summaries. Several invoice and
 * ledger collections are filtered views over the same rows, narrowed by Hibernate @Where clauses,
 * while addInvoice and postRenewalInvoice keep the in-memory sets in step before a flush. Equality
 * and hashing rest on tenant, period dates and state, so changing the state of a statement held in
 * a hash-based collection moves its hash bucket. The settled flag is driven partly by
 * setAmountToBeSettled, which sets it once the amount reaches zero.
 */
package com.galvedex.model.billing;

import com.galvedex.model.CurrencyValue;
import com.galvedex.model.EntityBase;
import com.galvedex.model.Invoice;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;
import com.galvedex.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Where;
import org.joda.time.DateTimeComparator;
import org.springframework.format.annotation.NumberFormat;

@Entity
@Table(name = "account_statements")
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name="AccountStatement")
public class AccountStatement implements EntityBase {

	private static final long serialVersionUID = 1L;

	public static enum State {
		PROVISIONAL, POSTED;
		/**
		 * Matching ignores case, so "posted" and "POSTED" both give POSTED; any other text,
		 * including null (equalsIgnoreCase(null) is false), throws IllegalArgumentException.
		 */
		public static State getState(String state) {
			if (PROVISIONAL.toString().equalsIgnoreCase(state)) {
				return PROVISIONAL;
			} else if (POSTED.toString().equalsIgnoreCase(state)) {
				return POSTED;
			} else {
				throw new IllegalArgumentException(state + " is not a valid state value.Valid values for state are "
						+ PROVISIONAL.toString().toLowerCase() + " and " + POSTED.toString().toLowerCase());
			}
		}
	}

	public enum OrderBy {
		BILLING_PERIOD_START_DATE("billingPeriodStartDate"),
		ID("id");

		private String fieldName;

		private OrderBy(final String fieldName) {
			this.fieldName = fieldName;
		}

		public String getFieldName() {
			return fieldName;
		}

		/**
		 * Accepts the constant name or the entity field name in any case:
		 * "BILLING_PERIOD_START_DATE" and "billingperiodstartdate" both give
		 * BILLING_PERIOD_START_DATE, and "id" gives ID; anything else, null included, throws
		 * IllegalArgumentException.
		 */
		public static OrderBy getOrderBy(String orderBy) {
			if (BILLING_PERIOD_START_DATE.toString().equalsIgnoreCase(orderBy) ||
					BILLING_PERIOD_START_DATE.getFieldName().equalsIgnoreCase(orderBy)) {
				return BILLING_PERIOD_START_DATE;
			} else if (ID.toString().equalsIgnoreCase(orderBy)) {
				return ID;
			} else {
				throw new IllegalArgumentException(orderBy + " is not a valid sort value.Valid values for sort are "
						+ BILLING_PERIOD_START_DATE.getFieldName().toLowerCase() + " and " + ID.toString().toLowerCase());
			}
		}
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	/**
	 * Assigned on every instantiation, including the no-argument one the persistence provider
	 * uses; with field access the stored value then replaces it when a row is loaded.
	 */
	private String uuid = UUID.randomUUID().toString();

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tenant_id", nullable = false, updatable = false)
	@NotNull
	private Tenant tenant;

	@Column(name = "billing_period_start_date", updatable = false, nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@NotNull
	private Date billingPeriodStartDate;

	@Column(name = "billing_period_end_date", updatable = false, nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@NotNull
	private Date billingPeriodEndDate;

	@Column(name = "state", nullable = false, updatable = true)
	@NotNull
	@Enumerated(EnumType.STRING)
	private State state = State.PROVISIONAL;

	@Column(name = "balance_forward_amount", updatable = true, nullable = true)
	@NotNull
	@NumberFormat(pattern="###.####")
	private BigDecimal balanceForwardAmount = BigDecimal.ZERO;

	/**
	 * Points at the single ledger record that carries the balance brought forward, while
	 * balanceForwardAmount holds the amount itself; the two are set independently.
	 */
	@OneToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="balance_forward_id", updatable=true, nullable=true)
	private SalesLedgerRecord balanceForward;

	@Column(name = "credits", updatable = true, nullable = false)
	@NotNull
	@NumberFormat(pattern="###.####")
	private BigDecimal credits = BigDecimal.ZERO;

	@Column(name = "renewal_charges", updatable = true, nullable = false)
	@NotNull
	@NumberFormat(pattern = "###.####")
	private BigDecimal renewalCharges = BigDecimal.ZERO;

	@Column(name = "subscription_charges", updatable = true, nullable = false)
	@NotNull
	@NumberFormat(pattern="###.####")
	private BigDecimal subscriptionCharges = BigDecimal.ZERO;

	@Column(name = "utility_charges", updatable = true, nullable = false)
	@NotNull
	@NumberFormat(pattern="###.####")
	private BigDecimal utilityCharges = BigDecimal.ZERO;

	@Column(name = "discounts", updatable = true, nullable = false)
	@NotNull
	@NumberFormat(pattern="###.####")
	private BigDecimal discounts = BigDecimal.ZERO;

	@Column(name = "taxes", updatable = true, nullable = false)
	@NotNull
	@NumberFormat(pattern="###.####")
	private BigDecimal taxes = BigDecimal.ZERO;

	@Column(name = "final_charges", updatable = true, nullable = false)
	@NotNull
	@NumberFormat(pattern = "###.####")
	private BigDecimal finalCharges = BigDecimal.ZERO;

	/**
	 * Not persisted; getNewCharges recomputes it on every call, so this field only holds the
	 * result of the most recent call.
	 */
	@Transient
	@NumberFormat(pattern = "###.####")
	private BigDecimal newCharges = BigDecimal.ZERO;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "currency_id", updatable = false, nullable=true)
	@NotNull
	private CurrencyValue currency;

	@Column(name = "posted_at", updatable = true, nullable=true)
	@Temporal(TemporalType.TIMESTAMP)
	private Date postedAt;

	@Column(name = "created_at", nullable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@NotNull
	private Date createdAt;

	@Column(name = "updated_at", updatable = true, nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;

	/**
	 * Owns the full set of ledger rows for this statement: with ALL plus DELETE_ORPHAN, saving or
	 * deleting the statement cascades to them, and a record dropped from this list is deleted on
	 * flush.
	 */
	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	private List<SalesLedgerRecord> salesLedgerRecords = new ArrayList<SalesLedgerRecord>();

	/**
	 * Read-only view over the same rows as salesLedgerRecords, with Hibernate adding voided =
	 * 'false' to the load query; it has no cascade, so changes go through the owning list.
	 */
	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Where(clause = "voided = 'false'")
	private List<SalesLedgerRecord> salesLedgerNonVoidedRecords = new ArrayList<SalesLedgerRecord>();
	
	/**
	 * Without mappedBy this is a unidirectional mapping that uses the account_statement_id column
	 * on the credit record table as its join key, again limited to non-voided rows.
	 */
	@OneToMany( fetch=FetchType.LAZY)
	@JoinColumn( name="account_statement_id")
	@Where(clause = "voided = 'false'")
	private List<SalesLedgerCreditRecord> salesLedgerCreditRecords = new ArrayList<SalesLedgerCreditRecord>();
	
	@OneToMany( fetch=FetchType.LAZY)
	@JoinColumn( name="account_statement_id")
	@Where(clause = "voided = 'false'")
	private List<SalesLedgerDebitRecord> salesLedgerDebitRecords = new ArrayList<SalesLedgerDebitRecord>();

	/**
	 * Cascading invoice collection restricted to rows whose removed column is null;
	 * subscriptionInvoices, renewalInvoices, utilityInvoices and debitNotes below are narrower
	 * views over the same invoice rows, each filtered further by type.
	 */
	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@Where(clause = "removed IS NULL ")
	private Set<Invoice> invoices =  new HashSet<Invoice>();

	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Where(clause = "type = 'Subscription' and removed IS NULL ")
	private Set<Invoice> subscriptionInvoices = new HashSet<Invoice>();

	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Where(clause = "type = 'Renewal' and removed IS NULL ")
	private Set<Invoice> renewalInvoices =  new HashSet<Invoice>();

	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Where(clause = "type = 'Closeout' and removed IS NULL ")
	private Set<Invoice> utilityInvoices =  new HashSet<Invoice>();

	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Where(clause = "type = 'DebitNote' and removed IS NULL ")
	private Set<Invoice> debitNotes =  new HashSet<Invoice>();
	
	/**
	 * Same invoice rows as invoices but without the removed filter, so it also loads invoices
	 * flagged as removed; it cascades too and has no getter here.
	 */
	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	private Set<Invoice> totalInvoices =  new HashSet<Invoice>();

	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	private List<UserSpendSummary> userSpendSummary = new ArrayList<UserSpendSummary>();

	@Column( name="settlement_status")
	private Boolean settled = false;

	@Column( name="settlement_amount" ,updatable=true, nullable=false)
	@NotNull
	@NumberFormat(pattern="###.####")
	private BigDecimal amountToBeSettled = BigDecimal.ZERO;

	@Column(name="due_invoices_paid")
	private Boolean dueInvoicesPaid = false;
	
	@OneToMany(mappedBy = "accountStatement", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	private List<DailyAccountSpend> dailyAccountSpend = new ArrayList<DailyAccountSpend>();

	/**
	 * JPA optimistic lock: Hibernate bumps this on each update and throws if the row was changed
	 * by another session since it was read.
	 */
	@Column(name="version")
	@Version
	private long version = 0;

	/**
	 * No-argument constructor for the persistence provider and JAXB; it leaves tenant, dates and
	 * currency null.
	 */
	private AccountStatement() {
	}

	/**
	 * New statements always start PROVISIONAL and take their currency from the tenant, so tenant
	 * must not be null. createdAt and updatedAt come from two separate Date objects and can differ
	 * by a millisecond.
	 */
	public AccountStatement(Tenant tenant, Date billingPeriodStartDate, Date billingPeriodEndDate) {
		this();
		this.tenant = tenant;
		this.billingPeriodStartDate = billingPeriodStartDate;
		this.billingPeriodEndDate = billingPeriodEndDate;
		this.state = State.PROVISIONAL;
		this.createdAt = new Date();
		this.updatedAt = new Date();
		this.currency = tenant.getCurrency();
	}

	@Override
	public Long getId() {
		return id;
	}

	@XmlElement(name="UUID")
	public String getUuid() {
		return uuid;
	}

	@XmlElement(name="Tenant")
	public Tenant getTenant() {
		return tenant;
	}

	public void setTenant(Tenant tenant) {
		this.tenant = tenant;
	}

	@XmlElement(name="StartDate")
	public Date getBillingPeriodStartDate() {
		return billingPeriodStartDate;
	}

	@XmlElement(name="EndDate")
	public Date getBillingPeriodEndDate() {
		return billingPeriodEndDate;
	}

	@XmlElement(name="State")
	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	@XmlElement(name="BalanceForward")
	public BigDecimal getBalanceForwardAmount() {
		return balanceForwardAmount;
	}

	public void setBalanceForwardAmount(BigDecimal balanceForwardAmount) {
		this.balanceForwardAmount = balanceForwardAmount;
	}

	public SalesLedgerRecord getBalanceForward() {
		return balanceForward;
	}

	public void setBalanceForward(SalesLedgerRecord balanceForward) {
		this.balanceForward = balanceForward;
	}

	@XmlElement(name="Credits")
	public BigDecimal getCredits() {
		return credits;
	}

	public void setCredits(BigDecimal credits) {
		this.credits = credits;
	}

	public BigDecimal getRenewalCharges() {
		return renewalCharges;
	}

	public void setRenewalCharges(BigDecimal renewalCharges) {
		this.renewalCharges = renewalCharges;
	}

	@XmlElement(name="SubscriptionCharges")
	public BigDecimal getSubscriptionCharges() {
		return subscriptionCharges;
	}

	public void setSubscriptionCharges(BigDecimal subscriptionCharges) {
		this.subscriptionCharges = subscriptionCharges;
	}

	@XmlElement(name="UtilityCharges")
	public BigDecimal getUtilityCharges() {
		return utilityCharges;
	}

	public void setUtilityCharges(BigDecimal utilityCharges) {
		this.utilityCharges = utilityCharges;
	}

	@XmlElement(name="Discounts")
	public BigDecimal getDiscounts() {
		return discounts;
	}

	public void setDiscounts(BigDecimal discountAmount) {
		this.discounts = discountAmount;
	}

	@XmlElement(name="Taxes")
	public BigDecimal getTaxes() {
		return taxes;
	}

	public void setTaxes(BigDecimal taxAmount) {
		this.taxes = taxAmount;
	}

	@XmlElement(name="FinalCharges")
	public BigDecimal getFinalCharges() {
		return finalCharges;
	}

	public void setFinalCharges(BigDecimal finalCharges) {
		this.finalCharges = finalCharges;
	}

	@XmlElement(name="Currency")
	public CurrencyValue getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyValue currency) {
		this.currency = currency;
	}

	@XmlElement(name="PostedAt")
	public Date getPostedAt() {
		return postedAt;
	}

	public void setPostedAt(Date postedAt) {
		this.postedAt = postedAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	@XmlElement(name="CreationDate")
	public Date getCreatedAt() {
		return createdAt;
	}

	public List<SalesLedgerRecord> getSalesLedgerRecords() {
		return salesLedgerRecords;
	}

	public void setSalesLedgerRecords(List<SalesLedgerRecord> salesLedgerRecords) {
		this.salesLedgerRecords = salesLedgerRecords;
	}

	public List<SalesLedgerRecord> getSalesLedgerNonVoidedRecords() {
		return salesLedgerNonVoidedRecords;
	}

	@XmlElementWrapper(name="PaymentsAndAdjustments")
	@XmlElement(name="Transaction")
	public List<SalesLedgerCreditRecord> getSalesLedgerCreditRecords() {
		return salesLedgerCreditRecords;
	}

	public List<SalesLedgerDebitRecord> getSalesLedgerDebitRecords() {
		return salesLedgerDebitRecords;
	}

	public List<UserSpendSummary> getUserSpendSummary() {
		return userSpendSummary;
	}

	/**
	 * Linear scan returning the first summary whose user equals the given one, or null when none
	 * matches; calling it loads the lazy collection if it has not been loaded.
	 */
	public UserSpendSummary getSpendSummaryByUser(User user) {
		for (UserSpendSummary userSpendSummary : userSpendSummary) {
			if (userSpendSummary.getUser().equals(user)) {
				return userSpendSummary;
			}
		}
		return null;
	}

	public void setUserSpendSummary(List<UserSpendSummary> userSpendSummary) {
		this.userSpendSummary = userSpendSummary;
	}

	public Boolean isSettled() {
		return settled;
	}

	public List<DailyAccountSpend> getDailyAccountSpend() {
		return dailyAccountSpend;
	}

	public void setDailyAccountSpend(List<DailyAccountSpend> dailyAccountSpend) {
		this.dailyAccountSpend = dailyAccountSpend;
	}

	public void setSettled(Boolean settled) {
		this.settled = settled;
	}

	@XmlElement(name="AmountDue")
	public BigDecimal getAmountToBeSettled() {
		return amountToBeSettled;
	}

	/**
	 * The zero test uses compareTo, so 0 and 0.00 both mark the statement settled; a nonzero
	 * amount leaves settled as it was rather than clearing it, and a null amount throws
	 * NullPointerException.
	 */
	public void setAmountToBeSettled(BigDecimal amountToBeSettled) {
		this.amountToBeSettled = amountToBeSettled;

		if (0 == this.amountToBeSettled.compareTo(BigDecimal.ZERO)) {
			this.settled = true;
		}
	}

	@XmlElement(name="DueInvoicesPaid")
	public Boolean getDueInvoicesPaid() {
		return dueInvoicesPaid;
	}

	public void setDueInvoicesPaid(Boolean dueInvoicesPaid) {
		this.dueInvoicesPaid = dueInvoicesPaid;
	}

	/**
	 * The range check compares full timestamps, inclusive at both ends, while the lookup compares
	 * calendar days only through Joda's date-only comparator, so any time of day matches a spend
	 * entry for that day. Returns the first match, or null if no entry exists for the day.
	 */
	public DailyAccountSpend getAccountSpend(Date date) {
		if (date.before(billingPeriodStartDate) || date.after(billingPeriodEndDate)) {
			throw new IllegalArgumentException("Date provided should be within the billing period of the account statement");
		}
		DateTimeComparator dtc = DateTimeComparator.getDateOnlyInstance();
		for (DailyAccountSpend das : dailyAccountSpend) {
			if (0 == dtc.compare(das.getDate(), date)) {
				return das;
			}
		}
		return null;
	}

	@XmlElementWrapper(name="Invoices")
	@XmlElement(name="Invoice")
	public Set<Invoice> getInvoices() {
		return Collections.unmodifiableSet(invoices);
	}

	/**
	 * Builds a new set each call, skipping null entries; an invoice whose user is null throws
	 * NullPointerException at the equals call. The result is a read-only snapshot that later
	 * additions do not affect.
	 */
	public Set<Invoice> getInvoices(User user) {
		Set<Invoice> userInvoices = new HashSet<Invoice>();
		for (Invoice invoice : invoices) {
			if (null != invoice && invoice.getUser().equals(user)) {
				userInvoices.add(invoice);
			}
		}
		return Collections.unmodifiableSet(userInvoices);
	}

	
	/**
	 * Delegates to DateUtils.getDifferenceInDaysInclusive from the given date to the period end;
	 * getTotalDaysInBillingPeriod below uses the same helper from the period start.
	 */
	public int getDaysLeftInBillingPeriodForDate(Date date) {
		return DateUtils.getDifferenceInDaysInclusive(date, getBillingPeriodEndDate());
	}
	
	public int getTotalDaysInBillingPeriod() {
		return DateUtils.getDifferenceInDaysInclusive(getBillingPeriodStartDate(), getBillingPeriodEndDate());
	}
	
	public Set<Invoice> getSubscriptionInvoices() {
		return Collections.unmodifiableSet(subscriptionInvoices);
	}

	public Set<Invoice> getRenewalInvoices() {
		return Collections.unmodifiableSet(renewalInvoices);
	}

	public Set<Invoice> getUtilityInvoices() {
		return Collections.unmodifiableSet(utilityInvoices);
	}

	/**
	 * Same filtering as getInvoices(User), applied only to the utility view.
	 */
	public Set<Invoice> getUtilityInvoicesByUser(User user) {
		Set<Invoice> userUtilityInvoices = new HashSet<Invoice>();
		for (Invoice invoice : utilityInvoices) {
			if (null != invoice && invoice.getUser().equals(user)) {
				userUtilityInvoices.add(invoice);
			}
		}
		return Collections.unmodifiableSet(userUtilityInvoices);
	}

	/**
	 * Unlike the other invoice getters this returns the live set itself, so a caller's changes go
	 * straight into the mapped collection.
	 */
	public Set<Invoice> getDebitNotes() {
		return debitNotes;
	}

	@XmlElement(name="NewCharges")
	public BigDecimal getNewCharges() {
		// Renewal charges and credits are not part of the sum. Example: subscription 100, utility
		// 20, taxes 12 and discounts 5 give 100 + 20 + 12 - 5 = 127. Any of the four being null
		// throws NullPointerException.
		newCharges = subscriptionCharges.add(utilityCharges).add(taxes).subtract(discounts);
		return newCharges;
	}

	/**
	 * Sorts the invoice into the in-memory view matching its type, then always adds it to invoices
	 * and totalInvoices; types other than Subscription, CloseOut and Renewal, such as a debit
	 * note, land only in those two sets. The invoice's own link back to this statement is not set
	 * here.
	 */
	public void addInvoice(Invoice invoice) {
		if (invoice.getType().equals(Invoice.Type.Subscription)) {
			subscriptionInvoices.add(invoice);
		} else if (invoice.getType().equals(Invoice.Type.CloseOut)) {
			utilityInvoices.add(invoice);
		} else if (invoice.getType().equals(Invoice.Type.Renewal)) {
			renewalInvoices.add(invoice);
		}
		invoices.add(invoice);
		totalInvoices.add(invoice);
	}

	/**
	 * Moves the invoice from the renewal view to the subscription view in memory only; the
	 * invoice's type is left unchanged, so a later reload from the database puts it back under its
	 * stored type.
	 */
	public void postRenewalInvoice(Invoice invoice) {
		subscriptionInvoices.add(invoice);
		renewalInvoices.remove(invoice);
	}

	/**
	 * Builds a fresh statement via the public constructor, so the copy gets a new uuid, createdAt
	 * and default id. It shares the same salesLedgerRecords list object, but copies spend
	 * summaries and daily spend into its own lists, and its invoice sets start empty.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		AccountStatement statement = new AccountStatement(this.tenant, this.billingPeriodStartDate,
				this.billingPeriodEndDate);
		statement.setBalanceForward(this.balanceForward);
		statement.setBalanceForwardAmount(this.balanceForwardAmount);
		statement.setSubscriptionCharges(this.subscriptionCharges);
		statement.setCredits(this.credits);
		statement.setCurrency(this.currency);
		statement.setFinalCharges(this.finalCharges);
		statement.setPostedAt(this.postedAt);
		statement.setRenewalCharges(this.renewalCharges);
		statement.setSalesLedgerRecords(this.salesLedgerRecords);
		statement.setState(this.state);
		statement.setUpdatedAt(this.updatedAt);

		statement.getUserSpendSummary().addAll(this.userSpendSummary);
		statement.getDailyAccountSpend().addAll(this.dailyAccountSpend);
		// setAmountToBeSettled runs after setSettled, so a zero amount forces settled to true on
		// the copy even if the source was unsettled.
		statement.setSettled(this.settled);
		statement.setAmountToBeSettled(this.amountToBeSettled);
		statement.setDueInvoicesPaid(this.dueInvoicesPaid);
		return statement;
	}

    /**
     * Uses the same four fields as equals, so equal statements hash alike; id and uuid are
     * ignored, so two unsaved statements for the same tenant, period and state compare equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((billingPeriodEndDate == null) ? 0 : billingPeriodEndDate.hashCode());
        result = prime * result + ((billingPeriodStartDate == null) ? 0 : billingPeriodStartDate.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + ((tenant == null) ? 0 : tenant.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison rather than instanceof, so a Hibernate proxy subclass of a
        // statement is never equal to the loaded instance.
        if (getClass() != obj.getClass())
            return false;
        AccountStatement other = (AccountStatement) obj;
        if (billingPeriodEndDate == null) {
            if (other.billingPeriodEndDate != null)
                return false;
        } else if (!billingPeriodEndDate.equals(other.billingPeriodEndDate))
            return false;
        if (billingPeriodStartDate == null) {
            if (other.billingPeriodStartDate != null)
                return false;
        } else if (!billingPeriodStartDate.equals(other.billingPeriodStartDate))
            return false;
        if (state != other.state)
            return false;
        if (tenant == null) {
            if (other.tenant != null)
                return false;
        } else if (!tenant.equals(other.tenant))
            return false;
        return true;
    }

	/**
	 * Leaves out the tenant and every collection, so printing a statement does not trigger lazy
	 * loading.
	 */
	@Override
	public String toString() {
		return "AccountStatement [id=" + id + ", uuid=" + uuid + ", billingPeriodStartDate="
				+ billingPeriodStartDate + ", billingPeriodEndDate=" + billingPeriodEndDate + ", state=" + state + ", balanceForwardAmount="
				+ balanceForwardAmount + ", credits=" + credits + ", renewalCharges=" + renewalCharges + ", subscriptionCharges=" + subscriptionCharges
				+ ", utilityCharges=" + utilityCharges + ", discountAmount=" + discounts + ", taxAmount=" + taxes + ", finalAmount=" + finalCharges
				+ ", postedAt=" + postedAt + ", settled=" + settled + ", amountToBeSettled=" + amountToBeSettled + ", dueInvoicesPaid="
				+ dueInvoicesPaid + "]";
	}

}

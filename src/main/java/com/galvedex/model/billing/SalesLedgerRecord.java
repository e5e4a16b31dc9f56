package com.galvedex.model.billing;

import com.galvedex.model.EntityBase;
import com.galvedex.model.Invoice;
import com.galvedex.model.Tenant;

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.hibernate.annotations.ForceDiscriminator;
import org.springframework.format.annotation.NumberFormat;

/**
 * Represents a entry in the <em>sales ledger</em>. A <em>sales ledger</em> is
 * a combination of the {@link com.galvedex.model.BalanceUpdate balance update} and
 * {@link com.galvedex.model.Invoice invoice} in that scenario where for every
 * {@link com.galvedex.model.Invoice invoice} a new entry is created in the
 * <em>sales ledger</em>, and for every credit / balance adjustment transaction
 * another entry is created.
 * 
 */
@Entity(name = "salesledgerrecords")
@Table(name = "sales_ledger_records")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@ForceDiscriminator
@XmlAccessorType(XmlAccessType.NONE)
public abstract class SalesLedgerRecord implements EntityBase {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by constant name (see the type column), so renaming a constant breaks the mapping of
     * existing rows, while reordering constants does no harm.
     */
    public static enum Type {

        /**
         * When a record should be considered to be initiated by the system in
         * direct response to one or more other ledger records. E.g. a fee of
         * $1.00 is added to correct a balance mismatch where previous ledger
         * records would add up to $9.99 instead of $10.00.
         */
        ADJUSTMENT,

        /**
         * When a record, e.g. FEE, or INSTRUCTION, is initiated by the system
         * and no user assistance is involved
         */
        AUTO,

        /** When a record is attached to an Invoice */
        INVOICE,

        /**
         * When a record is created with user assistance, e.g. when an operator
         * creates a FEE entry them selves.
         */
        MANUAL,

        /**
         * Usage/service credit granted that's based upon the presumption of a
         * confirmed {@link PaymentTransaction}. These records must be voided if
         * the associated payment is unconfirmed or the transaction fails
         */
        NOTIONAL,

        /**
         * When a record, e.g. PAYMENT / CREDIT, is created as a result of a
         * PaymentTransaction
         */
        RECORD,

        /**
         * Like {@link #NOTIONAL} but against non-currency service credits
         */
        SERVICE_CREDIT;

        /**
         * Returns the same string that is written to the type column.
         */
        public String getName() {
            return name();
        }
    }

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = 0L;

    /**
     * Each new instance draws a fresh random UUID. For a row loaded from the database, the stored
     * value replaces it.
     */
    private String uuid = UUID.randomUUID().toString();

    /**
     * Set from the account statement by the public constructor. Like type, both amounts, the
     * statement, payment and invoice links and createdAt, this column is insert-only, so a setter
     * call after the first insert is not written.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "tenant_id", nullable = false, updatable = false)
    @NotNull
    private Tenant tenant;

    @Enumerated(EnumType.STRING)
    @Column(name = "type", nullable = false, updatable = false)
    @NotNull
    private Type type;

    /**
     * The display pattern keeps at most four decimals: 3.14159 shows as 3.1416 and 12.5 as 12.5.
     */
    @Column(name="transaction_amount", updatable = false, nullable = false)
    @NotNull
    @NumberFormat(pattern = "###.####")
    private BigDecimal transactionAmount = BigDecimal.ZERO;

    /**
     * Neither constructor sets this. It stays zero unless setBalanceAmount is called before the
     * first insert.
     */
    @Column(name="balance_amount", updatable = false, nullable = false)
    @NotNull
    @NumberFormat(pattern = "###.####")
     private BigDecimal balanceAmount = BigDecimal.ZERO;

    @ManyToOne(optional = false)
    @JoinColumn(name = "account_statement_id", nullable = false, updatable = false)
    private AccountStatement accountStatement;

    @OneToOne(optional = true)
    @JoinColumn(name = "payment_transaction_id", nullable = true, updatable = false)
    private PaymentTransaction paymentTransaction;

    @OneToOne(optional = true, fetch = FetchType.LAZY)
    @JoinColumn(name = "invoice_id", nullable = true, updatable = false)
    private Invoice invoice;

    @Column(name = "created_at", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @NotNull
    private Date createdAt = new Date();

    @Column(name = "memo", length = 255)
    @Size(max = 255)
    private String memo;

    /**
     * Points to another record. Unlike the other links, this column stays updatable, so a
     * cancellation can be attached after insert.
     */
    @OneToOne(optional = true)
    @JoinColumn(name = "cancellation_ref_id", nullable = true)
    private SalesLedgerRecord cancellationReferenceId;

    /**
     * Updatable and nullable. It is boxed, so a row with no value reads back as null.
     */
    @Column(name = "voided")
    private Boolean voided = false;

    /**
     * Optimistic locking all the way
     */
    @Column(name = "version")
    @Version
    private long version = 0L;

    /**
     * Kept for JPA. Field initializers still run, so uuid, createdAt and the zero amounts get
     * defaults before loading overwrites them.
     */
    SalesLedgerRecord() {
        super();
    }

    /**
     * Constructor used when the system initiates a transaction.
     *
     * @param amount
     * @param accountStatement
     * @param type
     * @param memo
     */
    public SalesLedgerRecord(BigDecimal amount,
        AccountStatement accountStatement, Type type, String memo) {

        this();
        // accountStatement must not be null, because it is read for the tenant below.
        this.transactionAmount = amount;
        this.accountStatement = accountStatement;
        this.tenant = accountStatement.getTenant();
        this.type = type;
        this.memo = memo;
        // Adds this record to the statement's in-memory collection, so the statement includes it
        // before any reload.
        accountStatement.getSalesLedgerRecords().add(this);
    }

    @Override
    public Long getId() {
        return id;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @XmlElement(name = "Amount")
    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    @XmlElement(name = "Balance")
    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public AccountStatement getAccountStatement() {
        return accountStatement;
    }

    public void setAccountStatement(AccountStatement accountStatement) {
        this.accountStatement = accountStatement;
    }

    public PaymentTransaction getPaymentTransaction() {
        return paymentTransaction;
    }

    public void setPaymentTransaction(PaymentTransaction paymentTransaction) {
        this.paymentTransaction = paymentTransaction;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    @XmlElement(name = "UUID")
    public String getUuid() {
        return uuid;
    }

    public String getParam() {
        return getUuid();
    }

    @XmlElement(name = "CreationDate")
    public Date getCreatedAt() {
        return createdAt;
    }

    @XmlElement(name = "Memo")
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public SalesLedgerRecord getCancellationReferenceId() {
        return cancellationReferenceId;
    }

    public void setCancellationReferenceId(
        SalesLedgerRecord cancellationReferenceId) {
        this.cancellationReferenceId = cancellationReferenceId;
    }

    /**
     * Returns null for rows whose voided column is null, so unboxing the result in a condition
     * throws.
     */
    public Boolean isVoided() {
        return voided;
    }

    public void setVoided(Boolean voided) {
        this.voided = voided;
    }

    /**
     * Uses the same five fields as equals and leaves out id, uuid, memo and createdAt. Two records
     * with equal amounts, type, tenant and statement are therefore equal, and a Set keeps only one
     * of them.
     */
    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime
		* result
		+ ((accountStatement == null) ? 0 : accountStatement.hashCode());
	result = prime * result
		+ ((balanceAmount == null) ? 0 : balanceAmount.hashCode());
	result = prime * result + ((tenant == null) ? 0 : tenant.hashCode());
	result = prime
		* result
		+ ((transactionAmount == null) ? 0 : transactionAmount.hashCode());
	result = prime * result + ((type == null) ? 0 : type.hashCode());
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	// Requires an exact class match, so records of different subclasses are never equal, even with
	// identical fields.
	if (getClass() != obj.getClass()) {
	    return false;
	}
	SalesLedgerRecord other = (SalesLedgerRecord) obj;
	if (accountStatement == null) {
	    if (other.accountStatement != null) {
		return false;
	    }
	} else if (!accountStatement.equals(other.accountStatement)) {
	    return false;
	}
	// BigDecimal.equals also compares scale, so 10.0 and 10.00 are unequal here and their hash
	// codes differ.
	if (balanceAmount == null) {
	    if (other.balanceAmount != null) {
		return false;
	    }
	} else if (!balanceAmount.equals(other.balanceAmount)) {
	    return false;
	}
	if (tenant == null) {
	    if (other.tenant != null) {
		return false;
	    }
	} else if (!tenant.equals(other.tenant)) {
	    return false;
	}
	if (transactionAmount == null) {
	    if (other.transactionAmount != null) {
		return false;
	    }
	} else if (!transactionAmount.equals(other.transactionAmount)) {
	    return false;
	}
	if (type != other.type) {
	    return false;
	}
	return true;
    }

    @Override
    public String toString() {
	// The cancellation reference is printed with its own toString, so a chain of references prints
	// in full.
	return "SalesLedgerRecord [uuid=" + uuid + ", type=" + type
		+ ", transactionAmount=" + transactionAmount
		+ ", balanceAmount=" + balanceAmount + ", createdAt="
		+ createdAt + ", cancellationReferenceId="
		+ cancellationReferenceId + ", voided=" + voided + "]";
    }
}

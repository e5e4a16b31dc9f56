/*
 * Persists one invoice as a JPA entity and exposes to JAXB only the members that carry XML
 * annotations, since automatic field and property binding is switched off. An invoice is built
 * from a user or tenant plus an account statement, whose billing period is copied into the service
 * dates, and it starts out Provisional. equals and hashCode rest on a random UUID assigned when
 * the object is created, not on the database id, so they stay stable across persisting. Invoice
 * items hang off the invoice through a lazily loaded, cascading one-to-many, and
 * getInvoiceItemsSortedForSummaryItems picks the summary lines out of them in a fixed order.
 */
package com.galvedex.model;

import com.galvedex.model.billing.AccountStatement;
import com.galvedex.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Invoice represents the final billable amount for a given billing period,
 * made up of its invoice items.
 */
@Entity
@Table(name = "invoices")
@XmlAccessorType(XmlAccessType.NONE)
public class Invoice implements EntityBase, BillingRef, Comparable<Invoice> {

    /**
     * New invoices default to Provisional, and setState is the only way to reach Posted; nothing
     * here ties postedAt to the state.
     */
    public enum InvoiceState {
        Provisional, Posted
    }
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts at 0L until the persistence provider assigns a generated key; equals and hashCode
     * ignore it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long   id  = 0L;

    /**
     * Random UUID fixed at instantiation and the only input to equals and hashCode; getParam hands
     * it out as the external reference. With no annotation, JPA maps it to a column by default, so
     * a loaded entity carries its stored value.
     */
    private String uuid = UUID.randomUUID().toString();
    
    /**
     * Big decimals are used for representing all monetary amounts.
     */
    @Column(name = "amount", nullable = false)
    @NotNull
    private BigDecimal amount = BigDecimal.ZERO;

    /**
     * Like amount, subTotal and amountDue, this starts at zero and is only stored here; nothing in
     * this class computes any of these amounts from the items or from each other.
     */
    @Column(name = "raw_amount", nullable = false)
    @NotNull
    private BigDecimal rawAmount = BigDecimal.ZERO;

    
    @Column(name = "sub_total", nullable = false)
    @NotNull
    private BigDecimal subTotal = BigDecimal.ZERO;
    
    
    @Column(name = "amount_due", nullable = false)
    @NotNull
    private BigDecimal amountDue = BigDecimal.ZERO;

    @Column(name = "tax_amount", nullable = false)
    private BigDecimal taxAmount = BigDecimal.ZERO;

    @Column(name = "discount_amount", nullable = false)
    private BigDecimal discountAmount = BigDecimal.ZERO;

    /**
     * Written on insert only. The first constructor takes it from the user, the second takes it
     * directly; toString and toFullString dereference it, so both need it set.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "tenant_id", nullable = false, updatable = false)
    @NotNull
    private Tenant tenant;

    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user_id", updatable = false)
    private User user;
   
    
    /**
     * The account statement for which this invoice is generated
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "account_statement_id", updatable = false)
    @NotNull
    private AccountStatement accountStatement;
    
    /**
     * Captured at instantiation; because the column is not updatable, setGeneratedOn after insert
     * changes only the in-memory value.
     */
    @Column(name = "generated_on", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar generatedOn = Calendar.getInstance();
    
    /**
     * The services that this invoice covers.
     * Copy of the billing period defined in the statement.
     */
    @Column(name = "service_start_date")
    private Date serviceStartDate;
    
    /**
     * Copied from the statement's billing period end by the first constructor.
     */
    @Column(name = "service_end_date")
    private Date serviceEndDate;
    
    /**
     * Set only through setPostedAt; nothing in this class fills it when the state changes.
     */
    @Column(name = "posted_at")
    private Date postedAt;
    
    @Enumerated(EnumType.STRING)
    @Column(name = "state", nullable = false)
    @NotNull
    private InvoiceState state = InvoiceState.Provisional;
    
    /**
     * Owned by InvoiceItem.invoice. Cascading all operations and deleting orphans means items are
     * saved with the invoice, and an item removed from this list is deleted. Being lazy, the list
     * is loaded on first access.
     */
    @OneToMany(mappedBy = "invoice", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    private List<InvoiceItem> invoiceItems = new ArrayList<InvoiceItem>();
    
    /**
     * Optimistic-lock counter maintained by JPA; an update made with a stale version is rejected.
     */
    @Column(name = "version")
    @Version
    private long version = 0;

    /**
     * Invoice category, serialized as the Type attribute on the invoice element.
     */
    @XmlType(name = "InvoiceTypeXML", namespace = "InvoiceTypeNameSpace")
    public static enum Type {
        Subscription, Renewal, CloseOut, DebitNote, Adjustment;
        
        /**
         * Returns the constant's own name, e.g. "CloseOut".
         */
        public String getName() {
            return this.name();
        }
    }
    
    @Enumerated(EnumType.STRING)
    @Column(name="type", nullable = false)
    @NotNull
    private Type type = null;
    

    /**
     * JPA never writes this column, so the initial new Date() lives only in memory. A loaded
     * entity shows whatever the column holds, and setUpdatedAt is never persisted.
     */
    @Column(name = "updated_at"
             , insertable = false
             , updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt = new Date();
    
    /**
     * Captured at instantiation and written on insert only.
     */
    @Column(name = "created_at"
            , nullable = false
            , updatable = false)
   @Temporal(TemporalType.TIMESTAMP)
   private Date createdAt = new Date();
    
    /**
     * Required by the column definition but not validated in Java; the constructors or
     * setInvoiceHandle must supply it.
     */
    @Column(name = "invoice_handle", updatable = true, nullable = false)
    private String invoiceHandle;
    
    
    @Column(name = "removed")
    private Date removed;

    /**
     * The only field annotated for XML directly; every other XML member is an annotated getter.
     */
    @ManyToOne
    @JoinColumn(name = "subscription_id")
    @XmlElement(name = "Subscription")
    private Subscription subscription;
    
	public Subscription getSubscription() {
		return subscription;
	}

	public void setSubscription(Subscription subscription) {
		this.subscription = subscription;
	}

    
    public Invoice() { }
    
    /**
     * Derives the tenant from the user and the service period from the statement, so neither
     * argument may be null.
     */
    public Invoice(User user, AccountStatement statement, Type type, String invoiceHandle) {
        this.user = user;
        this.tenant = user.getTenant();
    	this.accountStatement = statement;
        this.serviceStartDate = statement.getBillingPeriodStartDate();
        this.serviceEndDate = statement.getBillingPeriodEndDate();
        this.type = type;
        this.state = InvoiceState.Provisional;
        this.invoiceHandle = invoiceHandle;
    }
    
    /**
     * Takes tenant and billing dates explicitly instead of deriving them, so the user is not
     * dereferenced here. The state keeps its Provisional default.
     */
    public Invoice(Tenant tenant, User user,
                   AccountStatement accountStatement,
                   Date billingPeriodStartDate,
                   Date billingPeriodEndDate,
                   Type type, String invoiceHandle) {
        
        this.tenant = tenant;
        this.user = user;
    	this.accountStatement = accountStatement;
        this.serviceStartDate = billingPeriodStartDate;
        this.serviceEndDate = billingPeriodEndDate;
        this.type = type;
        this.invoiceHandle = invoiceHandle;
    }
    
    @Override
    public Long getId() {
        return id;
    }

    public String getParam() {
        return getUuid();
    }
    
    @XmlElement(name = "UUID")		
    public String getUuid() {
        return this.uuid;
    }

    /**
     * Hashes only the UUID, 31 + uuid.hashCode(), or 31 when uuid is null, so the value does not
     * change when the generated id is assigned.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    /**
     * True only for the exact same runtime class with equal UUIDs; two null UUIDs count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Invoice other = (Invoice) obj;
        if (uuid == null) {
            if (other.uuid != null)
                return false;
        } else if (!uuid.equals(other.uuid))
            return false;
        return true;
    }

    /**
     * Short form showing the final amount and the tenant name.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Invoice [Generated ");
        builder.append(amount);
        builder.append(" for ");
        builder.append(tenant.getName());
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Diagnostic form; the dates go through DateUtils, and the tenant appears by id.
     */
    public String toFullString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Invoice [");
        builder.append("amount=");
        builder.append(this.amount);
        builder.append(", amountDue=");
        builder.append(this.amountDue);
        builder.append(", discountAmount=");
        builder.append(this.discountAmount);
        builder.append(", taxAmount=");
        builder.append(this.taxAmount);
        builder.append(", billingPeriodStartDate=");
        builder.append(DateUtils.getSimpleDateString(this.serviceStartDate));
        builder.append(", billingPeriodEndDate=");
        builder.append(DateUtils.getSimpleDateString(this.serviceEndDate));
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", status=");
        builder.append(this.state);
        builder.append(", tenant=");
        builder.append(this.tenant.getId());
        builder.append("]");
        return builder.toString();
    }

    
    /**
     * One item per line, using InvoiceItem.toString, which needs each item's invoice set; returns
     * an empty string when the list is null or empty. Calling it loads the lazy item list.
     */
    public String getInvoiceItemsString() {
        StringBuffer sb = new StringBuffer();
        if(invoiceItems != null && !invoiceItems.isEmpty() ) {
            for(InvoiceItem item : invoiceItems) {
                sb.append(item.toString() + "\n");
            }
        }
        return sb.toString();
    }
    
    
    /**
     * amount is serialized under the name FinalAmount.
     */
    @XmlElement(name = "FinalAmount")
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @XmlElement(name = "AmountDue")
    public BigDecimal getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(BigDecimal amountDue) {
        this.amountDue = amountDue;
    }

    @XmlElement(name = "Tax")
    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    @XmlElement(name = "Discount")
    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    
    @XmlElement(name = "GenerationDate")
    public Calendar getGeneratedOn() {
        return generatedOn;
    }

    public void setGeneratedOn(Calendar generatedOn) {
        this.generatedOn = generatedOn;
    }

    @XmlElement(name = "ServiceStartDate")
    public Date getServiceStartDate() {
        return this.serviceStartDate;
    }

    public void setServiceStartDate(Date serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    @XmlElement(name = "ServiceEndDate")    
    public Date getServiceEndDate() {
        return this.serviceEndDate;
    }

    public void setServiceEndDate(Date serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    @XmlElement(name = "State")    
    public InvoiceState getState() {
        return state;
    }

    public void setState(InvoiceState state) {
        this.state = state;
    }

    

    /**
     * Replaces the whole list object; existing items are not relinked to this invoice.
     */
    public void setInvoiceItems(List<InvoiceItem> invoiceItems) {
        this.invoiceItems = invoiceItems;
    }

    @XmlElementWrapper(name = "InvoiceItems")
    @XmlElement(name = "InvoiceItem")
    public List<InvoiceItem> getInvoiceItems() {
        return invoiceItems;
    }

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

    @XmlElement(name = "CreationDate")	
	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public String getInvoiceHandle() {
		return invoiceHandle;
	}

	public void setInvoiceHandle(String invoiceHandle) {
		this.invoiceHandle = invoiceHandle;
	}

    @XmlAttribute(name = "Type")	
	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Date getRemoved() {
		return removed;
	}

	public void setRemoved(Date removed) {
		this.removed = removed;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public AccountStatement getAccountStatement() {
		return accountStatement;
	}

	public void setAccountStatement(AccountStatement accountStatement) {
		this.accountStatement = accountStatement;
	}

    @XmlElement(name = "RawAmount")	
	public BigDecimal getRawAmount() {
		return rawAmount;
	}

	public void setRawAmount(BigDecimal rawAmount) {
		this.rawAmount = rawAmount;
	}

    @XmlElement(name = "SubTotal")		
	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(BigDecimal subTotal) {
		this.subTotal = subTotal;
	}

    @XmlElement(name = "PostedAt")		
	public Date getPostedAt() {
		return postedAt;
	}

	public void setPostedAt(Date postedAt) {
		this.postedAt = postedAt;
	}

    /**
     * Returns exactly four entries in a fixed order: TOTAL_CHARGES, TOTAL_DISCOUNTS, TAX,
     * TOTAL_TAX. Other charge types are dropped.
     */
    public List<com.galvedex.model.InvoiceItem > getInvoiceItemsSortedForSummaryItems() {
        List<com.galvedex.model.InvoiceItem > invoiceItemsList = new ArrayList<com.galvedex.model.InvoiceItem >();
        
        Map<InvoiceItem.ChargeType
                            , com.galvedex.model.InvoiceItem> chargeTypeInvoiceItemMap = new HashMap<InvoiceItem.ChargeType, com.galvedex.model.InvoiceItem >();
        // When several items share one of these types, the later one overwrites the earlier in the
        // map. Each item's charge type must be non-null.
        for(com.galvedex.model.InvoiceItem  item : getInvoiceItems()) {
            if(item.getChargeType().equals(InvoiceItem.ChargeType.TOTAL_CHARGES))
                chargeTypeInvoiceItemMap.put(InvoiceItem.ChargeType.TOTAL_CHARGES, item);
            if(item.getChargeType().equals(InvoiceItem.ChargeType.TOTAL_DISCOUNTS))
                chargeTypeInvoiceItemMap.put(InvoiceItem.ChargeType.TOTAL_DISCOUNTS, item);
            if(item.getChargeType().equals(InvoiceItem.ChargeType.TAX))
                chargeTypeInvoiceItemMap.put(InvoiceItem.ChargeType.TAX, item);
            if(item.getChargeType().equals(InvoiceItem.ChargeType.TOTAL_TAX))
                chargeTypeInvoiceItemMap.put(InvoiceItem.ChargeType.TOTAL_TAX, item);
        }
        
        // Map.get returns null for a type with no item, so the list can hold null entries; e.g. an
        // invoice with no TAX item gives [subtotal, discounts, null, taxes].
        invoiceItemsList.add(chargeTypeInvoiceItemMap.get(InvoiceItem.ChargeType.TOTAL_CHARGES));
        invoiceItemsList.add(chargeTypeInvoiceItemMap.get(InvoiceItem.ChargeType.TOTAL_DISCOUNTS));
        invoiceItemsList.add(chargeTypeInvoiceItemMap.get(InvoiceItem.ChargeType.TAX));
        invoiceItemsList.add(chargeTypeInvoiceItemMap.get(InvoiceItem.ChargeType.TOTAL_TAX));
        return invoiceItemsList;
        
    }
    
    /**
     * Orders invoices by service start date alone; both invoices need a non-null start date.
     */
    @Override
    public int compareTo(com.galvedex.model.Invoice otherInvoice) {
        return getServiceStartDate().compareTo(otherInvoice.getServiceStartDate());
    }
    
}

/*
 * Persists a single invoice line, either a charge or one of the summary kinds, and links it back
 * to its invoice and optionally to a product, subscription and daily usage record. The constructor
 * fills in a description when none is given and clamps negative quantities to zero, a rule
 * setQuantity repeats. JAXB sees only the annotated getters, so aliases such as getChargeAmount
 * and getDescription are not serialized under their own names. compareTo orders items by their
 * product's service instance and puts product-less items last, and hashCode mixes in the parent
 * invoice's UUID-based hash.
 */
package com.galvedex.model;

import com.galvedex.usage.model.UserDailyUsage;
import com.galvedex.utils.DateUtils;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Items that are part of the invoice, like the charge assessed for a particular
 * billable feature.
 * 
 */
@Entity
@Table(name = "invoice_items")
@XmlAccessorType(XmlAccessType.NONE)
public class InvoiceItem implements EntityBase, Comparable<InvoiceItem> {

    private static final long serialVersionUID = 1L;
    

    /**
     * Type of charges on an invoice
     */
    public enum ChargeType {
        /**
         * Each constant carries a display label, used as the fallback description by the
         * constructor and returned by getChargeDescription.
         */
        CHARGE("Charge"), TAX("Tax"),
        CREDIT("Credit balance applied to Invoice"),
        DISCOUNT("Discount"),
        DebitNote("DebitNote"),
        TOTAL_CHARGES("Subtotal"),
        TOTAL_DISCOUNTS("Discounts"),
        TOTAL_TAX("Taxes"),
        NET_TOTAL_CHARGES("Net");
        
        private String chargeName;
        ChargeType(String chargeName) {
            this.chargeName = chargeName;
        }
        public String getChargeName() {
            return chargeName;
        }
    }

    
    /**
     * Starts at 0L until a key is generated; it feeds hashCode and breaks ties in compareTo
     * between product-less items.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = 0L;

    /**
     * Invoice for which this charge is computed
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "invoice_id", nullable = false, updatable = false)
    private Invoice invoice;

    /**
     * The charge(fees) for product/service
     */
    @Column(name = "description", nullable = false)
    @NotEmpty
    private String description;

    
    /**
     * Amount billed for this item.
     */
    @Column(name = "amount", nullable = false)
    private BigDecimal amount = BigDecimal.ZERO;

    /**
     * Like chargeableUsage, this is stored only for display or reporting; no computation in this
     * class uses it.
     */
    @Column(name = "unit_price")
    private BigDecimal unitPrice;
    
    @Column(name = "chargeable_usage")
    private BigDecimal chargeableUsage;
    
    
    /**
     * Type of charges on an invoice
     * It may be a charge, taxes, credit adjustments, discounts or totals.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "charge_type", nullable = false)
    private ChargeType chargeType = ChargeType.CHARGE;
    
    /**
     * The services that this charge covers
     */
    @Column(name = "service_start_date")
    @Temporal(TemporalType.DATE)
    private Date serviceStartDate;
    
    /**
     * TemporalType.DATE stores only the calendar date, so any time of day is dropped when
     * persisted.
     */
    @Column(name = "service_end_date")
    @Temporal(TemporalType.DATE)
    private Date serviceEndDate;
    
    /**
     * Never negative when set through the constructor or setQuantity; it may stay null.
     */
    @Column(name = "quantity")
    private BigDecimal quantity;
    
    @ManyToOne
    @JoinColumn(name = "subscription_id")
    private Subscription subscription;

    @ManyToOne
    @JoinColumn(name = "product_id")
    private Product product;

    /**
     * Optimistic-lock counter maintained by JPA.
     */
    @Column(name = "version")
    @Version
    private long version = 0;
    
    
    /**
     * Optional link to the usage record behind a usage-based charge, exposed to XML.
     */
    @ManyToOne
    @JoinColumn(name = "user_daily_usage_id", nullable = true)
    private UserDailyUsage userDailyUsage;
    

    /**
     * The description comes from the explicit argument, then the product's description, then the
     * charge type's label.
     */
    public InvoiceItem(
            Invoice invoice, BigDecimal amount,
            BigDecimal quantity, ChargeType chargeType,
            Date serviceStartDate, Date serviceEndDate, Product product, Subscription subscription
            , BigDecimal unitPrice, BigDecimal chargeableUsage, String description) {
        // negative quantities are stored as zero
        if(quantity != null && quantity.compareTo(BigDecimal.ZERO) == -1)
            quantity = BigDecimal.ZERO;
        // An explicit description wins even if the product also has one.
        if(description != null) {
            this.description = description;
        }
        else if(product != null && product.getDescription() != null) {
            this.description = product.getDescription();
        }
        else {
            // Falls back to the field default when chargeType is null; e.g. no description, no
            // product and a null type give "Charge", while type TAX gives "Tax".
            this.description = (chargeType != null ? chargeType : this.chargeType).getChargeName();
        }
        
        this.invoice = invoice;
        this.amount = amount;
        this.quantity = quantity;
        // A null argument keeps the CHARGE default, so the not-null column always has a value.
        if(chargeType != null)
            this.chargeType = chargeType;
        this.serviceStartDate = serviceStartDate;
        this.serviceEndDate = serviceEndDate;
        this.product = product;
        this.subscription = subscription;
        this.unitPrice = unitPrice;
        this.chargeableUsage = chargeableUsage;
        
    }

    
    public InvoiceItem() { }
    
    
    /**
     * Combines description, id, amount and the parent invoice's hash; amount and invoice must be
     * non-null. Line one gives 62 + description hash + id hash, then each later step computes 32 *
     * result plus the next hash, wrapping on int overflow. Because id starts at 0L (hash 0), the
     * value changes once an id is generated.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((description == null) ? 0 : description.hashCode()) + prime * result
                + ((id == null) ? 0 : id.hashCode());
        result += prime * result + (amount.hashCode());
        result += prime * result + (invoice.hashCode());
        return result;
    }

    /**
     * Omits id and invoice, so unlike toString it works before the item is attached; subscription
     * id and state appear only when a subscription is set.
     */
    public String toShortString() {
        StringBuilder builder = new StringBuilder();
        builder.append("InvoiceItem [");
        builder.append("charge=");
        builder.append(this.description);
        builder.append(", chargeAmount=");
        builder.append(this.amount);
        builder.append(", chargeType=");
        builder.append(this.chargeType);
        builder.append(", quantity=");
        builder.append(this.quantity);
        builder.append(", serviceStartDate=");
        builder.append(DateUtils.getSimpleDateString(this.serviceStartDate));
        builder.append(", serviceEndDate=");
        builder.append(DateUtils.getSimpleDateString(this.serviceEndDate));
        builder.append(this.subscription != null ? ", subscription=" + this.subscription.getId() + ", " : "");
        builder.append(this.subscription != null ? ", state=" + this.subscription.getState() + " " : "");
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Dereferences invoice, so the item must be attached first; Invoice.getInvoiceItemsString
     * relies on this form.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("InvoiceItem [");
        builder.append("charge=");
        builder.append(this.description);
        builder.append(", chargeAmount=");
        builder.append(this.amount);
        builder.append(", chargeType=");
        builder.append(this.chargeType);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", invoice=");
        builder.append(this.invoice.getId());
        builder.append(", quantity=");
        builder.append(this.quantity);
        builder.append(", serviceStartDate=");
        builder.append(DateUtils.getSimpleDateString(this.serviceStartDate));
        builder.append(", serviceEndDate=");
        builder.append(DateUtils.getSimpleDateString(this.serviceEndDate));
        builder.append(this.subscription != null ? ", subscription=" + this.subscription.getId() + ", " : "");
        builder.append(this.subscription != null ? ", state=" + this.subscription.getState() + ", " : "");
        builder.append("]");
        return builder.toString();
    }
    
    @Override
    public Long getId() {
        return id;
    }
    
    public Invoice getInvoice() {
        return this.invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }
    
    /**
     * Alias of getDescription that carries the XML Description element.
     */
    @XmlElement(name = "Description")	
    public String getCharge() {
        return this.description;
    }

    public void setCharge(String charge) {
        this.description = charge;
    }

    /**
     * Alias of getAmount without an XML mapping.
     */
    public BigDecimal getChargeAmount() {
        return this.amount;
    }

    public void setChargeAmount(BigDecimal chargeAmount) {
        this.amount = chargeAmount;
    }

    public void setChargeType(ChargeType chargeType) {
        this.chargeType = chargeType;
    }

    @XmlAttribute(name = "Type")		
    public ChargeType getChargeType() {
        return chargeType;
    }

    
    public Date getServiceStartDate() {
        return this.serviceStartDate;
    }

    public void setServiceStartDate(Date serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    public Date getServiceEndDate() {
        return this.serviceEndDate;
    }

    public void setServiceEndDate(Date serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    @XmlElement(name = "Quanity")	    
    public BigDecimal getQuantity() {
        return this.quantity;
    }

    /**
     * Applies the constructor's rule: e.g. -3 becomes 0, while null is kept as null.
     */
    public void setQuantity(BigDecimal quantity) {
        if(quantity != null && quantity.compareTo(BigDecimal.ZERO) == -1)
            quantity = BigDecimal.ZERO;
        this.quantity = quantity;
    }

    public Subscription getSubscription() {
        return this.subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
    
    /**
     * Returns the charge type's label, e.g. "Subtotal" for TOTAL_CHARGES, not the item's
     * description.
     */
    public String getChargeDescription() {
        return chargeType.getChargeName();
    }

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

    @XmlElement(name = "Amount")		
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    
    public BigDecimal getChargeableUsage() {
        return chargeableUsage;
    }
    
    public void setChargeableUsage(BigDecimal chargeableUsage) {
        this.chargeableUsage = chargeableUsage;
    } 
    
    
	@XmlElement(name = "Product")		
	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	/**
	 * Items without a product sort last; items with products are ordered by service instance id.
	 */
	@Override
	public int compareTo(InvoiceItem invoiceItem) {
	    // An item without a product sorts after one with a product, whichever side it is on.
	    if(this.getProduct() == null && invoiceItem.getProduct() != null ) {
	        return 1;
	    }
	    if(invoiceItem.getProduct() == null && this.getProduct() != null) {
	        return -1;
	    }
	    // When neither item has a product, ids decide, so two unsaved items (both 0L) compare as
	    // equal.
	    if(invoiceItem.getProduct() == null && this.getProduct() == null) {
	        return this.id.compareTo(invoiceItem.getId());
	    }
	    // Both products need a service instance with a non-null id; e.g. ids 5 and 9 give a
	    // negative result, putting the first item ahead.
	    Long sid1 = this.getProduct().getServiceInstance().getId();
	    Long sid2 = invoiceItem.getProduct().getServiceInstance().getId();
		return sid1.compareTo(sid2);
	}

	@XmlElement(name = "UserDailyUsage")	
    public UserDailyUsage getUserDailyUsage() {
        return userDailyUsage;
    }

    public void setUserDailyUsage(UserDailyUsage userDailyUsage) {
        this.userDailyUsage = userDailyUsage;
    }
}

/*
 * Keeps extra per-tenant billing data in a one-to-one JPA row: an anniversary date, a discount
 * percentage, a payment mode, payment details and the date a payment-details change takes effect.
 * Payment details are held only as ciphertext. The setter encrypts and the getter decrypts on
 * every call, both through CryptoUtils with its shared seed. The tenant constructor derives the
 * anniversary date from the tenant's creation time.
 */
package com.galvedex.model;

import com.galvedex.utils.CryptoUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.time.DateUtils;
import org.codehaus.jackson.annotate.JsonProperty;

@Entity
@Table(name = "tenant_extra_information")
public class TenantExtraInformation implements EntityBase {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = 0L;

    /**
     * Required by bean validation.
     */
    @OneToOne
    @JoinColumn(name="tenant_id")
    @NotNull
    private Tenant tenant;

    // optional anniversary date for the account
    @Column(name="anniversary_date")
    @Temporal(TemporalType.DATE)
    private Date anniversaryDate;
    
    /**
     * Defaults to zero rather than null, so a new record means no discount.
     */
    @Column(name="discount_percent")
    private BigDecimal discountPercent = BigDecimal.ZERO;
    
    /**
     * Stored by constant name, so renaming a PaymentMode constant breaks the mapping of existing
     * rows; defaults to NONE.
     */
    @Column(name="payment_mode")
    @Enumerated(EnumType.STRING)
    private PaymentMode paymentMode = PaymentMode.NONE;
    
    // stored encrypted
    @JsonProperty
    @Column(name="payment_info")
    private String paymentInfo;
    
    @Column(name="payment_info_effective_change_date")
    @Temporal(TemporalType.DATE)
    private Date paymentInfoEffectiveChangeDate;
    
    /**
     * Optimistic-locking counter managed by the persistence provider.
     */
    @Column(name="version")
    @Version
    private long version = 0L;


    
	public TenantExtraInformation() {
	}

	/**
	 * Truncates the tenant's creation time to the start of its day, so 14:35:10 becomes 00:00:00
	 * on the same date. The tenant and its creation time must be non-null.
	 */
	public TenantExtraInformation( Tenant tenant ) {
		this.tenant = tenant;
		this.anniversaryDate = DateUtils.truncate(tenant.getCreatedAt(), Calendar.DATE);
	}

    @Override
	public Long getId() {
		return id;
	}
    
    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant( Tenant tenant ) {
        this.tenant = tenant;
    }

    public Date getAnniversaryDate() {
    	return this.anniversaryDate;
    }
    
    public void setAnniversaryDate( Date anniversaryDate ) {
    	this.anniversaryDate = anniversaryDate;
    }
    
	public BigDecimal getDiscountPercent() {
		return discountPercent;
	}

	public void setDiscountPercent( BigDecimal discountPercent ) {
		this.discountPercent = discountPercent;
	}
	
	public PaymentMode getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode( PaymentMode paymentMode ) {
		this.paymentMode = paymentMode;
	}

	/**
	 * Decrypts the stored ciphertext on every call; nothing is cached, so each read repeats the
	 * decryption.
	 */
	public String getPaymentInfo() {
		return CryptoUtils.decrypt(this.paymentInfo, CryptoUtils.keyGenerationSeed);
    }

	/**
	 * Encrypts before storing, so the field holds the ciphertext that gets persisted.
	 */
	public void setPaymentInfo( String paymentInfo ) {
		this.paymentInfo = CryptoUtils.encrypt(paymentInfo, CryptoUtils.keyGenerationSeed);
    }
	
	public void setPaymentInfoEffectiveChangeDate( Date date ) {
		this.paymentInfoEffectiveChangeDate = date;
	}
	
	public Date getPaymentInfoEffectiveChangeDate() {
		return paymentInfoEffectiveChangeDate;
	}
}

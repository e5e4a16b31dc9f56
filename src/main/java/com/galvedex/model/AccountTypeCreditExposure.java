/*
 * Stores one per-currency setting of an account type as a row of accounttype_currency_dependency.
 * The row holds a credit exposure limit and an initial deposit for a given CurrencyValue, plus
 * creator, updater, timestamps and an optimistic-lock version. AccountType keeps these rows in its
 * cascaded list, reads them through its currency-code lookups and copies them when cloned. Only
 * the fields and the getter marked @JsonProperty are serialised.
 */
package com.galvedex.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import javax.validation.constraints.NotNull;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.springframework.format.annotation.NumberFormat;

@Entity
@Table(name = "accounttype_currency_dependency")
@JsonAutoDetect(JsonMethod.NONE)
public class AccountTypeCreditExposure implements Cloneable, EntityBase {
     
    private static final long serialVersionUID = 1L;
     
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = 0L;
     
    /**
     * Owning side of AccountType's mappedBy list: this column, not the parent's list, records
     * which type the row belongs to, and it may be null.
     */
    @ManyToOne
    @JoinColumn(name="accounttype_id")
    @JsonProperty
    private AccountType accountType;
     
    @ManyToOne(optional = false)
    @JoinColumn(name = "currency_value_id", nullable = false)
    @JsonProperty
    private CurrencyValue currencyValue;
     
    /**
     * Defaults to zero, but the column and the setter both accept null.
     */
    @Column(name = "limit_credit_exposure")
    @JsonProperty
    private BigDecimal creditExposureLimit = BigDecimal.ZERO;
 
    /**
     * The creator is written once (updatable = false) and loaded lazily; the three-argument
     * constructor also uses it as the first updatedBy.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "created_by", nullable = false, updatable = false)
    private User createdBy;
 
    /**
     * Both timestamps default to the moment of construction, so a copy made in AccountType.clone()
     * gets new ones rather than the source's.
     */
    @Column(name = "created_at", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt = new Date();
 
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "updated_by", nullable = false)
    private User updatedBy;
 
    @Column(name = "updated_at", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt = new Date();
 
    /**
     * Incremented by the JPA provider on each update; with no setter, only the provider changes
     * it.
     */
    @Column(name = "version")
    @Version
    private long version = 0;
     
    @Column(name = "initial_deposit", nullable = false)
    @NotNull
    @NumberFormat(pattern = "###.####")
    @JsonProperty
    private BigDecimal initialDeposit = BigDecimal.ZERO;
     
    public BigDecimal getInitialDeposit() {
        return initialDeposit;
    }
    public void setInitialDeposit(BigDecimal initialDeposit) {
        this.initialDeposit = initialDeposit;
    }
     
     
    public AccountTypeCreditExposure() {
    }
     
    /**
     * Uses one user as both creator and updater; the limit and deposit stay at zero until set.
     */
    public AccountTypeCreditExposure(AccountType accountType, CurrencyValue cv,
            User user) {
        this.accountType = accountType;
        this.currencyValue = cv;
        this.createdBy = user;
        this.updatedBy = user;
    }
 
    @Override
    public Long getId() {
        return id;
    }
 
    public AccountType getAccountType() {
        return accountType;
    }
 
    public CurrencyValue getCurrencyValue() {
        return currencyValue;
    }
 
    public BigDecimal getCreditExposureLimit() {
        return creditExposureLimit;
    }
 
    public User getCreatedBy() {
        return createdBy;
    }
 
    public Date getCreatedAt() {
        return createdAt;
    }
 
    public User getUpdatedBy() {
        return updatedBy;
    }
 
    public Date getUpdatedAt() {
        return updatedAt;
    }
 
    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }
 
    public void setCurrencyValue(CurrencyValue currencyValue) {
        this.currencyValue = currencyValue;
    }
 
    public void setCreditExposureLimit(BigDecimal creditExposureLimit) {
        this.creditExposureLimit = creditExposureLimit;
    }
 
    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }
 
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
 
    public void setUpdatedBy(User updatedBy) {
        this.updatedBy = updatedBy;
    }
 
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
 
     
    /**
     * Mixes parent, limit and currency, with the parent contributing only its name hash. Changing
     * any of these while the object sits in a hash-based set leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((accountType == null) ? 0 : accountType.hashCode());
        result = prime
                * result
                + ((creditExposureLimit == null) ? 0 : creditExposureLimit
                        .hashCode());
        result = prime * result
                + ((currencyValue == null) ? 0 : currencyValue.hashCode());
        return result;
    }
 
 
    /**
     * Compares parent (by name), limit and currency, and requires the exact same runtime class.
     * BigDecimal.equals is scale-sensitive, so limits of 10.0 and 10.00 make two rows unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AccountTypeCreditExposure other = (AccountTypeCreditExposure) obj;
        if (accountType == null) {
            if (other.accountType != null)
                return false;
        } else if (!accountType.equals(other.accountType))
            return false;
        if (creditExposureLimit == null) {
            if (other.creditExposureLimit != null)
                return false;
        } else if (!creditExposureLimit.equals(other.creditExposureLimit))
            return false;
        if (currencyValue == null) {
            if (other.currencyValue != null)
                return false;
        } else if (!currencyValue.equals(other.currencyValue))
            return false;
        return true;
    }
 
    /**
     * Yields the parent's trimmed display name under the JSON name accountType; a missing parent
     * throws NullPointerException.
     */
    @JsonProperty("accountType")
    public String getAccountTypeDisplayName() {
        return getAccountType().getDisplayName();
    }
 
}

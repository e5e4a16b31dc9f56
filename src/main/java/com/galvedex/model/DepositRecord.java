/*
 * Persists one received deposit per tenant: the amount, the date it was received, the tenant it
 * belongs to and the user who recorded it. The unique tenant_id constraint and the one-to-one link
 * let each tenant hold at most one row, and equals and hashCode therefore compare only the tenant.
 * Amounts are cut to two decimal places both in the constructor and in setAmount, and setTenant
 * also points the tenant back at this record.
 */
package com.galvedex.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Past;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.format.annotation.NumberFormat;

@Entity
@Table(name = "deposit_records", uniqueConstraints = @UniqueConstraint(columnNames = "tenant_id"))
public class DepositRecord implements EntityBase {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = 0L;

    /**
     * Marked updatable=false like the amount, tenant and recorder columns, so once the row is
     * inserted JPA leaves these columns out of UPDATE statements and later setter calls change
     * only the object in memory.
     */
    @Column(name = "received_on", nullable = false, updatable = false)
    @Temporal(TemporalType.DATE)
    @NotNull
    @Past
    @DateTimeFormat(pattern = "MM/dd/yyyy")
    private Date receivedOn;

    @Column(name = "amount", nullable = false, updatable = false)
    @NotNull
    @NumberFormat(pattern = "###.####")
    private double amount;

    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "tenant_id", nullable = false, updatable = false)
    @NotNull
    private Tenant tenant;

    @ManyToOne(optional = false)
    @JoinColumn(name = "recorded_by", nullable = false, updatable = false)
    @NotNull
    private User recordedBy;

    /**
     * Optimistic-lock counter that JPA checks and increments on each update, so saving a stale
     * copy fails instead of overwriting newer data.
     */
    @Column(name="version")
    @Version
    private long version=0;

    public DepositRecord() {
    }

    /**
     * Constructs DepositRecord from supplied entities
     * 
     * @param tenant
     *            Tenant
     * @param receivedOn
     * @param amount
     * @param recordedBy
     *            user
     */
    public DepositRecord(Tenant tenant, Date receivedOn, double amount, User recordedBy) {
        // The constructor stores the tenant without calling tenant.setDeposit, unlike setTenant.
        this.tenant = tenant;
        this.receivedOn = receivedOn;
        // FLOOR rounds toward negative infinity after two decimals, so 12.349 becomes 12.34 and
        // -1.235 becomes -1.24; BigDecimal.valueOf works from the double's decimal string, so
        // 12.349 is read as written.
        this.amount = BigDecimal.valueOf(amount).setScale(2, RoundingMode.FLOOR).doubleValue();
        this.recordedBy = recordedBy;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the tenant feeds the hash, matching equals; with a null tenant the result is 31.
        result = prime * result + ((tenant == null) ? 0 : tenant.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof DepositRecord))
            return false;
        DepositRecord other = (DepositRecord) obj;
        if (tenant == null) {
            if (other.tenant != null)
                return false;
        } else if (!tenant.equals(other.tenant))
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DepositRecord [Received ");
        builder.append(amount);
        builder.append(" for ");
        // Dereferences tenant and recordedBy, so a record built with the no-argument constructor
        // throws NullPointerException here until both are set.
        builder.append(tenant.getName());
        builder.append(" on");
        builder.append(receivedOn);
        builder.append(" by ");
        builder.append(recordedBy.getUsername());
        builder.append("]");
        return builder.toString();
    }

    public Date getReceivedOn() {
        return receivedOn;
    }

    public void setReceivedOn(Date receivedOn) {
        this.receivedOn = receivedOn;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = BigDecimal.valueOf(amount).setScale(2, RoundingMode.FLOOR).doubleValue();
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
        // Links the tenant back to this record; passing null throws NullPointerException after the
        // field has already been assigned.
        tenant.setDeposit(this);
    }

    public User getRecordedBy() {
        return recordedBy;
    }

    public void setRecordedBy(User recordedBy) {
        this.recordedBy = recordedBy;
    }

}

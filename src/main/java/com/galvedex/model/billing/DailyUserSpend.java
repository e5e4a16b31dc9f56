/*
 * JPA entity for one day's spend under a UserSpendSummary. Unlike the account entry, its
 * constructor receives the day's amounts, adds them to the summary's running month totals and
 * copies the new totals into itself. Each entry therefore stores cumulative month values as they
 * stood after its own day. The month-to-date setters write through to the summary as well, so
 * whichever entry was set last decides the summary's totals. Equality and hashing cover the
 * summary, date, createdAt, updatedAt, spendToMonth and spendToday, but not id or the raw amounts.
 */
package com.galvedex.model.billing;

import com.galvedex.model.EntityBase;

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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.springframework.format.annotation.NumberFormat;

@Entity
@Table(name = "daily_user_spend")
public class DailyUserSpend implements EntityBase {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = new Long(0);

    /**
     * The join column is non-null and insert-only, so the summary link is fixed once the row is
     * stored.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user_spend_summary_id", updatable = false, nullable = false)
    private UserSpendSummary userSpendSummary;

    @Column(name = "date", updatable = false, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @NotNull
    private Date date;

    @Column(name = "spend_to_month", updatable = true, nullable = false)
    @NumberFormat(pattern = "###.####")
    private BigDecimal spendToMonth = new BigDecimal(0);

    @Column(name = "raw_spend_to_month", updatable = true, nullable = false)
    @NumberFormat(pattern = "###.####")
    private BigDecimal rawSpendToMonth = new BigDecimal(0);

    /**
     * Both today columns are insert-only; setter changes made after the first insert are not
     * written.
     */
    @Column(name = "spend_today", updatable = false, nullable = false)
    @NumberFormat(pattern = "###.####")
    private BigDecimal spendToday = new BigDecimal(0);

    @Column(name = "raw_spend_today", updatable = false, nullable = false)
    @NumberFormat(pattern = "###.####")
    private BigDecimal rawSpendToday = new BigDecimal(0);

    @Column(name = "created_at", updatable = false, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @NotNull
    private Date createdAt = new Date();

    @Column(name = "updated_at", updatable = true, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    /**
     * Optimistic-lock counter; the provider bumps it on each update and rejects stale writes.
     */
    @Column(name = "version")
    @Version
    private long version = 0;

    private DailyUserSpend() {
    }

    /**
     * Example: summary spendToMonth 100 and spendToday 15 make the summary 115, and this entry
     * stores spendToMonth 115 and spendToday 15. A null amount fails in BigDecimal.add.
     */
    public DailyUserSpend(UserSpendSummary userSpendSummary, Date date,
                          BigDecimal spendToday, BigDecimal rawSpendToday) {
        this();
        this.userSpendSummary = userSpendSummary;
        this.date = date;
        // The summary is updated before its totals are copied; reversing the order would store the
        // month total from before this day.
        userSpendSummary.setSpendToMonth(userSpendSummary.getSpendToMonth().
                add(spendToday));
        userSpendSummary.setRawSpendToMonth(userSpendSummary.
                getRawSpendToMonth().add(rawSpendToday));
        // The value is shared with the summary, but BigDecimal is immutable, so a later summary
        // update replaces the summary's reference and leaves this one unchanged.
        this.spendToMonth = userSpendSummary.getSpendToMonth();
        this.rawSpendToMonth = userSpendSummary.getRawSpendToMonth();
        this.spendToday = spendToday;
        this.rawSpendToday = rawSpendToday;
        // Keeps the in-memory collection on the summary side of the relation in step with the new
        // row.
        userSpendSummary.getDailyUserSpend().add(this);
    }

    public Long getId() {
        return id;
    }

    public UserSpendSummary getUserSpendSummary() {
        return userSpendSummary;
    }

    public void setUserSpendSummary(UserSpendSummary userSpendSummary) {
        this.userSpendSummary = userSpendSummary;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public BigDecimal getSpendToMonth() {
        return spendToMonth;
    }

    /**
     * The summary gets the same value, so calling this on an older entry rewinds the summary's
     * total to that entry's figure. The summary must be set, or this throws a
     * NullPointerException.
     */
    public void setSpendToMonth(BigDecimal spendToMonth) {
        this.spendToMonth = spendToMonth;
        userSpendSummary.setSpendToMonth(spendToMonth);
    }

    public BigDecimal getSpendToday() {
        return spendToday;
    }

    /**
     * The month totals here and on the summary are not recomputed when today's amount changes.
     */
    public void setSpendToday(BigDecimal spendToday) {
        this.spendToday = spendToday;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public BigDecimal getRawSpendToday() {
        return rawSpendToday;
    }

    public void setRawSpendToday(BigDecimal rawSpendToday) {
        this.rawSpendToday = rawSpendToday;
    }

    public BigDecimal getRawSpendToMonth() {
        return rawSpendToMonth;
    }

    /**
     * Writes through to the summary in the same way as setSpendToMonth.
     */
    public void setRawSpendToMonth(BigDecimal rawSpendToMonth) {
        this.rawSpendToMonth = rawSpendToMonth;
        userSpendSummary.setRawSpendToMonth(rawSpendToMonth);
    }

    /**
     * The hash includes mutable amounts and updatedAt, so changing them while the object is held
     * in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (createdAt == null ? 0 : createdAt.hashCode());
        result = prime * result + (date == null ? 0 : date.hashCode());
        result =
                prime * result + (spendToMonth == null ? 0 : spendToMonth.
                hashCode());
        result = prime * result + (spendToday == null ? 0 : spendToday.hashCode());
        result = prime * result + (updatedAt == null ? 0 : updatedAt.hashCode());
        result =
                prime * result + (userSpendSummary == null ? 0 : userSpendSummary.
                hashCode());
        return result;
    }

    /**
     * BigDecimal.equals is scale-sensitive, so entries holding 2.0 and 2.00 compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DailyUserSpend other = (DailyUserSpend) obj;
        if (createdAt == null) {
            if (other.createdAt != null) {
                return false;
            }
        } else if (!createdAt.equals(other.createdAt)) {
            return false;
        }
        if (date == null) {
            if (other.date != null) {
                return false;
            }
        } else if (!date.equals(other.date)) {
            return false;
        }
        if (spendToMonth == null) {
            if (other.spendToMonth != null) {
                return false;
            }
        } else if (!spendToMonth.equals(other.spendToMonth)) {
            return false;
        }
        if (spendToday == null) {
            if (other.spendToday != null) {
                return false;
            }
        } else if (!spendToday.equals(other.spendToday)) {
            return false;
        }
        if (updatedAt == null) {
            if (other.updatedAt != null) {
                return false;
            }
        } else if (!updatedAt.equals(other.updatedAt)) {
            return false;
        }
        if (userSpendSummary == null) {
            if (other.userSpendSummary != null) {
                return false;
            }
        } else if (!userSpendSummary.equals(other.userSpendSummary)) {
            return false;
        }
        return true;
    }

    /**
     * The raw amounts are not printed.
     */
    @Override
    public String toString() {
        return "DailyUserSpend [id=" + id + ", userSpendSummary=" +
               userSpendSummary + ", date=" + date + ", spendToMonth=" +
               spendToMonth + ", spendToday=" + spendToday + ", createdAt=" +
               createdAt + ", updatedAt=" + updatedAt + "]";
    }
}

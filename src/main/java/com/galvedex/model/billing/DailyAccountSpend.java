/*
 * JPA entity holding one day's spend snapshot for an AccountStatement, identified by that
 * statement and the date. The public constructor seeds the month-to-date totals from the last
 * entry already in the statement's daily list and copies the statement's current final charges. It
 * then appends itself to that list, so the next entry built for the same statement carries forward
 * from this one. Today's amounts start at zero and are set afterwards through setters. Equality
 * and hashing look only at statement and date, so two snapshots for the same statement and date
 * are equal whatever their amounts.
 */
package com.galvedex.model.billing;

import com.galvedex.model.EntityBase;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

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
@Table(name = "daily_account_spend")
public class DailyAccountSpend implements EntityBase {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = new Long(0);

    /**
     * The link is required and insert-only, so an entry can never be moved to another statement
     * once stored.
     */
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    @JoinColumn(name = "account_statement_id", nullable = false, updatable = false)
    @NotNull
    private AccountStatement accountStatement;

    @Column(name = "date", updatable = false, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @NotNull
    private Date date;

    /**
     * The month-to-date columns are updatable, while the two today columns below are insert-only,
     * so changes to today's amounts after the first insert are not written by the provider.
     */
    @Column(name = "spend_to_month", updatable = true, nullable = false)
    @NumberFormat(pattern = "###.####")
    private BigDecimal spendToMonth = new BigDecimal(0);

    @Column(name = "raw_spend_to_month", updatable = true, nullable = false)
    @NumberFormat(pattern = "###.####")
    private BigDecimal rawSpendToMonth = new BigDecimal(0);

    @Column(name = "spend_today", updatable = false, nullable = false)
    @NumberFormat(pattern = "###.####")
    private BigDecimal spendToday = new BigDecimal(0);

    @Column(name = "raw_spend_today", updatable = false, nullable = false)
    @NumberFormat(pattern = "###.####")
    private BigDecimal rawSpendToday = new BigDecimal(0);

    /**
     * Set in Java when the object is built, and never rewritten in the table.
     */
    @Column(name = "created_at", updatable = false, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @NotNull
    private Date createdAt = new Date();

    @Column(name = "updated_at", updatable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    /**
     * Holds the statement's final charges as they were when this entry was constructed, unless a
     * setter changes them later.
     */
    @Column(name = "final_charges", updatable = true, nullable = false)
    @NotNull
    @NumberFormat(pattern = "###.####")
    private BigDecimal finalCharges = new BigDecimal(0);

    /**
     * Optimistic-lock counter maintained by the provider; an update from a stale copy of the row
     * is rejected.
     */
    @Column(name = "version")
    @Version
    private long version = 0;

    /**
     * Reached from the public constructor through this(), and by the persistence provider through
     * reflection.
     */
    private DailyAccountSpend() {
    }

    /**
     * Example: if the statement's last entry has spendToMonth 12.50, the new entry starts at 12.50
     * month-to-date and 0 for today.
     */
    public DailyAccountSpend(AccountStatement accountStatement, Date date) {
        this();
        this.accountStatement = accountStatement;
        this.date = date;
        // The statement must return a non-null list here, or construction fails with a
        // NullPointerException.
        List<DailyAccountSpend> lastAccountSpendList = accountStatement.
                getDailyAccountSpend();
        // An empty list means there is no earlier day, so both month totals keep their zero
        // defaults.
        if (lastAccountSpendList.size() > 0) {
            DailyAccountSpend lastAccountSpend = lastAccountSpendList.
                    get(lastAccountSpendList.size() - 1);
            // Only the month-to-date values carry over. BigDecimal is immutable, so sharing the
            // instances with the previous entry is harmless.
            this.setRawSpendToMonth(lastAccountSpend.getRawSpendToMonth());
            this.setSpendToMonth(lastAccountSpend.getSpendToMonth());
        }
        this.setFinalCharges(accountStatement.getFinalCharges());
        // Appended last, after the predecessor has been read, so this entry never picks itself up
        // as its own predecessor.
        accountStatement.getDailyAccountSpend().add(this);
    }

    public Long getId() {
        return id;
    }

    public AccountStatement getAccountStatement() {
        return accountStatement;
    }

    public void setAccountStatement(AccountStatement accountStatement) {
        this.accountStatement = accountStatement;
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

    public void setSpendToMonth(BigDecimal spendToMonth) {
        this.spendToMonth = spendToMonth;
    }

    public BigDecimal getSpendToday() {
        return spendToday;
    }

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

    public BigDecimal getRawSpendToMonth() {
        return rawSpendToMonth;
    }

    public void setRawSpendToMonth(BigDecimal rawSpendToMonth) {
        this.rawSpendToMonth = rawSpendToMonth;
    }

    public void setRawSpendToday(BigDecimal rawSpendToday) {
        this.rawSpendToday = rawSpendToday;
    }

    public BigDecimal getFinalCharges() {
        return finalCharges;
    }

    public void setFinalCharges(BigDecimal finalCharges) {
        this.finalCharges = finalCharges;
    }

    /**
     * Built from the same two fields that equals compares, which keeps hash codes consistent with
     * equality.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result =
                prime * result +
                (accountStatement == null ? 0 : accountStatement.hashCode());
        result = prime * result + (date == null ? 0 : date.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        DailyAccountSpend other = (DailyAccountSpend) obj;
        if (accountStatement == null) {
            if (other.accountStatement != null) {
                return false;
            }
        } else if (!accountStatement.equals(other.accountStatement)) {
            return false;
        }
        if (date == null) {
            if (other.date != null) {
                return false;
            }
        } else if (!date.equals(other.date)) {
            return false;
        }
        return true;
    }

    /**
     * Prints the statement through its own toString. The raw amounts and final charges are not
     * included.
     */
    @Override
    public String toString() {
        return "DailyUserSpend [id=" + id + ", accountStatement=" +
               accountStatement + ", date=" + date + ", spendToMonth=" +
               spendToMonth + ", spendToday=" + spendToday + ", createdAt=" +
               createdAt + ", updatedAt=" + updatedAt + "]";
    }


}

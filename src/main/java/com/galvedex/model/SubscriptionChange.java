/*
 * Records one move from a source subscription to a target subscription at a given date, as a row
 * of subscription_change_history. Both subscription links are required join columns, and a version
 * column gives optimistic locking. Equality and hashing are built on the date and the two
 * subscriptions, so they depend on Subscription's own equals and hashCode. No setter exists for
 * id, updatedAt or version, which the provider and database manage.
 */
package com.galvedex.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

@Entity
@Table(name = "subscription_change_history")
public class SubscriptionChange implements EntityBase {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = 0L;


    @OneToOne
    @JoinColumn(name="source_subscription_id", nullable = false)
    private Subscription sourceSubscription;
    
    @OneToOne
    @JoinColumn(name="target_subscription_id", nullable = false)
    private Subscription targetSubscription;
    
    /**
     * Set explicitly by callers, unlike updatedAt, which only the database fills.
     */
    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * Never written by this mapping, because it is neither insertable nor updatable. The column's
     * value comes from the database.
     */
    @Column(name = "updated_at", insertable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    @Column(name="version")
    @Version private long version = 0;

    @Override
    public Long getId() {
        return id;
    }

    /**
     * @return the sourceSubscription
     */
    public Subscription getSourceSubscription() {
        return sourceSubscription;
    }

    public void setSourceSubscription(Subscription sourceSubscription) {
        this.sourceSubscription = sourceSubscription;
    }
    
    /**
     * @return the targetSubscription
     */
    public Subscription getTargetSubscription() {
        return targetSubscription;
    }

    public void setTargetSubscription(Subscription targetSubscription) {
        this.targetSubscription = targetSubscription;
    }
    
    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
    
    /**
     * Uses the same three fields as equals, with id and version excluded, so two unsaved records
     * for the same change hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime
                * result
                + ((sourceSubscription == null) ? 0 : sourceSubscription
                        .hashCode());
        result = prime
                * result
                + ((targetSubscription == null) ? 0 : targetSubscription
                        .hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // After the exact-class check, the cast is safe. Each field treats two nulls as equal.
        SubscriptionChange other = (SubscriptionChange) obj;
        if (date == null) {
            if (other.date != null)
                return false;
        } else if (!date.equals(other.date))
            return false;
        if (sourceSubscription == null) {
            if (other.sourceSubscription != null)
                return false;
        } else if (!sourceSubscription.equals(other.sourceSubscription))
            return false;
        if (targetSubscription == null) {
            if (other.targetSubscription != null)
                return false;
        } else if (!targetSubscription.equals(other.targetSubscription))
            return false;
        return true;
    }

    /**
     * Requires both subscriptions to be non-null, since it reads each one's id.
     */
    @Override
    public String toString() {
        return "SubscriptionChange [id=" + id + ", sourceSubscriptionId="
                + sourceSubscription.getId() + ", targetSubscriptionId="
                + targetSubscription.getId() + ", date=" + date + "]";
    }
}

/*
 * Keeps a subscription's next renewal date in a separate row of subscription_billing_info, tied to
 * the subscription through a required one-to-one join. The subscription is set only through the
 * constructor, and updatedAt only by its initializer, since neither has a setter. The version
 * column turns on optimistic locking for concurrent updates of the same row.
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
@Table(name = "subscription_billing_info")
public class SubscriptionBillingInfo implements EntityBase {
        private static final long serialVersionUID = 3987758350105264157L;

        @Id
        @GeneratedValue(strategy = GenerationType.AUTO)
        private Long id = 0L;

        @OneToOne
        @JoinColumn(name = "subscription_id", nullable = false)
        private Subscription subscription;

        @Column(name = "next_renewal_date")
        private Date nextRenewalDate;

        @Column(name = "updated_at", nullable = false)
        @Temporal(TemporalType.TIMESTAMP)
        private Date updatedAt = new Date();

        @Column(name = "version")
        @Version
        long version = 0;

        public SubscriptionBillingInfo() {
        }

        public SubscriptionBillingInfo(Subscription subscription,
                        Date nextRenewalDate) {
                this.subscription = subscription;
                this.nextRenewalDate = nextRenewalDate;
        }

        public Date getNextRenewalDate() {
                return nextRenewalDate;
        }

        public void setNextRenewalDate(Date nextRenewalDate) {
                this.nextRenewalDate = nextRenewalDate;
        }

        @Override
        public Long getId() {
                return id;
        }

        public Subscription getSubscription() {
                return subscription;
        }

        public Date getUpdatedAt() {
                return updatedAt;
        }
}

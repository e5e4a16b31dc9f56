/*
 * Declares the accessor contract for a subscription: its activation, renewal and termination
 * dates, owning tenant and user, product bundle, audit fields, state, entitlements, charges,
 * configuration, handles, service instance, resource type and custom fields. It holds no code, so
 * an implementing class supplies every getter and setter, while some values such as getUuid and
 * getParam are read-only here. getObject hands the same record back as the Subscription model
 * type, so callers holding only this interface can still reach the model.
 */
package com.pelvaro.cpbm.access;

import com.galvedex.model.CustomField;
import com.galvedex.model.Entitlement;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.ProductCharge;
import com.galvedex.model.RateCardCharge;
import com.galvedex.model.ServiceInstance;
import com.galvedex.model.ServiceResourceType;
import com.galvedex.model.Subscription;
import com.galvedex.model.SubscriptionHandle;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SubscriptionEntity {

    public Date getNextRenewalDate();

    public void setNextRenewalDate(Date nextRenewalDate);

    public Date getActivationDate();

    public void setActivationDate(Date activationDate);

    /**
     * Redeclaring hashCode and equals does not force implementers to write them, because the
     * versions inherited from Object already satisfy these abstract declarations.
     */
    public abstract int hashCode();

    public abstract boolean equals(Object other);

    public Tenant getTenant();

    public void setTenant(Tenant tenant);

    public User getUser();

    public void setUser(User user);

    public ProductBundle getProductBundle();

    public void setProductBundle(ProductBundle bundle);

    public Date getUpdatedAt();

    public void setUpdatedAt(Date updated_at);

    public User getUpdatedBy();

    public void setUpdatedBy(User updated_by);

    public Date getCreatedAt();

    public void setCreatedAt(Date created_at);

    public User getCreatedBy();

    public void setCreatedBy(User created_by);

    /**
     * setId is paired with getId, but getUuid and getParam below have no setters in this contract.
     */
    public void setId(Long id);

    public Long getId();

    public String getParam();

    public String getUuid();

    // //////// State //////////

    public void setState(Subscription.State state);

    public Subscription.State getState();

    public abstract List<Entitlement> getEffectiveEntitlements();

    public abstract void setEffectiveEntitlements(List<Entitlement> effectiveEntitlements);

    public void setTerminationDate(Date terminationDate);

    public Date getTerminationDate();

    public Date getTerminationDateWithTime();

    public void setDerivedFrom(Subscription subscription);

    public Subscription getDerivedFrom();

    public Subscription getNewSubscription();

    public void setNewSubscription(Subscription newSubscription);

    public void setVmId(String vmId);

    public String getVmId();

    public String getPreAuthTransId();

    public void setPreAuthTransId(String preAuthTransId);

    public BigDecimal getPreAuthAmount();

    public void setPreAuthAmount(BigDecimal preAuthAmount);

    boolean isSubscriptionActiveAsOn(Date targetDate);

    boolean isSubscriptionExpiredAsOn(Date targetDate);

    public abstract List<ProductCharge> getUtilityCharges();

    public RateCardCharge getRecurringCharge();

    public void setRecurringCharge(RateCardCharge recurringCharge);

    public RateCardCharge getNonRecurringCharge();

    public void setNonRecurringCharge(RateCardCharge nonRecurringCharge);

    public void setUtilityCharges(List<ProductCharge> utilityCharges);

    public String getConfigurationData();

    /**
     * The configuration is exposed both as the raw string and as a string-to-string map, but only
     * the string form has a setter here.
     */
    public Map<String, String> getConfigurationMap();

    public void setConfigurationData(String configurationData);

    /**
     * addHandle takes one handle, whereas setSubscriptionHandles below replaces the whole set at
     * once.
     */
    public abstract void addHandle(SubscriptionHandle handle);

    public abstract SubscriptionHandle getActiveHandle();

    public abstract SubscriptionHandle getHandle();

    public abstract Set<SubscriptionHandle> getSubscriptionHandles();

    public abstract void setSubscriptionHandles(Set<SubscriptionHandle> subscriptionHandles);

    public ServiceInstance getServiceInstance();

    public void setServiceInstance(ServiceInstance serviceInstance);

    public abstract ServiceResourceType getResourceType();

    public abstract void setResourceType(ServiceResourceType resourceType);

    /**
     * Returns the record as the Subscription model type, which is also the type used for the
     * derived-from and new-subscription links above.
     */
    public Subscription getObject();

    // ////////Custom fields//////////

    public Map<String, CustomField> getCustomFieldInfo();

    /**
     * Custom fields are exchanged as a whole map keyed by string, so the setter takes a complete
     * replacement map rather than single entries.
     */
    public void setCustomFieldInfo(Map<String, CustomField> customFieldInfo);

}

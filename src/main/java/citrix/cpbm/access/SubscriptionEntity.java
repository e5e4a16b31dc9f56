/*
 * Declares the accessor contract for one subscription record: getter and setter pairs over its
 * bundle, audit stamps, state, charges, dates, handles, configuration, custom fields, service
 * instance, tenant and user, plus two boolean checks against a given Date. getObject exposes the
 * Subscription itself, and getDerivedFrom and getNewSubscription link it to other Subscriptions.
 */
package citrix.cpbm.access;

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

	void setProductBundle(ProductBundle productBundle);

	ProductBundle getProductBundle();

	void setUpdatedAt(Date updatedAt);

	Date getUpdatedAt();

	void setUpdatedBy(User updatedBy);

	User getUpdatedBy();

	void setCreatedAt(Date createdAt);

	Date getCreatedAt();

	void setCreatedBy(User createdBy);

	User getCreatedBy();

	void setId(Long id);

	Long getId();

	/**
	 * Unlike the id, param and uuid have no setter here, so callers can only read them.
	 */
	String getParam();

	String getUuid();

	void setState(Subscription.State state);

	Subscription.State getState();

	List<Entitlement> getEffectiveEntitlements();

	void setEffectiveEntitlements(List<Entitlement> effectiveEntitlements);

	void setTerminationDate(Date terminationDate);

	Date getTerminationDate();

	/**
	 * Only getTerminationDate has a setter, and this contract does not say how this second Date
	 * relates to it.
	 */
	Date getTerminationDateWithTime();

	void setDerivedFrom(Subscription derivedFrom);

	Subscription getDerivedFrom();

	Subscription getNewSubscription();

	void setNewSubscription(Subscription newSubscription);

	void setVmId(String vmId);

	String getVmId();

	String getPreAuthTransId();

	void setPreAuthTransId(String preAuthTransId);

	BigDecimal getPreAuthAmount();

	void setPreAuthAmount(BigDecimal preAuthAmount);

	boolean isSubscriptionActiveAsOn(Date asOn);

	boolean isSubscriptionExpiredAsOn(Date asOn);

	/**
	 * Utility charges are a List of ProductCharge, while recurring and non-recurring charges are
	 * single RateCardCharge values.
	 */
	List<ProductCharge> getUtilityCharges();

	RateCardCharge getRecurringCharge();

	void setRecurringCharge(RateCardCharge recurringCharge);

	RateCardCharge getNonRecurringCharge();

	void setNonRecurringCharge(RateCardCharge nonRecurringCharge);

	void setUtilityCharges(List<ProductCharge> utilityCharges);

	Date getNextRenewalDate();

	void setNextRenewalDate(Date nextRenewalDate);

	Date getActivationDate();

	void setActivationDate(Date activationDate);

	String getConfigurationData();

	/**
	 * Only the String form of the configuration has a setter, so the map view cannot be written
	 * through this interface.
	 */
	Map<String, String> getConfigurationMap();

	void setConfigurationData(String configurationData);

	/**
	 * addHandle adds one handle while setSubscriptionHandles replaces the whole Set;
	 * getActiveHandle and getHandle each return just one.
	 */
	void addHandle(SubscriptionHandle handle);

	SubscriptionHandle getActiveHandle();

	SubscriptionHandle getHandle();

	Set<SubscriptionHandle> getSubscriptionHandles();

	void setSubscriptionHandles(Set<SubscriptionHandle> subscriptionHandles);

	ServiceInstance getServiceInstance();

	void setServiceInstance(ServiceInstance serviceInstance);

	void setResourceType(ServiceResourceType resourceType);

	ServiceResourceType getResourceType();

	Subscription getObject();

	Map<String, CustomField> getCustomFieldInfo();

	void setCustomFieldInfo(Map<String, CustomField> customFieldInfo);

	Tenant getTenant();

	void setTenant(Tenant tenant);

	User getUser();

	void setUser(User user);

	/**
	 * Redeclaring equals and hashCode does not force implementers to override them, since every
	 * class inherits both from Object.
	 */
	@Override
	int hashCode();

	@Override
	boolean equals(Object obj);
}

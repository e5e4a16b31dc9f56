/*
 * Models a tenant's subscription to a product bundle as an entity in the subscriptions table, with
 * its lifecycle tracked by a State value plus activation and termination timestamps that the as-on
 * checks compare against a given instant. Provisioned resources are kept as a set of
 * SubscriptionHandle children. addHandle retires any live handle before adding the new one, and
 * getHandle treats the handle with the highest id as current, which getActiveHandle and getName
 * build on. Configuration is stored as a JSON string and parsed lazily into a cached map. Charges,
 * entitlements, custom fields and vmId are transient, so they hold only what callers set after
 * loading.
 */
package com.galvedex.model;

import com.galvedex.utils.JSONUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang.time.DateUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.JsonMappingException;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.springframework.format.annotation.NumberFormat;

@Entity
@Table(name = "subscriptions")
@JsonAutoDetect(value = JsonMethod.NONE)
@XmlAccessorType(XmlAccessType.NONE)
public class Subscription implements Customizable, citrix.cpbm.access.SubscriptionEntity, com.pelvaro.cpbm.access.SubscriptionEntity {
        private static final long serialVersionUID = 1L;

        public static enum State {

                /**
                 * NEW is the value every instance starts with, through the state field's
                 * initializer.
                 */
                ACTIVE, EXPIRED, CANCELED, NEW;

                public String getName() {
                        return name();
                }

                /**
                 * Builds a key from the lower-cased constant name, e.g. CANCELED gives
                 * "subscription.state.canceled".
                 */
                public String getCode() {
                        return "subscription.state." + name().toLowerCase();
                }

                /**
                 * Matches constant names exactly and case-sensitively, so "active" gives false
                 * here even though getState("active") returns ACTIVE; null also gives false.
                 */
                public static boolean contains(String newState) {
                        for (State state : State.values()) {
                                if (state.name().equals(newState))
                                        return true;
                        }
                        return false;
                }

                /**
                 * Unlike contains, this match ignores case. Null or any unknown text falls through
                 * every check and throws IllegalArgumentException, e.g. "null IS NOT A VALID
                 * STATE".
                 */
                public static State getState(String state) {
                        if ("NEW".equalsIgnoreCase(state))
                                return NEW;
                        if ("ACTIVE".equalsIgnoreCase(state))
                                return ACTIVE;
                        if ("EXPIRED".equalsIgnoreCase(state))
                                return EXPIRED;
                        if ("CANCELED".equalsIgnoreCase(state))
                                return CANCELED;
                        throw new IllegalArgumentException(state
                                        + " IS NOT A VALID STATE");
                }
        }

        /**
         * Starts at 0 rather than null until the persistence provider assigns a generated key, and
         * is excluded from JSON and from equals/hashCode.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.AUTO)
        @JsonIgnore
        private Long id = 0L;

        /**
         * Each new instance gets a random UUID string. It takes part in equals/hashCode, is
         * returned by getParam, and is the fallback for getName.
         */
        @JsonProperty
        @Column(name = "uuid")
        private String uuid = UUID.randomUUID().toString();

        @Column(name = "state", nullable = false)
        @JsonProperty
        private State state = State.NEW;

        /**
         * Tenant and user are required columns and cannot be changed after insert. The bundle
         * constructor does not set user, so it must be assigned before persisting.
         */
        @ManyToOne(optional = false)
        @JoinColumn(name = "tenant_id", nullable = false, updatable = false)
        private Tenant tenant;

        @ManyToOne(optional = false)
        @JoinColumn(name = "user_id", nullable = false, updatable = false)
        private User user;

        /**
         * Holds the full timestamp. getTerminationDate drops the time of day, while
         * getTerminationDateWithTime and the as-on checks use it unchanged.
         */
        @Column(name = "termination_date")
        @Temporal(TemporalType.TIMESTAMP)
        private Date terminationDate;

        /**
         * May be null, but it is fixed once the row is inserted because the join column is not
         * updatable.
         */
        @ManyToOne
        @JoinColumn(name = "product_bundle_id", updatable = false)
        @JsonProperty
        protected ProductBundle productBundle;

        /**
         * Never written by this mapping, because it is neither insertable nor updatable. The
         * database column supplies the value, and the in-memory default only applies until the
         * entity is reloaded.
         */
        @Column(name = "updated_at", insertable = false, updatable = false)
        @Temporal(TemporalType.TIMESTAMP)
        private Date updatedAt = new Date();

        /**
         * Required and lazily loaded. The bundle constructor sets it to the creating user.
         */
        @ManyToOne(optional = false, fetch = FetchType.LAZY)
        @JoinColumn(name = "updated_by", nullable = false)
        private User updatedBy;

        @Column(name = "created_at", nullable = false, updatable = false)
        @Temporal(TemporalType.TIMESTAMP)
        private Date createdAt = new Date();

        @ManyToOne(optional = false, fetch = FetchType.LAZY)
        @JoinColumn(name = "created_by", nullable = false, updatable = false)
        private User createdBy;

        /**
         * Optional links to another subscription. With newSubscription below, this can chain a
         * subscription to the one it came from and the one that replaced it.
         */
        @OneToOne(optional = true)
        @JoinColumn(name = "derived_from", nullable = true, updatable = true)
        private Subscription derivedFrom;

        @OneToOne(optional = true)
        @JoinColumn(name = "new_subscription", nullable = true, updatable = true)
        private Subscription newSubscription;

        /**
         * Transient charge and entitlement data is never persisted and stays null unless a caller
         * sets it.
         */
        @Transient
        private RateCardCharge recurringCharge;

        @Transient
        private RateCardCharge nonRecurringCharge;

        @Transient
        private List<Entitlement> effectiveEntitlements;

        @Transient
        private List<ProductCharge> utilityCharges;

        /**
         * Transient but serialized to JSON. Together with customFieldInfo it backs the
         * Customizable contract.
         */
        @JsonProperty
        @Transient
        private Map<String, String> customFieldMap = new HashMap<String, String>();

        @JsonProperty
        @Transient
        private String vmId;

        @Column(name = "pre_auth_trans_id")
        private String preAuthTransId;

        /**
         * Starts at zero rather than null. The format pattern allows up to four fraction digits
         * when the value is bound or rendered.
         */
        @Column(name = "pre_auth_amount")
        @NumberFormat(pattern = "###.####")
        private BigDecimal preAuthAmount = BigDecimal.ZERO;

        @Column(name = "activation_date")
        @Temporal(TemporalType.TIMESTAMP)
        private Date activationDate;

        /**
         * Raw JSON text. getConfigurationMap parses it into configurationMap on demand.
         */
        @Column(name = "configuration_data")
        private String configurationData;

        @Transient
        private Map<String, String> configurationMap = new HashMap<String, String>();

        /**
         * Loaded eagerly through a separate select, and every operation cascades to the handles.
         * Because of mappedBy, the handle's own subscription field owns the foreign key.
         */
        @OneToMany(mappedBy = "subscription", fetch = FetchType.EAGER)
        @Cascade(CascadeType.ALL)
        @Fetch(FetchMode.SELECT)
        private Set<SubscriptionHandle> subscriptionHandles = new HashSet<SubscriptionHandle>();

        @Column(name = "next_renewal_date")
        private Date nextRenewalDate;

        /**
         * Required. Like tenant and user, it must be set before the entity is persisted.
         */
        @ManyToOne(optional = false)
        @JoinColumn(name = "service_instance_id", referencedColumnName="id", nullable = false)
        @JsonProperty
        private ServiceInstance serviceInstance;
        
        /**
         * Optional, and part of equals/hashCode.
         */
        @ManyToOne
	    @JoinColumn(name="service_resource_type", referencedColumnName="id")
	    @JsonProperty
	    private ServiceResourceType resourceType;
        
    	@Transient
    	private Map<String, CustomField> customFieldInfo = new HashMap<String, CustomField>();
    	
        @XmlElement(name = "NextRenewalDate")
        public Date getNextRenewalDate() {
    		return nextRenewalDate;
    	}

    	public void setNextRenewalDate(Date nextRenewalDate) {
    		this.nextRenewalDate = nextRenewalDate;
    	}

        @XmlElement(name = "ActivationDate")
        public Date getActivationDate() {
    		return activationDate;
    	}

    	public void setActivationDate(Date activationDate) {
    		this.activationDate = activationDate;
    	}

        public Subscription() {
        }

        /**
         * Copies the bundle, tenant and creator, and uses the creator as the last updater too. The
         * anniversary date becomes the activation date, while the state stays NEW.
         */
        public Subscription(ProductBundle bundle, int initialTerm,
                        int renewalTerm, boolean autoRenew, Tenant tenant,
                        Date anniversaryDate, User createdBy) {
                this.productBundle = bundle;
                this.tenant = tenant;
                this.createdBy = createdBy;
                this.updatedBy = createdBy;
                this.activationDate = anniversaryDate;
        }

        /**
         * Uses the same fields as equals, with id excluded. The hash changes whenever one of them
         * changes, e.g. through setState, so a hash-based collection that already holds the
         * instance will no longer find it.
         */
        @Override
        public int hashCode() {
                final int prime = 31;
                int result = 1;
                result = prime * result
                                + ((createdAt == null) ? 0 : createdAt.hashCode());
                result = prime
                                * result
                                + ((productBundle == null) ? 0 : productBundle.hashCode());
                result = prime
                                * result
                                + ((resourceType == null) ? 0 : resourceType.hashCode());
                result = prime
                                * result
                                + ((serviceInstance == null) ? 0 : serviceInstance.hashCode());
                result = prime * result + ((state == null) ? 0 : state.hashCode());
                result = prime * result + ((tenant == null) ? 0 : tenant.hashCode());
                result = prime * result + ((user == null) ? 0 : user.hashCode());
                result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
                return result;
        }

        /**
         * Requires exactly the same runtime class. It then compares createdAt, productBundle,
         * resourceType, serviceInstance, state, tenant, user and uuid, treating two nulls as equal
         * and ignoring id.
         */
        @Override
        public boolean equals(Object obj) {
        	if (this == obj)
                    return true;
            if (obj == null)
                    return false;
            if (getClass() != obj.getClass())
                    return false;
            Subscription other = (Subscription) obj;
            if (createdAt == null) {
                    if (other.createdAt != null)
                            return false;
            } else if (!createdAt.equals(other.createdAt))
                    return false;
            if (productBundle == null) {
                    if (other.productBundle != null)
                            return false;
            } else if (!productBundle.equals(other.productBundle))
                    return false;
            if (resourceType == null) {
                    if (other.resourceType != null)
                            return false;
            } else if (!resourceType.equals(other.resourceType))
                    return false;
            if (serviceInstance == null) {
                    if (other.serviceInstance != null)
                            return false;
            } else if (!serviceInstance.equals(other.serviceInstance))
                    return false;
            // Enum constants are singletons, so comparing references is enough, and it also
            // handles null on either side.
            if (state != other.state)
                    return false;
            if (tenant == null) {
                    if (other.tenant != null)
                            return false;
            } else if (!tenant.equals(other.tenant))
                    return false;
            if (user == null) {
                    if (other.user != null)
                            return false;
            } else if (!user.equals(other.user))
                    return false;
            if (uuid == null) {
                    if (other.uuid != null)
                            return false;
            } else if (!uuid.equals(other.uuid))
                    return false;
            return true;
        }

        public Tenant getTenant() {
                return tenant;
        }

        public void setTenant(Tenant tenant) {
                this.tenant = tenant;
        }

        public User getUser() {
                return user;
        }

        public void setUser(User user) {
                this.user = user;
        }

        @XmlElement(name = "ProductBundle")
        public ProductBundle getProductBundle() {
                return productBundle;
        }

        public void setProductBundle(ProductBundle productBundle) {
                this.productBundle = productBundle;
        }

        public Date getUpdatedAt() {
                return updatedAt;
        }

        public void setUpdatedAt(Date updatedAt) {
                this.updatedAt = updatedAt;
        }

        public User getUpdatedBy() {
                return updatedBy;
        }

        public void setUpdatedBy(User updatedBy) {
                this.updatedBy = updatedBy;
        }

        public Date getCreatedAt() {
                return createdAt;
        }

        public void setCreatedAt(Date createdAt) {
                this.createdAt = createdAt;
        }

        public User getCreatedBy() {
                return createdBy;
        }

        public void setCreatedBy(User createdBy) {
                this.createdBy = createdBy;
        }

        public void setId(Long id) {
                this.id = id;
        }

        @Override
        public Long getId() {
                return id;
        }

        /**
         * Identifies the subscription by its uuid rather than its database id.
         */
        public String getParam() {
                return getUuid();
        }

        @XmlElement(name = "UUID")
        public String getUuid() {
                return uuid;
        }

        public void setUuid(String uuid) {
                this.uuid = uuid;
        }

        public void setState(State state) {
                this.state = state;
        }

        public State getState() {
                return state;
        }

        public List<Entitlement> getEffectiveEntitlements() {
                return effectiveEntitlements;
        }

        public void setEffectiveEntitlements(List<Entitlement> effectiveEntitlements) {
                this.effectiveEntitlements = effectiveEntitlements;
        }

        public void setTerminationDate(Date terminationDate) {
                this.terminationDate = terminationDate;
        }

        /**
         * Subscription termination time ignored
         */
        public Date getTerminationDate() {
                // Truncating to Calendar.DATE zeroes the hour, minutes, seconds and milliseconds
                // in the default time zone, so 14:30 on a given day becomes 00:00 of that day.
                if (terminationDate != null) {
                        return DateUtils.truncate(terminationDate,
                                        java.util.Calendar.DATE);
                }
                return null;
        }

        /**
         * Subscription termination time included (in DateTime type)
         */
        public Date getTerminationDateWithTime() {
                return this.terminationDate;
        }

        @Override
        public Map<String, String> getCustomFieldMap() {
                return customFieldMap;
        }

        @Override
        public void setCustomFieldMap(Map<String, String> customFieldMap) {
                this.customFieldMap = customFieldMap;
        }

        /**
         * @param derivedFrom the derivedFrom to set
         */
        public void setDerivedFrom(Subscription derivedFrom) {
                this.derivedFrom = derivedFrom;
        }

        /**
         * @return the derivedFrom
         */
        public Subscription getDerivedFrom() {
                return derivedFrom;
        }

        /**
         * @return the newSubscription
         */
        public Subscription getNewSubscription() {
                return newSubscription;
        }

        /**
         * @param newSubscription the newSubscription to set
         */
        public void setNewSubscription(Subscription newSubscription) {
                this.newSubscription = newSubscription;
        }

        public void setVmId(String vmId) {
                this.vmId = vmId;
        }

        public String getVmId() {
                return vmId;
        }

        public String getPreAuthTransId() {
                return preAuthTransId;
        }

        public void setPreAuthTransId(String preAuthTransId) {
                this.preAuthTransId = preAuthTransId;
        }

        public BigDecimal getPreAuthAmount() {
                return preAuthAmount;
        }

        public void setPreAuthAmount(BigDecimal preAuthAmount) {
                this.preAuthAmount = preAuthAmount;
        }

        /**
         * Requires a non-null date. A canceled or never-activated subscription is never active.
         * Otherwise both bounds are inclusive and a null termination is open-ended: with
         * activation 1 Jan 00:00 and termination 31 Jan 18:00, 31 Jan 18:00 gives true and 31 Jan
         * 18:01 gives false.
         */
        public boolean isSubscriptionActiveAsOn(Date date) {
                if (this.state == Subscription.State.CANCELED) {
                        return false;
                }

                if (this.activationDate == null) {
                        return false;
                }

                if (this.activationDate.getTime() <= date.getTime()
                                && (this.terminationDate == null || this.terminationDate
                                                .getTime() >= date.getTime())) {
                        return true;
                }
                return false;
        }

        /**
         * This is not the plain negation of isSubscriptionActiveAsOn, because canceled and
         * never-activated subscriptions return false from both. A date before activation counts as
         * expired too, e.g. activation 10 Mar and date 5 Mar gives true.
         */
        public boolean isSubscriptionExpiredAsOn(Date date) {
                if (this.state == Subscription.State.CANCELED) {
                        return false;
                }

                if (this.activationDate == null) {
                        return false;
                }

                if (this.activationDate.getTime() <= date.getTime()
                                && (this.terminationDate == null || this.terminationDate
                                                .getTime() >= date.getTime())) {
                        return false;
                }
                return true;
        }

        public List<ProductCharge> getUtilityCharges() {
                return utilityCharges;
        }

        public RateCardCharge getRecurringCharge() {
                return recurringCharge;
        }

        public void setRecurringCharge(RateCardCharge recurringCharge) {
                this.recurringCharge = recurringCharge;
        }

        public RateCardCharge getNonRecurringCharge() {
                return nonRecurringCharge;
        }

        public void setNonRecurringCharge(RateCardCharge nonRecurringCharge) {
                this.nonRecurringCharge = nonRecurringCharge;
        }

        public void setUtilityCharges(List<ProductCharge> utilityCharges) {
                this.utilityCharges = utilityCharges;
        }

        public String getConfigurationData() {
                return configurationData;
        }

        /**
         * Parses only while the cached map is null or empty, so an empty result is parsed again on
         * every call. Once the map is non-empty, a later setConfigurationData does not change what
         * this returns. Parse failures are caught, leaving the previous map in place.
         */
        public Map<String, String> getConfigurationMap() {
                if (this.configurationMap == null || this.configurationMap.size() == 0) {
                        try {
                                if (this.configurationData == null) {
                                        configurationMap = new HashMap<String, String>();
                                } else {
                                        this.configurationMap = JSONUtils.fromJSONString(
                                                        configurationData, Map.class);
                                }
                        } catch (JsonParseException e) {
                        } catch (JsonMappingException e) {
                        } catch (IOException e) {
                        }
                }
                return this.configurationMap;
        }

        public void setConfigurationData(String configurationData) {
                this.configurationData = configurationData;
        }

        /**
         * Marks every ACTIVE or PROVISIONING handle as TERMINATED before adding the new one, whose
         * own state is not checked. The handle's subscription back-reference is not set here, and
         * it must be set for the link to persist because the handle side owns the join.
         */
        public void addHandle(SubscriptionHandle newSubcriptionHandle) {
                for (SubscriptionHandle subscriptionHandle : subscriptionHandles) {
                        if (subscriptionHandle.getState().equals(
                                        SubscriptionHandle.State.ACTIVE)
                                        || subscriptionHandle.getState().equals(
                                                        SubscriptionHandle.State.PROVISIONING)) {
                                subscriptionHandle
                                                .setState(SubscriptionHandle.State.TERMINATED);
                        }
                }
                subscriptionHandles.add(newSubcriptionHandle);
        }

        /**
         * Looks only at the latest handle, so it returns null when that handle is terminated, even
         * if an older one is still ACTIVE.
         */
        public SubscriptionHandle getActiveHandle() {
                SubscriptionHandle activeSubscriptionHandle = getHandle();
                if (activeSubscriptionHandle != null
                                && (activeSubscriptionHandle.getState().equals(
                                                SubscriptionHandle.State.ACTIVE) || activeSubscriptionHandle
                                                .getState().equals(
                                                                SubscriptionHandle.State.PROVISIONING))) {
                        return activeSubscriptionHandle;
                }
                return null;
        }

        /**
         * Picks the handle with the largest id, e.g. ids 3, 7 and 5 give 7. It returns null for an
         * empty set, and on equal ids it keeps the first one seen.
         */
        public SubscriptionHandle getHandle() {
                SubscriptionHandle lastSubscriptionHandle = null;
                for (SubscriptionHandle handle : subscriptionHandles) {
                        if (lastSubscriptionHandle == null
                                        || lastSubscriptionHandle.getId() < handle.getId()) {
                                lastSubscriptionHandle = handle;
                        }
                }
                return lastSubscriptionHandle;
        }

        public Set<SubscriptionHandle> getSubscriptionHandles() {
                return subscriptionHandles;
        }

        public void setSubscriptionHandles(
                        Set<SubscriptionHandle> subscriptionHandles) {
                this.subscriptionHandles = subscriptionHandles;
        }

        public ServiceInstance getServiceInstance() {
                return serviceInstance;
        }

        public void setServiceInstance(ServiceInstance serviceInstance) {
                this.serviceInstance = serviceInstance;
        }

        public ServiceResourceType getResourceType() {
                return resourceType;
        }

        public void setResourceType(ServiceResourceType resourceType) {
                this.resourceType = resourceType;
        }

        /**
         * Returns this same instance.
         */
        public Subscription getObject() {
                return this;
        }

        @Override
        public Map<String, CustomField> getCustomFieldInfo() {
                return customFieldInfo;
        }

        @Override
        public void setCustomFieldInfo(Map<String, CustomField> customFieldInfo) {
                this.customFieldInfo = customFieldInfo;
        }
        
        @JsonProperty("name")
        public String getName() {
            // Falls back to the uuid unless the latest handle has a non-empty resource name. For
            // example, a handle named "web-01" yields "web-01", while a handle with name "" yields
            // the uuid.
            String name = uuid;	
            if (getHandle() != null && getHandle().getResourceName() != null && !getHandle().getResourceName().equals("")) {
            	name = getHandle().getResourceName();
            }
            return name;
        }

        @Override
        public String toString() {
                // Prints only the ids of derivedFrom and productBundle, and leaves each out when
                // it is null. Dates are formatted through the application's own DateUtils rather
                // than the commons-lang one imported above.
                return "Subscription [createdAt="
                                + com.galvedex.utils.DateUtils
                                                .getSimpleDateString(createdAt)
                                + ((derivedFrom != null) ? ", derivedFrom="
                                                + derivedFrom.getId() : "") + ", id="
                                + id + ((productBundle != null) ? ", productBundle="
                                                + productBundle.getId() : "") + ", state=" + state
                                + ", terminationDate="
                                + com.galvedex.utils.DateUtils
                                                .getSimpleDateString(terminationDate) + ", vmId="
                                + vmId + "]";
        }
}

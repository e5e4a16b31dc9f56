/*
 * Declares the accessor contract for a tenant account, covering name, account type, channel,
 * addresses, owner, currency, trial account, spend figures, user cap, state and custom fields. The
 * type-level Jackson setting switches off automatic detection, so JSON built from this type holds
 * only the getters marked @JsonProperty. Implementers must also supply a public clone, since the
 * one inherited from Object is protected.
 */
package com.pelvaro.cpbm.access;

import com.galvedex.model.AccountType;
import com.galvedex.model.Address;
import com.galvedex.model.Channel;
import com.galvedex.model.CurrencyValue;
import com.galvedex.model.CustomField;
import com.galvedex.model.Tenant;
import com.galvedex.model.TenantExtraInformation;
import com.galvedex.model.TrialAccount;
import com.galvedex.model.User;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.NONE)
public interface TenantEntity {

    // ////////Name //////////

    public void setName(String name);

    @JsonProperty
    public String getName();

    // ////////Account Type ///////////

    public abstract void setAccountType(AccountType accountType);

    @JsonProperty
    public abstract AccountType getAccountType();

    // //////// Source Channel //////////

    public abstract void setSourceChannel(Channel sourceChannel);

    public abstract Channel getSourceChannel();

    public abstract String getRemoteAddress();

    // /////// Address //////////////
    public abstract void setAddress(Address address);

    public abstract void setRemoteAddress(String remoteAddress);

    public abstract Address getSecondaryAddress();

    public abstract void setSecondaryAddress(Address secondaryAddress);

    public abstract Address getAddress();

    public abstract boolean isSyncBillingAddress();

    public abstract void setSyncBillingAddress(boolean syncBillingAddress);

    /**
     * Boolean wrapper, so unlike isSyncBillingAddress this flag can also be null.
     */
    public Boolean getIsManualActivation();

    public void setIsManualActivation(Boolean isManualActivation);

    // ///////////// Owner ////////////
    @JsonProperty
    public abstract User getOwner();

    public abstract void setOwner(User owner);

    public abstract String getUuid();

    @JsonProperty
    public abstract CurrencyValue getCurrency();

    public abstract void setCurrency(CurrencyValue currencyValue);

    /**
     * Declared public, so an implementing class must override Object's protected clone with a
     * public one or it will not compile.
     */
    public abstract Object clone() throws CloneNotSupportedException;

    public Tenant getObject();

    public TrialAccount getTrialAccount();

    public void setTrialAccount(TrialAccount trialAccount);

    public String toString();

    public abstract boolean equals(Object object);

    public abstract int hashCode();

    public TenantExtraInformation getTenantExtraInformation();

    public void setTenantExtraInformation(TenantExtraInformation tenantExtraInformation);

    /**
     * Spend limit and budget use BigDecimal, which keeps exact decimal values instead of binary
     * floating point.
     */
    public BigDecimal getSpendLimit();

    public void setSpendLimit(BigDecimal spendLimit);

    public BigDecimal getSpendBudget();

    public void setSpendBudget(BigDecimal spendBudget);

    public Long getMaxUsers();

    public void setMaxUsers(Long maxUsers);

    public Long getId();

    public String getParam();

    public Date getCreatedAt();

    @JsonProperty
    public Tenant.State getState();

    /**
     * getId, getUuid and getAccountId are all read-only here; none has a setter in this contract.
     */
    public String getAccountId();

    public Map<String, CustomField> getCustomFieldInfo();

    public void setCustomFieldInfo(Map<String, CustomField> customFieldInfo);

    public String getUsernameSuffix();

    public void setUsernameSuffix(String usernameSuffix);

}
